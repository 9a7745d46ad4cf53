/*
 * Wraps a list of Faq models in the items field of Data, returned without copying.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.Faq;

import java.util.List;

public class ResultGetGuideRecommendedFaqList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Faq> items;

        public List<Faq> getItems() {
            return items;
        }
    }
}
