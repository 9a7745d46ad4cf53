/*
 * Lists the security department's loss assessment orders for the school under 定损单, each row
 * showing plate number, place, time, description and status text.
 */
package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * The security department's loss assessment orders.
 */
public class RepairAccidentListActivity extends SchoolListActivity {

    public RepairAccidentListActivity() {
        super(API.GET_ACCIDENT_LIST_FOR_SECURITYDEPT, "定损单", "plateNum", "place", "happenedAt", "description", "statusTxt");
    }
}
