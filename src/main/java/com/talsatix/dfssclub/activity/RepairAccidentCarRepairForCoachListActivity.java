/*
 * Lists the coach's repair orders for the school under 修车单, each row showing the scheduled time
 * and its day of the week.
 */
package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * The coach's repair orders.
 */
public class RepairAccidentCarRepairForCoachListActivity extends SchoolListActivity {

    public RepairAccidentCarRepairForCoachListActivity() {
        super(API.GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH, "修车单", "scheduleTime", "scheduleTimeDayOfWeek");
    }
}
