/*
 * Read-only bus id, line name and driving school id strings; getPickerViewText returns the line
 * name, the same value as getLineName.
 */
package com.talsatix.dfssclub.model;

public class SchoolBusLineChooose {
    private String schoolBusId;
    private String lineName;
    private String drivingSchoolId;

    public String getSchoolBusId() {
        return schoolBusId;
    }

    public String getLineName() {
        return lineName;
    }

    public String getDrivingSchoolId() {
        return drivingSchoolId;
    }

    public String getPickerViewText() {
        return lineName;
    }
}
