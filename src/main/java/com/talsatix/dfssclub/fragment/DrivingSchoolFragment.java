/*
 * When the view is created, requests the current school's detail with a HUD and writes the
 * returned fields as labelled lines into one TextView.
 */
package com.talsatix.dfssclub.fragment;

import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetSchoolDetail;

/**
 * The current driving school's details: name, address, phone, post code and fax.
 */
public class DrivingSchoolFragment extends DataLoadFragment {
    private TextView tvDetail;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_driving_school;
    }

    @Override
    protected void init() {
        tvDetail = findViewById(R.id.driving_school_detail);
        loadData(API.GET_DRIVING_SCHOOL_DETAIL, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_DRIVING_SCHOOL_DETAIL:
                // F.drivingSchoolId picks which school's detail comes back.
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        switch (api) {
            case GET_DRIVING_SCHOOL_DETAIL:
                ResultGetSchoolDetail detail = fromJson(result, ResultGetSchoolDetail.class);
                // A failure or missing data shows the server's message and leaves the text view
                // unchanged.
                if (!detail.isSuccess() || detail.getData() == null) {
                    showToast(detail.getFriendlyMessage());
                    return;
                }
                ResultGetSchoolDetail.Data data = detail.getData();
                // String concatenation prints a null field as "null"; a missing fax shows as
                // "传真：null".
                tvDetail.setText(data.getCompanyName() + "\n地址：" + data.getAddress() + "\n电话：" + data.getContactPhone()
                        + "\n邮编：" + data.getPostCode() + "\n传真：" + data.getFax());
                break;
        }
    }
}
