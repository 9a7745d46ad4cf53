/*
 * Read-only order line: goods and SKU names, a price description, icon, extra info and a purchase
 * count. The price is kept only as a string, so no arithmetic is possible on it here, and
 * purchaseCount defaults to 0.
 */
package com.talsatix.dfssclub.model;

public class OrderSkus {
    private String goodsName;
    private String skuName;
    private String priceDescription;
    private String icon;
    private String extraInfo;
    private int purchaseCount;

    public String getGoodsName() {
        return goodsName;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public String getIcon() {
        return icon;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getPurchaseCount() {
        return purchaseCount;
    }
}
