/*
 * Exposes DrivingSchool models through the concrete ArrayList type rather than List, so the stored
 * list must be an ArrayList.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.DrivingSchool;

import java.util.ArrayList;

public class ResultGetDrivingSchools extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        private ArrayList<DrivingSchool> drivingSchools;

        public ArrayList<DrivingSchool> getDrivingSchools() {
            return drivingSchools;
        }
    }
}
