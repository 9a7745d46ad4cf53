/*
 * Holds six strings of an admission department behind getters only; with no setters or
 * constructor, values come from reflection such as JSON parsing and stay null otherwise.
 * getPickerViewText returns the same value as getAdmissionDepartmentName.
 */
package com.talsatix.dfssclub.model;

public class Admission {
    private String admissionDepartmentId;
    private String admissionDepartmentName;
    private String address;
    private String recipient;
    private String phoneNum;
    private String postCode;

    public String getAdmissionDepartmentId() {
        return admissionDepartmentId;
    }

    public String getAdmissionDepartmentName() {
        return admissionDepartmentName;
    }

    public String getAddress() {
        return address;
    }

    public String getRecipient() {
        return recipient;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getPostCode() {
        return postCode;
    }

    public String getPickerViewText() {
        return admissionDepartmentName;
    }
}
