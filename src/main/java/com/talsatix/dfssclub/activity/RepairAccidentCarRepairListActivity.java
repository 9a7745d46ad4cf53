/*
 * Lists the repair department's repair orders for the school under 修车单, each row showing the
 * scheduled time and its day of the week.
 */
package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * The repair shop's repair orders.
 */
public class RepairAccidentCarRepairListActivity extends SchoolListActivity {

    public RepairAccidentCarRepairListActivity() {
        super(API.GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT, "修车单", "scheduleTime", "scheduleTimeDayOfWeek");
    }
}
