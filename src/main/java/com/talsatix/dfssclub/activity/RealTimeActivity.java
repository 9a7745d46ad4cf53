package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

/**
 * Real-time locations of the school buses.
 */
public class RealTimeActivity extends ItemListActivity {

    @Override
    protected API getListApi() {
        return API.GET_REAL_TIME;
    }

    @Override
    protected String getScreenTitle() {
        return "实时位置";
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
    }
}
