/*
 * A getter-only id and time string; getPickerViewText returns the same value as getFinishTime.
 */
package com.talsatix.dfssclub.model;

public class FinishTime {
    private String finishTimeId;
    private String finishTime;

    public String getFinishTimeId() {
        return finishTimeId;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public String getPickerViewText() {
        return finishTime;
    }
}
