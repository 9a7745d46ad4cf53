package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * Real-time locations of the school buses.
 */
public class RealTimeActivity extends SchoolListActivity {

    public RealTimeActivity() {
        // Only the API, title and two keys are set here; the rest is SchoolListActivity.
        super(API.GET_REAL_TIME, "实时位置", "lineName", "station");
    }
}
