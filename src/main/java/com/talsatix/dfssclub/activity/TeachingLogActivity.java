package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

/**
 * The student's teaching log: the trained lessons.
 */
public class TeachingLogActivity extends ItemListActivity {

    @Override
    protected API getListApi() {
        return API.GET_TRAINING_LESSON_LIST;
    }

    @Override
    protected String getScreenTitle() {
        return "教学日志";
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("drivingSchoolId", F.drivingSchoolId);
    }
}
