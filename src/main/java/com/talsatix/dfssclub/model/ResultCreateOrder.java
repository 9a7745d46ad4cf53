/*
 * Result reply whose data holds an order id, order info, a promotion, an effective hour and an
 * expiry time.
 */
package com.talsatix.dfssclub.model;

import com.talsatix.dfssclub.result.Result;

public class ResultCreateOrder extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    /**
     * Inner, not static, so each Data is tied to an enclosing ResultCreateOrder; every field is a
     * string, and the hour and expiry values are never parsed here.
     */
    public class Data {
        private String orderId;
        private String orderInfo;
        private String bdPromotion;
        private String effectiveHour;
        private String expireTime;

        public String getOrderId() {
            return orderId;
        }

        public String getOrderInfo() {
            return orderInfo;
        }

        public String getBdPromotion() {
            return bdPromotion;
        }

        public String getEffectiveHour() {
            return effectiveHour;
        }

        public String getExpireTime() {
            return expireTime;
        }
    }
}
