/*
 * Uses the list screen only for its title and header, and adds no rows. GET_STADY_STATUS is sent
 * with the school id. On success the header shows the student's name and current lesson on two
 * lines; on failure the server's message is shown.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultLearnStatus;

/**
 * 学习状态: the bound student's name and the lesson being learnt, from the learn-status call
 * (GET_STADY_STATUS, the path its caller checked with GET_USER_LEARNSTATUS).
 */
public class LearnStatusActivity extends SimpleListActivity<Void> {

    @Override
    protected void init() {
        initTitle("学习状态");
        // Made visible here, since the header carries the whole result.
        tvHeader.setVisibility(View.VISIBLE);
        loadData(API.GET_STADY_STATUS, true);
    }

    @Override
    protected void initParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        ResultLearnStatus result = fromJson(json, ResultLearnStatus.class);
        // A response with no data is treated like a failure.
        if (!result.isSuccess() || result.getData() == null) {
            showToast(result.getFriendlyMessage());
            return;
        }
        // The header takes two lines, the student name line and then the current lesson line.
        tvHeader.setText("学员：" + result.getData().getStudentName()
                + "\n当前学习：" + result.getData().getLessonInLearn());
    }
}
