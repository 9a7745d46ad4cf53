/*
 * Longitude and a second coordinate, set only by the constructor and read through getters, with no
 * setters.
 */
package com.talsatix.dfssclub.util;

/**
 * A map point, longitude first.
 */
public class LngLat {

    private double longitude;
    private double lantitude;

    public LngLat(double longitude, double lantitude) {
        this.longitude = longitude;
        this.lantitude = lantitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getLantitude() {
        return lantitude;
    }
}
