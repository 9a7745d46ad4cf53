/*
 * An area id and name behind getters; getPickerViewText returns the same value as
 * getAdmissionAreaName.
 */
package com.talsatix.dfssclub.model;

public class AdmissionAreas {
    private String admissionAreaId;
    private String admissionAreaName;

    public String getAdmissionAreaId() {
        return admissionAreaId;
    }

    public String getAdmissionAreaName() {
        return admissionAreaName;
    }

    public String getPickerViewText() {
        return admissionAreaName;
    }
}
