/*
 * Serializable pair of school time and arrival time strings, extended by the station time classes
 * in ResultGetSchoolBusNearestLine.
 */
package com.talsatix.dfssclub.model;

import java.io.Serializable;

public class StationTimes implements Serializable {
    private String schooltime;
    private String arrivalTime;

    public String getSchooltime() {
        return schooltime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }
}
