/*
 * Getter-only vehicle record: an int autoPlateNumId, then vin, engineNum, the plate in four string
 * parts and limitCityName. Nothing here joins the plate parts into one number. With no setters or
 * constructor, values come from reflection such as JSON parsing and stay null or zero otherwise.
 */
package com.talsatix.dfssclub.model;

public class CarInfo {
    private int autoPlateNumId;
    private String vin;
    private String engineNum;
    private String plateNumPrefixProvince;
    private String plateNumPrefixLetter;
    private String plateNumLeft;
    private String plateNumClassfication;
    private String limitCityName;

    public int getAutoPlateNumId() {
        return autoPlateNumId;
    }

    public String getVin() {
        return vin;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public String getPlateNumPrefixProvince() {
        return plateNumPrefixProvince;
    }

    public String getPlateNumPrefixLetter() {
        return plateNumPrefixLetter;
    }

    public String getPlateNumLeft() {
        return plateNumLeft;
    }

    public String getPlateNumClassfication() {
        return plateNumClassfication;
    }

    public String getLimitCityName() {
        return limitCityName;
    }
}
