/*
 * Reports one merchant order: its id and merchant name as strings, a qrCode string and an int
 * status.
 */
package com.talsatix.dfssclub.result;

public class ResultGetMerchantOrderStatus extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String merchantOrderId;
        private String merchantName;
        private String qrCode;
        /**
         * Plain int with no mapping here; when unfilled it reads 0.
         */
        private int status;

        public String getMerchantOrderId() {
            return merchantOrderId;
        }

        public String getMerchantName() {
            return merchantName;
        }

        public String getQrCode() {
            return qrCode;
        }

        public int getStatus() {
            return status;
        }
    }
}
