/*
 * Carries a list of Category models in the items field of Data; getItems returns the stored list
 * without copying.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.Category;

import java.util.List;

public class ResultGetAfterCategoryList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Category> items;

        public List<Category> getItems() {
            return items;
        }
    }
}
