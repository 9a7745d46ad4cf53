/*
 * Wraps ScoreCity entries; items is typed ArrayList rather than List, so callers receive the
 * concrete class.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.ScoreCity;

import java.util.ArrayList;

public class ResultScoreCity extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private ArrayList<ScoreCity> items;

        public ArrayList<ScoreCity> getItems() {
            return items;
        }
    }
}
