/*
 * Describes insurance goods on offer, grouped as compulsion, business and addition, plus the
 * merchant's MerchantInfo. Each group holds a goods id, name, label and a list of SKUs, and each
 * SKU has an id, a name and a flag for whether additional insurance may be picked with it. The
 * three groups have identical fields but each declares its own nested Skus class, so a SKU from
 * one group is a different type from one in another. Everything is plain get and set with no
 * checks.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.MerchantInfo;

import java.util.List;

public class ResultInsuranceSkus extends Result {
    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

    /**
     * Any of the four parts may be null if never set, so readers need to check each before going
     * down into its skus.
     */
    public class Data {
        private Compulsion compulsion;
        private Business business;
        private Addition addition;
        /**
         * MerchantInfo is the shared model type, unlike the three groups, which are declared here.
         */
        private MerchantInfo merchantInfo;

        public void setCompulsion(Compulsion compulsion) {
            this.compulsion = compulsion;
        }

        public void setBusiness(Business business) {
            this.business = business;
        }

        public void setAddition(Addition addition) {
            this.addition = addition;
        }

        public void setMerchantInfo(MerchantInfo merchantInfo) {
            this.merchantInfo = merchantInfo;
        }

        public Compulsion getCompulsion() {
            return compulsion;
        }

        public Business getBusiness() {
            return business;
        }

        public Addition getAddition() {
            return addition;
        }

        public MerchantInfo getMerchantInfo() {
            return merchantInfo;
        }

        /**
         * Inner classes at each level mean construction goes outer to inner: result.new Data(),
         * then data.new Compulsion(), then compulsion.new Skus().
         */
        public class Compulsion {
            private int goodsId;
            private String goodsName;
            private String label;
            /**
             * Holds the list passed to setSkus itself rather than a copy, so later edits to that
             * list show through getSkus.
             */
            private List<Skus> skus;

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setSkus(List<Skus> skus) {
                this.skus = skus;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getLabel() {
                return label;
            }

            public List<Skus> getSkus() {
                return skus;
            }

            /**
             * Compulsion.Skus shares its fields with Business.Skus and Addition.Skus, yet the
             * three types are unrelated, so code that handles SKUs must be written once per group
             * or copy fields across.
             */
            public class Skus {
                private int skuId;
                private String skuName;
                /**
                 * Defaults to false when never set, so a missing value reads the same as an
                 * explicit no.
                 */
                private boolean canSelectAdditionalInsurance;

                public void setSkuId(int skuId) {
                    this.skuId = skuId;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }

                public void setCanSelectAdditionalInsurance(boolean canSelectAdditionalInsurance) {
                    this.canSelectAdditionalInsurance = canSelectAdditionalInsurance;
                }

                public int getSkuId() {
                    return skuId;
                }

                public String getSkuName() {
                    return skuName;
                }

                public boolean getCanSelectAdditionalInsurance() {
                    return canSelectAdditionalInsurance;
                }
            }
        }

        /**
         * Same layout as Compulsion: goods id, name, label and a list of its own Skus type.
         */
        public class Business {
            private int goodsId;
            private String goodsName;
            private String label;
            /**
             * Stored by reference and null until set, like the compulsion list.
             */
            private List<Skus> skus;

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setSkus(List<Skus> skus) {
                this.skus = skus;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getLabel() {
                return label;
            }

            public List<Skus> getSkus() {
                return skus;
            }

            /**
             * Business's own SKU type; its canSelectAdditionalInsurance flag defaults to false.
             */
            public class Skus {
                private int skuId;
                private String skuName;
                private boolean canSelectAdditionalInsurance;

                public void setSkuId(int skuId) {
                    this.skuId = skuId;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }

                public void setCanSelectAdditionalInsurance(boolean canSelectAdditionalInsurance) {
                    this.canSelectAdditionalInsurance = canSelectAdditionalInsurance;
                }

                public int getSkuId() {
                    return skuId;
                }

                public String getSkuName() {
                    return skuName;
                }

                public boolean getCanSelectAdditionalInsurance() {
                    return canSelectAdditionalInsurance;
                }
            }
        }

        /**
         * Same layout again for the addition group; an Addition.Skus instance is created with
         * addition.new Skus().
         */
        public class Addition {
            private int goodsId;
            private String goodsName;
            private String label;
            /**
             * Null until setSkus runs; an empty list and a null list stay distinct, since the
             * setter stores whatever it is given.
             */
            private List<Skus> skus;

            public void setGoodsId(int goodsId) {
                this.goodsId = goodsId;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public void setLabel(String label) {
                this.label = label;
            }

            public void setSkus(List<Skus> skus) {
                this.skus = skus;
            }

            public int getGoodsId() {
                return goodsId;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public String getLabel() {
                return label;
            }

            public List<Skus> getSkus() {
                return skus;
            }

            /**
             * Carries the same canSelectAdditionalInsurance flag as the other two SKU types;
             * nothing here restricts its value for this group.
             */
            public class Skus {
                private int skuId;
                private String skuName;
                private boolean canSelectAdditionalInsurance;

                public void setSkuId(int skuId) {
                    this.skuId = skuId;
                }

                public void setSkuName(String skuName) {
                    this.skuName = skuName;
                }

                public void setCanSelectAdditionalInsurance(boolean canSelectAdditionalInsurance) {
                    this.canSelectAdditionalInsurance = canSelectAdditionalInsurance;
                }

                public int getSkuId() {
                    return skuId;
                }

                public String getSkuName() {
                    return skuName;
                }

                public boolean getCanSelectAdditionalInsurance() {
                    return canSelectAdditionalInsurance;
                }
            }
        }
    }
}
