/*
 * Stores one driver record: a numeric id, two numbers each paired with a separately stored masked
 * form, a driver name, and two region names. It has no logic; each getter returns its field
 * unchanged, so unset strings are null and the id is 0.
 */
package com.talsatix.dfssclub.model;

public class DriverInfo {
    /**
     * An int id that defaults to 0 until it is set, so 0 cannot be told apart from "not set".
     */
    private int autoDrivingLicenseId;
    private String drivingLicenseNum;
    /**
     * Nothing links the masked value to the raw number. Changing one leaves the other as it was,
     * so any caller that updates the number must also set the mask.
     */
    private String drivingLicenseNumMask;
    private String drivingDocumentNum;
    /**
     * Follows the same independent raw-and-mask pairing as the license number fields.
     */
    private String drivingDocumentNumMask;
    private String driverName;
    private String provinceName;
    /**
     * Held separately from the province name, with no check that the two agree.
     */
    private String provinceOrCityName;

    public int getAutoDrivingLicenseId() {
        return autoDrivingLicenseId;
    }

    public void setAutoDrivingLicenseId(int autoDrivingLicenseId) {
        this.autoDrivingLicenseId = autoDrivingLicenseId;
    }

    public String getDrivingLicenseNum() {
        return drivingLicenseNum;
    }

    public void setDrivingLicenseNum(String drivingLicenseNum) {
        this.drivingLicenseNum = drivingLicenseNum;
    }

    public String getDrivingLicenseNumMask() {
        return drivingLicenseNumMask;
    }

    public void setDrivingLicenseNumMask(String drivingLicenseNumMask) {
        this.drivingLicenseNumMask = drivingLicenseNumMask;
    }

    public String getDrivingDocumentNum() {
        return drivingDocumentNum;
    }

    public void setDrivingDocumentNum(String drivingDocumentNum) {
        this.drivingDocumentNum = drivingDocumentNum;
    }

    public String getDrivingDocumentNumMask() {
        return drivingDocumentNumMask;
    }

    public void setDrivingDocumentNumMask(String drivingDocumentNumMask) {
        this.drivingDocumentNumMask = drivingDocumentNumMask;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceOrCityName() {
        return provinceOrCityName;
    }

    public void setProvinceOrCityName(String provinceOrCityName) {
        this.provinceOrCityName = provinceOrCityName;
    }
}
