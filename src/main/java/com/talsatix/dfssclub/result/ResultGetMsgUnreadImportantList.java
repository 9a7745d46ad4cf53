/*
 * Lists messages as Items, each an int msgId with its content string.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultGetMsgUnreadImportantList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        /**
         * Non-static inner class of Data, so each Items needs an enclosing Data instance.
         */
        public class Items {
            private int msgId;
            private String msgContent;

            public int getMsgId() {
                return msgId;
            }

            public String getMsgContent() {
                return msgContent;
            }
        }
    }
}
