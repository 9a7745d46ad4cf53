/*
 * Exposes a read-only list of OrderSkus; the class itself never assigns it.
 */
package com.talsatix.dfssclub.model;

import java.util.List;

public class MerchantOrders {
    private List<OrderSkus> orderSkus;

    public List<OrderSkus> getOrderSkus() {
        return orderSkus;
    }
}
