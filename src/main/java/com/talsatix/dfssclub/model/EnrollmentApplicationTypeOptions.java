/*
 * Holds one enrollment application type as an id and a display label, and can be passed as a
 * Parcelable. The parcel layout is two strings, id first, and the constructor and writeToParcel
 * keep that order.
 */
package com.talsatix.dfssclub.model;

import android.os.Parcel;
import android.os.Parcelable;

public class EnrollmentApplicationTypeOptions implements Parcelable {

    private String applicationTypeId;
    private String applicationType;

    public String getApplicationTypeId() {
        return applicationTypeId;
    }

    public void setApplicationTypeId(String applicationTypeId) {
        this.applicationTypeId = applicationTypeId;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    /**
     * Reads the id before the label, matching writeToParcel; swapping either side would exchange
     * the two values.
     */
    protected EnrollmentApplicationTypeOptions(Parcel in) {
        applicationTypeId = in.readString();
        applicationType = in.readString();
    }


    /**
     * Returns only the label and never the id, so two options with the same label show identical
     * text; the result is null if the label was never set.
     */
    public String getPickerViewText() {
        return this.applicationType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(applicationTypeId);
        dest.writeString(applicationType);
    }

    /**
     * This creator is how Android rebuilds the option from a Parcel.
     */
    public static final Creator<EnrollmentApplicationTypeOptions> CREATOR = new Creator<EnrollmentApplicationTypeOptions>() {
        @Override
        public EnrollmentApplicationTypeOptions createFromParcel(Parcel in) {
            return new EnrollmentApplicationTypeOptions(in);
        }

        @Override
        public EnrollmentApplicationTypeOptions[] newArray(int size) {
            return new EnrollmentApplicationTypeOptions[size];
        }
    };
}
