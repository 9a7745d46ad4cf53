/*
 * Holds one int, supportVideoType; when unfilled it reads 0, the same as an explicit zero.
 */
package com.talsatix.dfssclub.result;

public class ResultCheckVideo extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private int supportVideoType;

        public int getSupportVideoType() {
            return supportVideoType;
        }
    }
}
