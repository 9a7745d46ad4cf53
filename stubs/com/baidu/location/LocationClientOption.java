// Stand-in for the Baidu Location SDK's LocationClientOption: keeps the options the stand-in LocationClient reads.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    LocationMode locationMode = LocationMode.Hight_Accuracy;
    /**
     * Defaults to bd09ll here; the Baidu SDK's default is gcj02.
     */
    String coorType = "bd09ll";
    int scanSpan;
    boolean isNeedAddress;

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
