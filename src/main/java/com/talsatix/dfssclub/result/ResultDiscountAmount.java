/*
 * Returns a discount amount and a real price as floats; neither is derived from the other here,
 * and both are read as given.
 */
package com.talsatix.dfssclub.result;

public class ResultDiscountAmount extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private float discountAmount;
        private float realPrice;

        public float getDiscountAmount() {
            return discountAmount;
        }

        public float getRealPrice() {
            return realPrice;
        }
    }
}
