/*
 * Pairs a popupEval flag with a list of CoachByStu models; the flag and the list are independent
 * fields, so an empty list alongside true is representable.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.CoachByStu;

import java.util.List;

public class ResultEvaluationIfHaveNew extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private boolean popupEval;
        private List<CoachByStu> coachByStus;

        public boolean getPopupEval() {
            return popupEval;
        }

        public List<CoachByStu> getCoachByStus() {
            return coachByStus;
        }
    }
}
