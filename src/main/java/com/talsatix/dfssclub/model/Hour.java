/*
 * Holds one mutable int hour; setHour stores any value without a range check.
 */
package com.talsatix.dfssclub.model;

public class Hour {
    private int hour;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }
}
