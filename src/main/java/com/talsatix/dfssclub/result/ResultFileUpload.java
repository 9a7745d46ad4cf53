/*
 * Holds one url string in Data, returned as stored and null when unfilled.
 */
package com.talsatix.dfssclub.result;

public class ResultFileUpload extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
