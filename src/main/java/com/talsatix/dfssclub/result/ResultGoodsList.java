/*
 * Wraps a list of Items from the model package under data, which nothing here assigns.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.Items;

import java.util.List;

public class ResultGoodsList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }
    }
}
