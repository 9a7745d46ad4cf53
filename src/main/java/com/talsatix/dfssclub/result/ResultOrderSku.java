/*
 * Wraps a list of OrderFetchSku entries under data.orderSkus; nothing here assigns either level,
 * so both are null until filled from outside.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.OrderFetchSku;

import java.util.List;

public class ResultOrderSku extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<OrderFetchSku> orderSkus;

        public List<OrderFetchSku> getOrderSkus() {
            return orderSkus;
        }
    }
}
