/*
 * Lists logistics traces, each an acceptTime and a remark, both strings.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultGetOrderLogistics extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Traces> traces;

        public List<Traces> getTraces() {
            return traces;
        }

        public class Traces {
            /**
             * A string rather than a date type, so ordering or parsing is left to callers.
             */
            private String acceptTime;
            private String remark;

            public String getAcceptTime() {
                return acceptTime;
            }

            public String getRemark() {
                return remark;
            }
        }
    }
}
