/*
 * Wraps items typed as List<Object>, so callers must cast each element themselves.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultZone extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Object> items;

        public List<Object> getItems() {
            return items;
        }
    }
}
