/*
 * Combines a GoodsInfo block, which holds a float average score and a MerchantInfo model, with a
 * list of Skus models. GoodsInfo sits inside Data, so reaching the score takes
 * getData().getGoodsInfo().getAvgScore(), where data or goodsInfo is null when unfilled.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.MerchantInfo;
import com.talsatix.dfssclub.model.Skus;

import java.util.List;

public class ResultGetGoodsDetail extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private GoodsInfo goodsInfo;
        private List<Skus> skus;

        public GoodsInfo getGoodsInfo() {
            return goodsInfo;
        }

        public List<Skus> getSkus() {
            return skus;
        }

        public class GoodsInfo {
            private float avgScore;
            private MerchantInfo merchantInfo;

            public float getAvgScore() {
                return avgScore;
            }

            public MerchantInfo getMerchantInfo() {
                return merchantInfo;
            }
        }
    }
}
