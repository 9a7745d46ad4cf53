/*
 * Read-only order SKU row: an int id plus goods name, SKU name and icon strings; the id defaults
 * to 0 when never set.
 */
package com.talsatix.dfssclub.model;

public class OrderFetchSku {
    private int merchantOrderSkuId;
    private String goodsName;
    private String skuName;
    private String icon;

    public int getMerchantOrderSkuId() {
        return merchantOrderSkuId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getIcon() {
        return icon;
    }
}
