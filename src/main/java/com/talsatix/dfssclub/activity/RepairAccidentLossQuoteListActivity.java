package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.constants.API;

/**
 * Loss assessment orders waiting for the repair shop's quotation.
 */
public class RepairAccidentLossQuoteListActivity extends SchoolListActivity {

    public RepairAccidentLossQuoteListActivity() {
        // Same keys as the other loss assessment lists; only the API and title differ.
        super(API.GET_ACCIDENT_LIST_FOR_REPAIRDEPT, "定损单报价", "plateNum", "place", "happenedAt", "description", "statusTxt");
    }
}
