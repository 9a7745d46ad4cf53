/*
 * Holds, under the inherited Result fields, one Data object with an ids string, a default
 * school-bus id and three booleans. No code here assigns any field, so values come only from
 * reflective population and otherwise stay null or false.
 */
package com.talsatix.dfssclub.result;

public class ResultAddPlan extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String ids;
        private String defaultSelectedSchoolBusId;
        private boolean showDialog;
        private boolean showSchoolBus;
        private boolean mustSelectSchoolBus;

        public String getIds() {
            return ids;
        }

        public String getDefaultSelectedSchoolBusId() {
            return defaultSelectedSchoolBusId;
        }

        public boolean isShowDialog() {
            return showDialog;
        }

        public boolean isShowSchoolBus() {
            return showSchoolBus;
        }

        public boolean isMustSelectSchoolBus() {
            return mustSelectSchoolBus;
        }
    }
}
