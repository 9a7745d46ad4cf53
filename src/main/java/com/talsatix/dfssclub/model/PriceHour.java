/*
 * Mutable pair of car type id and car type name strings; the two setters are independent, so
 * nothing keeps the id and name matching.
 */
package com.talsatix.dfssclub.model;

public class PriceHour {
    private String carTypeId;
    private String carTypeName;

    public String getCarTypeId() {
        return carTypeId;
    }

    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }
}
