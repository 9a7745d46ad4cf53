/*
 * Wraps a single int count, conut, which defaults to 0.
 */
package com.talsatix.dfssclub.model;

/**
 * @功能：评价信息类型
 */
public class EvaluatingMsgFlag {
    private int conut;//数量

    public int getConut() {
        return conut;
    }

    public void setConut(int conut) {
        this.conut = conut;
    }
}
