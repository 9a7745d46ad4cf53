/*
 * Wraps a List of EvalType models in Data; getEvalTypes returns that stored list directly, or null
 * if it was never filled.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.EvalType;

import java.util.List;

public class ResultEvalType extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<EvalType> evalTypes;

        public List<EvalType> getEvalTypes() {
            return evalTypes;
        }
    }
}
