/*
 * Result reply whose data holds the nearest bus station and the full station list. Both station
 * types carry a name, introduction, distance, image URLs and times; only Station adds latitude and
 * longitude, as boxed Doubles. Every nested class is inner rather than static, so serializing one
 * also serializes its enclosing objects, which works because Result and each enclosing class are
 * Serializable.
 */
package com.talsatix.dfssclub.model;

import com.talsatix.dfssclub.result.Result;

import java.io.Serializable;
import java.util.List;

public class ResultGetSchoolBusNearestLine extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data implements Serializable {
        private NearestStation nearestStation;
        private List<Station> stations;

        public NearestStation getNearestStation() {
            return nearestStation;
        }

        public List<Station> getStations() {
            return stations;
        }

        public class NearestStation implements Serializable {
            private String station;
            private String introduction;
            private String distanceFromSchool;
            private List<String> imgs;
            private List<stationTime> stationTimes;

            public String getStation() {
                return station;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getDistanceFromSchool() {
                return distanceFromSchool;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public List<stationTime> getStationTimes() {
                return stationTimes;
            }

            /**
             * Adds nothing to StationTimes; as an inner class each instance also references its
             * enclosing NearestStation.
             */
            public class stationTime extends StationTimes {
            }
        }

        public class Station implements Serializable {
            private String station;
            private String introduction;
            private String distanceFromSchool;
            /**
             * Boxed rather than primitive, so a missing coordinate is null and unboxing it without
             * a check throws NullPointerException.
             */
            private Double latitude;
            private Double longitude;
            private List<String> imgs;
            private List<StationTime> stationTimes;

            public String getStation() {
                return station;
            }

            public String getIntroduction() {
                return introduction;
            }

            public String getDistanceFromSchool() {
                return distanceFromSchool;
            }

            public Double getLatitude() {
                return latitude;
            }

            public Double getLongitude() {
                return longitude;
            }

            public List<String> getImgs() {
                return imgs;
            }

            public List<StationTime> getStationTimes() {
                return stationTimes;
            }

            /**
             * Separate from NearestStation.stationTime although both only extend StationTimes, so
             * the two time lists have different element types.
             */
            public class StationTime extends StationTimes {
            }
        }
    }
}
