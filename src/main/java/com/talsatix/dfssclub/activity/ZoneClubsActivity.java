package com.talsatix.dfssclub.activity;

import android.os.Bundle;

import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

/**
 * The clubs of the user whose zone is open (extras user_id, gender).
 */
public class ZoneClubsActivity extends ItemListActivity {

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
        return API.GET_USER_CLUBS;
    }

    @Override
    protected String getScreenTitle() {
        return (gender == 2 ? "她" : "他") + "的俱乐部";
    }

    @Override
    protected void addListParams(MParam param) {
        param.addParam("userId", userId);
    }
}
