package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * Subway and ferry connections of the school bus lines.
 */
public class TrafficTransferActivity extends SchoolListActivity {

    public TrafficTransferActivity() {
        // Each connection shows its title and detail fields from the reply.
        super(API.GET_BUSLINE_INFO, "交通接驳", "title", "detail");
    }
}
