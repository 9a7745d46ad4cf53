/*
 * Carries a list of Club models as clubOptions in Data; the getter returns that stored list or
 * null.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.Club;

import java.util.List;

public class ResultGetInitData extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Club> clubOptions;

        public List<Club> getClubOptions() {
            return clubOptions;
        }
    }
}
