/*
 * Holds a prompt, a training-way remark, a support-all flag, a purchase URL and a list of named
 * progress entries, each a name with its progress as display text. Entries carry no numeric
 * progress, so any ordering or arithmetic must come from the strings or the list order.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultCarApptProgress extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String prompt;
        private String trainingWayRemark;
        private boolean supportAllTrainingWays;
        private String carApptUrlOfTrainingHourPurchase;
        private List<Items> items;

        public String getPrompt() {
            return prompt;
        }

        public String getTrainingWayRemark() {
            return trainingWayRemark;
        }

        /**
         * Uses get rather than is for a boolean getter; returns false when the field was never
         * filled.
         */
        public boolean getSupportAllTrainingWays() {
            return supportAllTrainingWays;
        }

        public String getCarApptUrlOfTrainingHourPurchase() {
            return carApptUrlOfTrainingHourPurchase;
        }

        public List<Items> getItems() {
            return items;
        }

        public class Items {
            private String name;
            private String progressTxt;

            public String getName() {
                return name;
            }

            public String getProgressTxt() {
                return progressTxt;
            }
        }
    }
}
