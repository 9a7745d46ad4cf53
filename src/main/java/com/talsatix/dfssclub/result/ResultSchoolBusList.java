/*
 * Wraps a list of SchoolBusLineChooose entries under data.items, with no takenId for paging.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.SchoolBusLineChooose;

import java.util.List;

public class ResultSchoolBusList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<SchoolBusLineChooose> items;

        public List<SchoolBusLineChooose> getItems() {
            return items;
        }
    }
}
