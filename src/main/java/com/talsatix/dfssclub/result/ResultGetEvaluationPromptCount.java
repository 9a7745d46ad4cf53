/*
 * Holds a totalCount plus per-item entries, each a base name and a count. The total is a separate
 * field rather than a sum computed here, so it can differ from the item counts added up; with
 * items of 2 and 3, getTotalCount still returns whatever was stored, not 5.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultGetEvaluationPromptCount extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private int totalCount;
        private List<Items> items;

        public int getTotalCount() {
            return totalCount;
        }

        public List<Items> getItems() {
            return items;
        }

        public class Items {
            private String evalBaseName;
            private int count;

            public String getEvalBaseName() {
                return evalBaseName;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
