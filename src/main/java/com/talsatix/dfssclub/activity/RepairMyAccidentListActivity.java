package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

/**
 * The coach's own loss assessment orders.
 */
public class RepairMyAccidentListActivity extends ItemListActivity {

    @Override
    protected API getListApi() {
        return API.GET_ACCIDENT_LIST_FOR_COACH;
    }

    @Override
    protected String getScreenTitle() {
        return "我的定损单";
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
    }
}
