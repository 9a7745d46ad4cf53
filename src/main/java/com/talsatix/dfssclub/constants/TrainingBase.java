/*
 * Holds one training base's id, name, address, longitude and latitude, with getters only.
 */
package com.talsatix.dfssclub.constants;

/**
 * 训练场: an item of GET_TRAINING_BASE_LIST, shown by name in the picker.
 */
public class TrainingBase {
    private String trainingBaseId;
    private String trainingBaseName;
    private String address;
    private double longitude;
    private double latitude;

    public String getTrainingBaseId() {
        return trainingBaseId;
    }

    public String getTrainingBaseName() {
        return trainingBaseName;
    }

    public String getAddress() {
        return address;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * Text a picker shows for this base. It is its name, the same value getTrainingBaseName
     * returns.
     */
    public String getPickerViewText() {
        return trainingBaseName;
    }
}
