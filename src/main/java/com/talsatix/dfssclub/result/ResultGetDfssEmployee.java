/*
 * Holds one employeeName string inside Data; no other employee details are kept.
 */
package com.talsatix.dfssclub.result;

public class ResultGetDfssEmployee extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String employeeName;

        public String getEmployeeName() {
            return employeeName;
        }
    }
}
