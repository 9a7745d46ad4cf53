/*
 * Read-only SKU listing: id, names, introduction, price description, label, icon, a numeric price
 * and a list of image URLs wrapped in Imgs.
 */
package com.talsatix.dfssclub.model;

import java.util.List;

public class Skus {
    private String skuId;
    private String skuName;
    private String goodsName;
    private String introduce;
    private String priceDescription;
    private String label;
    private String icon;
    /**
     * Boxed Double, so an absent price is null rather than 0.0; unboxing it without a check throws
     * NullPointerException.
     */
    private Double price;
    private List<Imgs> imgs;

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getPriceDescription() {
        return priceDescription;
    }

    public String getLabel() {
        return label;
    }

    public String getIcon() {
        return icon;
    }

    public Double getPrice() {
        return price;
    }

    public List<Imgs> getImgs() {
        return imgs;
    }

    /**
     * Inner class holding a single URL, each instance tied to an enclosing Skus.
     */
    public class Imgs {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
