package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.CoachByStu;

import java.util.List;

public class ResultEvaluationLatest extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<CoachByStu> coachByStus;

        public List<CoachByStu> getCoachByStus() {
            return coachByStus;
        }
    }
}
