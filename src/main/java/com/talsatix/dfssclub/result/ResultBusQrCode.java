/*
 * Holds one qrCode string in Data, read-only; it is null until populated, and nothing here checks
 * it.
 */
package com.talsatix.dfssclub.result;

public class ResultBusQrCode extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String qrCode;

        public String getQrCode() {
            return qrCode;
        }
    }
}
