/*
 * Reports one boolean, existUnread, which reads false when the field was never filled.
 */
package com.talsatix.dfssclub.result;

public class ResultUnreadPostXCYH extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private boolean existUnread;

        public boolean isExistUnread() {
            return existUnread;
        }
    }
}
