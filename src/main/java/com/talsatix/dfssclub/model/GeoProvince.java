package com.talsatix.dfssclub.model;

import java.util.List;

public class GeoProvince {
    private String name;
    /**
     * The getter hands back this list itself rather than a copy, so callers share it.
     */
    private List<GeoCity> cities;

    public String getName() {
        return name;
    }

    public List<GeoCity> getCities() {
        return cities;
    }

    /** The name, as the region picker's rows show it. */
    @Override
    public String toString() {
        return name;
    }
}
