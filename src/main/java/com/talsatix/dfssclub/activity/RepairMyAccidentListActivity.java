/*
 * Lists the coach's own loss assessment orders under 我的定损单, each row showing plate number, place,
 * time, description and status text.
 */
package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * The coach's own loss assessment orders.
 */
public class RepairMyAccidentListActivity extends SchoolListActivity {

    public RepairMyAccidentListActivity() {
        super(API.GET_ACCIDENT_LIST_FOR_COACH, "我的定损单", "plateNum", "place", "happenedAt", "description", "statusTxt");
    }
}
