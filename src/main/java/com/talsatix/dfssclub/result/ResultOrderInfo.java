/*
 * Holds one order's id and a list of Items, each giving only a merchant name.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultOrderInfo extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String orderId;
        private List<Items> items;

        public String getOrderId() {
            return orderId;
        }

        public List<Items> getItems() {
            return items;
        }

        /**
         * This Items is its own type nested in Data, apart from the model's and other results'
         * Items.
         */
        public class Items {
            private String merchantName;

            public String getMerchantName() {
                return merchantName;
            }
        }
    }
}
