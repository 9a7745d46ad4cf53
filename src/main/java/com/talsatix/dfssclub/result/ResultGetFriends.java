/*
 * Returns a list of Friend models together with a takenId string, both held in the same Data.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.Friend;

import java.util.List;

public class ResultGetFriends extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Friend> friends;
        private String takenId;

        public List<Friend> getFriends() {
            return friends;
        }

        /**
         * Exposes the takenId field.
         */
        public String getTakendId() {
            return takenId;
        }
    }
}
