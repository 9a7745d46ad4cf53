/*
 * Holds one int unreadCount; 0 means either no unread messages or an unfilled field.
 */
package com.talsatix.dfssclub.result;

public class ResultGetMsgUnreadCount extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private int unreadCount;

        public int getUnreadCount() {
            return unreadCount;
        }
    }
}
