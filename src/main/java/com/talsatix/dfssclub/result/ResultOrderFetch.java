package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultOrderFetch extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Items> items;
        private String takenId;

        public List<Items> getItems() {
            return items;
        }

        public String getTakenId() {
            return takenId;
        }

        public class Items {
            private String orderId;
            private String merchantName;
            private String statusTxt;
            private String created;

            public String getOrderId() {
                return orderId;
            }

            public String getMerchantName() {
                return merchantName;
            }

            public String getStatusTxt() {
                return statusTxt;
            }

            public String getCreated() {
                return created;
            }
        }
    }
}
