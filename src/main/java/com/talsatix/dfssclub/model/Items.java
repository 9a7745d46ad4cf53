/*
 * A string goodsId and an int merchantOrderType, both readable through getters only.
 */
package com.talsatix.dfssclub.model;

public class Items {
    private String goodsId;
    private int merchantOrderType;

    public String getGoodsId() {
        return goodsId;
    }

    public int getMerchantOrderType() {
        return merchantOrderType;
    }
}
