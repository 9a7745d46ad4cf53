/*
 * Holds a list of CommodityItem entries with a takenId, the same shape as ResultPage.Page but
 * declared as its own Data class.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.CommodityItem;

import java.util.List;

public class ResultMaintainGoods extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<CommodityItem> items;
        private String takenId;

        public List<CommodityItem> getItems() {
            return items;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
