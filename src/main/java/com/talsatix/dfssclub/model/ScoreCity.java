/*
 * Read-only province name with an ArrayList of CityList entries, each holding one name; CityList
 * is an inner class, so each instance belongs to a ScoreCity.
 */
package com.talsatix.dfssclub.model;

import java.util.ArrayList;

public class ScoreCity {
    private String provinceName;
    private ArrayList<CityList> provinceOrCityList;

    public String getProvinceName() {
        return provinceName;
    }

    public ArrayList<CityList> getProvinceOrCityList() {
        return provinceOrCityList;
    }

    public class CityList {
        private String provinceOrCityName;

        public String getProvinceOrCityName() {
            return provinceOrCityName;
        }
    }
}
