/*
 * Carries a message and a progress text inside Data, both plain strings; no numeric progress is
 * held.
 */
package com.talsatix.dfssclub.result;

public class ResultLiveProgress extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String msg;
        private String progressTxt;

        public String getMsg() {
            return msg;
        }

        public String getProgressTxt() {
            return progressTxt;
        }
    }
}
