package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

/**
 * Loss assessment orders waiting for the repair shop's quotation.
 */
public class RepairAccidentLossQuoteListActivity extends ItemListActivity {

    @Override
    protected API getListApi() {
        return API.GET_ACCIDENT_LIST_FOR_REPAIRDEPT;
    }

    @Override
    protected String getScreenTitle() {
        return "定损单报价";
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
    }
}
