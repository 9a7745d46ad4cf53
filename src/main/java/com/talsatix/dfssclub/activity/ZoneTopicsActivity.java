package com.talsatix.dfssclub.activity;

import android.os.Bundle;

import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

/**
 * The topics of the user whose zone is open (extras user_id, gender).
 */
public class ZoneTopicsActivity extends ItemListActivity {

    private long userId;
    private int gender;

    @Override
    protected void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        userId = bundle.getLong("user_id");
        gender = bundle.getInt("gender");
    }

    @Override
    protected API getListApi() {
        return API.GET_USER_TOPICS;
    }

    @Override
    protected String getScreenTitle() {
        return (gender == 2 ? "她" : "他") + "的话题";
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("userId", userId);
    }
}
