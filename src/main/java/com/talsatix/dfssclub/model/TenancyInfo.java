package com.talsatix.dfssclub.model;

public class TenancyInfo {
    private int goodsId;
    private int merchantOrderType;
    private String goodsName;
    private String icon;
    private String priceDescription;

    public int getGoodsId() {
        return goodsId;
    }

    public int getMerchantOrderType() {
        return merchantOrderType;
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
