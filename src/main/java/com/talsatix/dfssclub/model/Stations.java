/*
 * Serializable read-only station: name, introduction, distance from school, image URLs and a list
 * of StationTimes. Distance is a plain string, so its unit and format are whatever the source
 * supplied.
 */
package com.talsatix.dfssclub.model;

import java.io.Serializable;
import java.util.List;

public class Stations implements Serializable {
    private String station;
    private String introduction;
    private String distanceFromSchool;
    private List<String> imgs;
    private List<StationTimes> stationTimes;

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

    public List<StationTimes> getStationTimes() {
        return stationTimes;
    }
}
