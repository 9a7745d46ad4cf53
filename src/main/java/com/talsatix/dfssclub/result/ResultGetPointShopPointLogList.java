/*
 * Lists point log entries, each an int point amount, a remark, a creation time and an expiry time,
 * with both times kept as strings.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultGetPointShopPointLogList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Items> items;

        public List<Items> getItems() {
            return items;
        }

        public class Items {
            /**
             * An int, so fractional points cannot appear here, unlike the float availPoint in
             * ResultGetPointPayment.
             */
            private int point;
            private String remark;
            private String created;
            private String expiredTime;

            public int getPoint() {
                return point;
            }

            public String getRemark() {
                return remark;
            }

            public String getCreated() {
                return created;
            }

            public String getExpiredTime() {
                return expiredTime;
            }
        }
    }
}
