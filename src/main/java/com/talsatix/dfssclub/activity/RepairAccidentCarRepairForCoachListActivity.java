package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

/**
 * The coach's repair orders.
 */
public class RepairAccidentCarRepairForCoachListActivity extends ItemListActivity {

    @Override
    protected API getListApi() {
        return API.GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH;
    }

    @Override
    protected String getScreenTitle() {
        return "修车单";
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
    }
}
