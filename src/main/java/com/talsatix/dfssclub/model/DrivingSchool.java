/*
 * Getter-only school record: a long id with name, city, service phone and service phone icon
 * strings. With no setters, values come from reflection such as JSON parsing, and unset strings
 * stay null.
 */
package com.talsatix.dfssclub.model;

public class DrivingSchool {
    private long drivingSchoolId;
    private String schoolName;
    private String city;
    private String servicePhone;
    private String servicePhoneIcon;

    public long getDrivingSchoolId() {
        return drivingSchoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getCity() {
        return city;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getServicePhoneIcon() {
        return servicePhoneIcon;
    }
}
