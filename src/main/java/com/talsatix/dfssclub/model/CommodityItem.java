/*
 * A Serializable goods entry: an int id with name, icon and price description strings; getters
 * only, so an instance can pass whole in a Bundle.
 */
package com.talsatix.dfssclub.model;

import java.io.Serializable;

public class CommodityItem implements Serializable {
    private int goodsId;
    private String goodsName;
    private String icon;
    private String priceDescription;

    public int getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIcon() {
        return icon;
    }

    public String getPriceDescription() {
        return priceDescription;
    }
}
