package com.talsatix.dfssclub.model;

public class GeoCity {
    private String name;

    public String getName() {
        return name;
    }
}
