/*
 * data is a single CoachByStu model, not a Data wrapper or a list.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.CoachByStu;

public class ResultEvalVideoObj extends Result {
    private CoachByStu data;

    public CoachByStu getData() {
        return data;
    }
}
