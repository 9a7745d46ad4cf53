/*
 * data is one DrivingSchool model, exposed directly without a Data wrapper.
 */
package com.talsatix.dfssclub.result;

import com.talsatix.dfssclub.model.DrivingSchool;

public class ResultGetCitySchool extends Result {
    private DrivingSchool data;

    public DrivingSchool getData() {
        return data;
    }
}
