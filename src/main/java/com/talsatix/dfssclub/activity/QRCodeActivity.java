package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

/**
 * The school's QR codes.
 */
public class QRCodeActivity extends ItemListActivity {

    @Override
    protected API getListApi() {
        return API.GET_QRCODE;
    }

    @Override
    protected String getScreenTitle() {
        return "二维码";
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
    }
}
