/*
 * data is a List of Data entries, each holding one int merchantId, rather than a single Data
 * object.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultGetMerchantByType extends Result {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public class Data {
        private int merchantId;

        public int getMerchantId() {
            return merchantId;
        }
    }
}
