package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

/**
 * Subway and ferry connections of the school bus lines.
 */
public class TrafficTransferActivity extends ItemListActivity {

    @Override
    protected API getListApi() {
        return API.GET_BUSLINE_INFO;
    }

    @Override
    protected String getScreenTitle() {
        return "交通接驳";
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
    }
}
