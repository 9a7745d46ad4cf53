/*
 * Holds a guide's title and content strings inside Data; nothing here assigns them, so both stay
 * null until filled from outside.
 */
package com.talsatix.dfssclub.result;

public class ResultGuideFetchContent extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
