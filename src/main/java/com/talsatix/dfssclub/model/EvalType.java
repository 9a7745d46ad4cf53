/*
 * Describes one evaluation type, its target, its standard and the star options it offers, plus the
 * star already given. It holds fields with getters and setters and no logic. Options is an inner
 * class, so each option needs an EvalType instance to be created.
 */
package com.talsatix.dfssclub.model;

import java.util.List;

/**
 * @功能：评价类型实体类
 */
public class EvalType {
    private String fchrEvalTypeID;
    private String fchrEvalTargetID;
    private String fchrEvalTargetName;
    private String fchrEvalTypeName;
    /**
     * Held as a String despite the fint prefix, so any numeric use needs parsing first.
     */
    private String fintEvalStandard;
    /**
     * Null until set, and the setter keeps the caller's list rather than a copy.
     */
    private List<Options> options;
    /**
     * Primitive int, so 0 means either that no score was set or that it was set to 0. Nothing here
     * checks it against the stars listed in options.
     */
    private int evaluatedStar;//已评分

    public int getEvaluatedStar() {
        return evaluatedStar;
    }

    public void setEvaluatedStar(int evaluatedStar) {
        this.evaluatedStar = evaluatedStar;
    }

    public List<Options> getOptions() {
        return options;
    }

    public void setOptions(List<Options> options) {
        this.options = options;
    }

    public String getFchrEvalTypeID() {
        return fchrEvalTypeID;
    }

    public void setFchrEvalTypeID(String fchrEvalTypeID) {
        this.fchrEvalTypeID = fchrEvalTypeID;
    }

    public String getFchrEvalTargetID() {
        return fchrEvalTargetID;
    }

    public void setFchrEvalTargetID(String fchrEvalTargetID) {
        this.fchrEvalTargetID = fchrEvalTargetID;
    }

    public String getFchrEvalTargetName() {
        return fchrEvalTargetName;
    }

    public void setFchrEvalTargetName(String fchrEvalTargetName) {
        this.fchrEvalTargetName = fchrEvalTargetName;
    }

    public String getFchrEvalTypeName() {
        return fchrEvalTypeName;
    }

    public void setFchrEvalTypeName(String fchrEvalTypeName) {
        this.fchrEvalTypeName = fchrEvalTypeName;
    }

    public String getFintEvalStandard() {
        return fintEvalStandard;
    }

    public void setFintEvalStandard(String fintEvalStandard) {
        this.fintEvalStandard = fintEvalStandard;
    }

    public class Options{
        /**
         * No range is enforced, so any int is accepted.
         */
        private int fintStar;//评价星星
        private String fchrShowName;//显示名称

        public String getFchrShowName() {
            return fchrShowName;
        }

        public void setFchrShowName(String fchrShowName) {
            this.fchrShowName = fchrShowName;
        }

        public int getFintStar() {
            return fintStar;
        }

        public void setFintStar(int fintStar) {
            this.fintStar = fintStar;
        }
    }
}
