/*
 * Makes one profile request on open and writes two lines into the list header; no rows are ever
 * added, hence the Void entry type.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultStudentProfile;

/**
 * 我的班型: the bound student's name and class type (train price name) from GET_STUDENT_PROFILE.
 */
public class MyClassTypeActivity extends SimpleListActivity<Void> {

    @Override
    protected void init() {
        initTitle("我的班型");
        // The header is made visible before the response arrives, so it stays visible but empty if
        // the request fails.
        tvHeader.setVisibility(View.VISIBLE);
        loadData(API.GET_STUDENT_PROFILE, true);
    }

    @Override
    protected void initParams(MParam param) {
        // The profile request goes out with no extra parameters.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        ResultStudentProfile profile = fromJson(json, ResultStudentProfile.class);
        if (!profile.isSuccess() || profile.getData() == null) {
            showToast(profile.getFriendlyMessage());
            return;
        }
        // Example: student name X and price name C1 give the two lines 学员：X and 班型：C1.
        tvHeader.setText("学员：" + profile.getData().getStudentName()
                + "\n班型：" + profile.getData().getTrainPriceName());
    }
}
