/*
 * Exposes three strings: a learning status, a learning prompt and a service phone. The status is
 * text rather than an enum, so callers compare strings.
 */
package com.talsatix.dfssclub.result;

public class ResultGetGuideLearningStatus extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String learningStatus;
        private String learningPrompt;
        private String servicePhone;

        public String getLearningStatus() {
            return learningStatus;
        }

        public String getLearningPrompt() {
            return learningPrompt;
        }

        public String getServicePhone() {
            return servicePhone;
        }
    }
}
