package com.talsatix.dfssclub.model;

/**
 * Goods of a rental / partner-training merchant: a commodity with its merchant order type.
 */
public class TenancyInfo extends CommodityItem {
    /**
     * Plain int whose possible values are not defined in this class.
     */
    private int merchantOrderType;

    public int getMerchantOrderType() {
        return merchantOrderType;
    }
}
