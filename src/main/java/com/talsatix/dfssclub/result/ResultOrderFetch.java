/*
 * Pages orders through ResultPage, so getData yields a Page holding Order items and a takenId.
 */
package com.talsatix.dfssclub.result;

public class ResultOrderFetch extends ResultPage<ResultOrderFetch.Order> {

    /**
     * Order is static, so it can be built without an enclosing result.
     */
    public static class Order {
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
