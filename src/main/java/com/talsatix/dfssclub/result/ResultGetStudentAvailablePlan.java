/*
 * Carries a flat list of StudentAvailablePlan models; ResultGetStudentAvailablePlanGrpByDate nests
 * the same model per day instead.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.StudentAvailablePlan;

import java.util.List;

public class ResultGetStudentAvailablePlan extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<StudentAvailablePlan> plans;

        public List<StudentAvailablePlan> getPlans() {
            return plans;
        }
    }
}
