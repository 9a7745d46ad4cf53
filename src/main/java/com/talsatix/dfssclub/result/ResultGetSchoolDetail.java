/*
 * Holds one school's details: company name, address, post code, fax, contact phone, a customer
 * service URL and a location as latitude and longitude doubles.
 */
package com.talsatix.dfssclub.result;

public class ResultGetSchoolDetail extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String companyName;
        private String address;
        /**
         * Post code, fax and phone are strings, so leading zeros survive.
         */
        private String postCode;
        private String fax;
        private String contactPhone;
        /**
         * Primitive doubles, so a missing coordinate reads 0.0 and cannot be told apart from a
         * real 0.0 value.
         */
        private double latitude;
        private double longitude;
        private String customerServiceUrl;

        public String getCompanyName() {
            return companyName;
        }

        public String getAddress() {
            return address;
        }

        public String getPostCode() {
            return postCode;
        }

        public String getFax() {
            return fax;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getCustomerServiceUrl() {
            return customerServiceUrl;
        }
    }
}
