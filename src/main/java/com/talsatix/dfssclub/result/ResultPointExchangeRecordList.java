/*
 * Lists point-exchange records. Each record carries an order id, a creation time, a status text,
 * the points paid, the bought SKUs with icon and title, and four flags for which actions are
 * allowed on it. The classes nest three deep, each non-static, so building one by hand needs the
 * whole chain of enclosing instances.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultPointExchangeRecordList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public class Items {
            private String orderId;
            private String created;
            private String statusTxt;
            /**
             * paymentPoint is a boxed Double, so it can be null when absent, unlike the primitive
             * flags below that default to false; unboxing it without a check throws.
             */
            private Double paymentPoint;
            private List<OrderSkus> orderSkus;
            /**
             * The four can flags are independent booleans; nothing here ties them to statusTxt.
             */
            private boolean canViewLogistics;
            private boolean canConsumeByQrCode;
            private boolean canCancelRedeem;
            private boolean canConfirmReceipt;

            public String getOrderId() {
                return orderId;
            }

            public String getCreated() {
                return created;
            }

            public String getStatusTxt() {
                return statusTxt;
            }

            public Double getPaymentPoint() {
                return paymentPoint;
            }

            public List<OrderSkus> getOrderSkus() {
                return orderSkus;
            }

            public boolean isCanViewLogistics() {
                return canViewLogistics;
            }

            public boolean isCanConsumeByQrCode() {
                return canConsumeByQrCode;
            }

            public boolean isCanCancelRedeem() {
                return canCancelRedeem;
            }

            public boolean isCanConfirmReceipt() {
                return canConfirmReceipt;
            }

            public class OrderSkus {
                private String icon;
                private String title;

                public String getIcon() {
                    return icon;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
