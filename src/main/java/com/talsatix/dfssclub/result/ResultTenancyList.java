/*
 * Holds a list of TenancyInfo with a takenId, the same shape as ResultPage.Page but declared as
 * its own Data class.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.TenancyInfo;

import java.util.List;

public class ResultTenancyList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<TenancyInfo> items;
        private String takenId;

        public List<TenancyInfo> getItems() {
            return items;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
