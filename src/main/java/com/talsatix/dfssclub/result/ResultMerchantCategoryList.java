/*
 * Lists merchant categories, each only a name. Items sits directly in the result class, not inside
 * Data, yet is still non-static, so it needs an enclosing result.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultMerchantCategoryList extends Result {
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

    public class Items {
        private String categoryName;

        public String getCategoryName() {
            return categoryName;
        }
    }
}
