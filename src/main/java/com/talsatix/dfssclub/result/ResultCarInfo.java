/*
 * Exposes a List of CarInfo models under Data; the list is null when never filled and is returned
 * uncopied.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.CarInfo;

import java.util.List;

public class ResultCarInfo extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private List<CarInfo> carInfos;

        public List<CarInfo> getCarInfos() {
            return carInfos;
        }
    }
}
