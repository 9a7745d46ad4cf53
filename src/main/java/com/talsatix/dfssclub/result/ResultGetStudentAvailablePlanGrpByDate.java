/*
 * Groups StudentAvailablePlan models by day: each Items holds a date string, its day of week and
 * that day's list of plans.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.StudentAvailablePlan;

import java.util.List;

public class ResultGetStudentAvailablePlanGrpByDate extends Result {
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
             * Date and weekday are separate strings; nothing here checks that they match or that
             * the plans fall on that date.
             */
            private String datingCarDate;
            private String dayOfWeek;
            private List<StudentAvailablePlan> plans;

            public String getDatingCarDate() {
                return datingCarDate;
            }

            public String getDayOfWeek() {
                return dayOfWeek;
            }

            public List<StudentAvailablePlan> getPlans() {
                return plans;
            }
        }
    }
}
