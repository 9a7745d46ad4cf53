/*
 * Holds one orderInfo string, readable only through its getter.
 */
package com.talsatix.dfssclub.model;

public class AlipayInfo {
    private String orderInfo;

    public String getOrderInfo() {
        return orderInfo;
    }
}
