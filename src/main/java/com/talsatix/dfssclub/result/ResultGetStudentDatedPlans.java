/*
 * Lists plans as Plan objects that extend StudentDatedPlan with a datingCarId and a training base
 * name.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.StudentDatedPlan;

import java.util.List;

public class ResultGetStudentDatedPlans extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<Plan> plans;

        public List<Plan> getPlans() {
            return plans;
        }

        /**
         * Non-static inner class of Data that inherits from StudentDatedPlan, so each Plan carries
         * the parent's fields plus these two and needs an enclosing Data.
         */
        public class Plan extends StudentDatedPlan {
            private String datingCarId;
            private String trainingBaseName;

            public String getDatingCarId() {
                return datingCarId;
            }

            public String getTrainingBaseName() {
                return trainingBaseName;
            }
        }
    }
}
