package com.talsatix.dfssclub.model;

public class GeoCity {
    /**
     * toString returns this as is, with no fallback when it is null.
     */
    private String name;

    public String getName() {
        return name;
    }

    /** The name, as the region picker's rows show it. */
    @Override
    public String toString() {
        return name;
    }
}
