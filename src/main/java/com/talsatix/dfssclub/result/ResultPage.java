package com.talsatix.dfssclub.result;

import java.util.List;

/**
 * One page of a list loaded page by page: its items and the takenId to ask the next page with.
 */
public class ResultPage<T> extends Result {
    private Page<T> data;

    public Page<T> getData() {
        return data;
    }

    /**
     * Static, so it can be built without an enclosing ResultPage; T is the item type.
     */
    public static class Page<T> {
        private List<T> items;
        private String takenId;

        public List<T> getItems() {
            return items;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
