/*
 * Returns one orderId string inside Data, kept as text rather than a number, with no setter or
 * validation.
 */
package com.talsatix.dfssclub.result;

public class ResultBuyHourLesson extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String orderId;

        public String getOrderId() {
            return orderId;
        }
    }
}
