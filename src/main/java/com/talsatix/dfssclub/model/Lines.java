/*
 * A line with schoolBusId, lineName and a list of Stations, all getter-only; getPickerViewText
 * returns the same value as getLineName.
 */
package com.talsatix.dfssclub.model;

import java.util.List;

public class Lines {
    private String schoolBusId;
    private String lineName;
    private List<Stations> stations;

    public String getSchoolBusId() {
        return schoolBusId;
    }

    public String getLineName() {
        return lineName;
    }

    public List<Stations> getStations() {
        return stations;
    }

    public String getPickerViewText() {
        return lineName;
    }
}
