/*
 * Holds a start and an end date as plain strings inside Data; nothing here parses them or checks
 * that start comes before end.
 */
package com.talsatix.dfssclub.result;

public class ResultRepairGetPlanSearchDate extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String startDate;
        private String endDate;

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }
    }
}
