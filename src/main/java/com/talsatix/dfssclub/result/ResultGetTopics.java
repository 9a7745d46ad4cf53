/*
 * Wraps a list of Topic items and a takenId string inside Data; nothing here assigns either, so
 * both are null until filled from outside.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.Topic;

import java.util.List;

public class ResultGetTopics extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Topic> topics;
        private String takenId;

        public List<Topic> getTopics() {
            return topics;
        }

        public String getTakenId() {
            return takenId;
        }
    }
}
