/*
 * Holds a named location with latitude and longitude inside Data. The coordinates are primitive
 * doubles, so a missing value reads as 0.0 rather than null.
 */
package com.talsatix.dfssclub.result;

public class ResultGuideFetchLocation extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private String locationName;
        private double latitude;
        private double longitude;

        public String getLocationName() {
            return locationName;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
