/*
 * Holds three strings for an ID card inside Data, name, idNum and address; nothing here assigns
 * them, so each is null until filled from outside.
 */
package com.talsatix.dfssclub.result;

public class ResultOcrIdCard extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String name;
        private String idNum;
        private String address;

        public String getName() {
            return name;
        }

        public String getIdNum() {
            return idNum;
        }

        public String getAddress() {
            return address;
        }
    }
}
