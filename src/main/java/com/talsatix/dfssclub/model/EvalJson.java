/*
 * Pairs a star score with an evaluation type ID as data only with no checks, so fintStar defaults
 * to 0 and takes any int.
 */
package com.talsatix.dfssclub.model;

/**
 * @功能：评价类型Json
 */
public class EvalJson {
    private int fintStar;//评分
    private String fchrEvalTypeID;//评价类型ID

    public int getFintStar() {
        return fintStar;
    }

    public void setFintStar(int fintStar) {
        this.fintStar = fintStar;
    }

    public String getFchrEvalTypeID() {
        return fchrEvalTypeID;
    }

    public void setFchrEvalTypeID(String fchrEvalTypeID) {
        this.fchrEvalTypeID = fchrEvalTypeID;
    }
}
