/*
 * Holds an id and a state inside Data, both strings; state is not an enum here, so any value
 * passes through unchecked.
 */
package com.talsatix.dfssclub.result;

public class ResultTestScan extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String id;
        private String state;

        public String getId() {
            return id;
        }

        public String getState() {
            return state;
        }
    }
}
