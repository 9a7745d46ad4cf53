/*
 * Holds available points and their money equivalent as two floats; the equivalent is stored as
 * given, not computed from the points here.
 */
package com.talsatix.dfssclub.result;

public class ResultGetPointPayment extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private float availPoint;
        private float availPointEqualMoney;

        public float getAvailPoint() {
            return availPoint;
        }

        public float getAvailPointEqualMoney() {
            return availPointEqualMoney;
        }
    }
}
