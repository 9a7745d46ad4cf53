/*
 * Read-only training time id and label; getPickerViewText returns the label, the same as
 * getTrainingTime.
 */
package com.talsatix.dfssclub.model;

public class TrainTime {
    private String trainingTimeId;
    private String trainingTime;

    public String getTrainingTimeId() {
        return trainingTimeId;
    }

    public String getTrainingTime() {
        return trainingTime;
    }

    public String getPickerViewText() {
        return trainingTime;
    }
}
