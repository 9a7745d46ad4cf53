/*
 * Reports one boolean, isGraduated, which reads false when it was never filled.
 */
package com.talsatix.dfssclub.result;

public class ResultIfGraduated extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private boolean isGraduated;

        public boolean isIsGraduated() {
            return isGraduated;
        }
    }
}
