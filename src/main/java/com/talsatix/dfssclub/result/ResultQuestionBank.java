/*
 * Holds a single siteUrl string inside Data, null until filled from outside.
 */
package com.talsatix.dfssclub.result;

public class ResultQuestionBank extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String siteUrl;

        public String getSiteUrl() {
            return siteUrl;
        }
    }
}
