package com.talsatix.dfssclub.result;

public class ResultGetCitySchool extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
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
}
