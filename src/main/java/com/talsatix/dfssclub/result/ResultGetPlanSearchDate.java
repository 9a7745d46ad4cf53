/*
 * data is one PlanSearchDate model, exposed directly without a Data wrapper.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.PlanSearchDate;

public class ResultGetPlanSearchDate extends Result {
    private PlanSearchDate data;

    public PlanSearchDate getData() {
        return data;
    }
}
