/*
 * Holds a list of MerchantOrders models and a double amount; the amount is stored as given, not
 * summed from the orders here.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.MerchantOrders;

import java.util.List;

public class ResultGetOrderInfo extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<MerchantOrders> merchantOrders;
        private double amount;

        public List<MerchantOrders> getMerchantOrders() {
            return merchantOrders;
        }

        public double getAmount() {
            return amount;
        }
    }
}
