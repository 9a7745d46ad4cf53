/*
 * Wraps a list of TrainingBase items, a type imported from the constants package rather than the
 * model package.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.constants.TrainingBase;

import java.util.List;

public class ResultTrainingBaseList extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<TrainingBase> items;

        public List<TrainingBase> getItems() {
            return items;
        }
    }
}
