package com.talsatix.dfssclub.activity;

import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultStudentProfile;

/**
 * 我的班型: the bound student's name and class type (train price name) from GET_STUDENT_PROFILE.
 */
public class MyClassTypeActivity extends DataLoadActivity implements View.OnClickListener {
    private TextView tvClassType;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_list;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("我的班型");
        findViewById(R.id.btn_back).setOnClickListener(this);
        tvClassType = (TextView) findViewById(R.id.tv_header);
        tvClassType.setVisibility(View.VISIBLE);
        loadData(API.GET_STUDENT_PROFILE, true);
    }

    @Override
    protected void initParams(MParam param) {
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
        tvClassType.setText("学员：" + profile.getData().getStudentName()
                + "\n班型：" + profile.getData().getTrainPriceName());
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
