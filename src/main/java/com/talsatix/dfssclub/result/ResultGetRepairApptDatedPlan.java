/*
 * Lists dated repair schedule entries, each an int repairScheduleId with a schedule time and its
 * day of week as text.
 */
package com.talsatix.dfssclub.result;

import java.util.List;

public class ResultGetRepairApptDatedPlan extends Result {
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
            private int repairScheduleId;
            private String scheduleTime;
            /**
             * Stored alongside scheduleTime rather than derived from it, so the two can disagree
             * if they are filled inconsistently.
             */
            private String scheduleTimeDayOfWeek;

            public int getRepairScheduleId() {
                return repairScheduleId;
            }

            public String getScheduleTime() {
                return scheduleTime;
            }

            public String getScheduleTimeDayOfWeek() {
                return scheduleTimeDayOfWeek;
            }
        }
    }
}
