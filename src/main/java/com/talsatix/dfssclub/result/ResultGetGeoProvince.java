/*
 * Carries a list of GeoProvince models in the provinces field of Data; the getter returns that
 * list uncopied, or null when unfilled.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.GeoProvince;

import java.util.List;

public class ResultGetGeoProvince extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<GeoProvince> provinces;

        public List<GeoProvince> getProvinces() {
            return provinces;
        }
    }
}
