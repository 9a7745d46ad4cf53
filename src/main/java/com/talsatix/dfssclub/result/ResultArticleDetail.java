/*
 * Carries only a content string in its Data, exposed read-only; if the field is never filled,
 * getContent returns null.
 */
package com.talsatix.dfssclub.result;

public class ResultArticleDetail extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
