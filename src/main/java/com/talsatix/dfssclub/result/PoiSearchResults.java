/*
 * Immutable place record: name, address and boxed latitude and longitude, all set once by the
 * constructor and only read afterwards.
 */
package com.talsatix.dfssclub.result;

public class PoiSearchResults {
    private String mname;
    private String maddress;
    /**
     * Boxed Doubles accept null from the constructor; unboxing a null coordinate throws
     * NullPointerException.
     */
    private Double mlatitude;
    private Double mlongitude;

    public PoiSearchResults(String mname, String maddress, Double mlatitude, Double mlongitude) {
        this.mname = mname;
        this.maddress = maddress;
        this.mlatitude = mlatitude;
        this.mlongitude = mlongitude;
    }

    public String getMname() {
        return mname;
    }

    public String getMaddress() {
        return maddress;
    }

    public Double getMlatitude() {
        return mlatitude;
    }

    public Double getMlongitude() {
        return mlongitude;
    }
}
