package com.talsatix.dfssclub.activity;

import android.os.Bundle;

import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

/**
 * A list of the user whose zone is open (extras user_id, gender), titled 他/她 and what it lists;
 * a row shows the fields named.
 */
public abstract class ZoneListActivity extends ItemListActivity {
    private final API listApi;
    private final String what;
    private long userId;
    private int gender;

    /**
     * RowFields are passed on to ItemListActivity to pick the fields a row shows.
     */
    protected ZoneListActivity(API listApi, String what, String... rowFields) {
        super(rowFields);
        this.listApi = listApi;
        this.what = what;
    }

    @Override
    protected void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) return;
        // A missing user_id is read as 0.
        userId = bundle.getLong("user_id");
        gender = bundle.getInt("gender");
    }

    @Override
    protected API getListApi() {
        return listApi;
    }

    @Override
    protected String getScreenTitle() {
        // Only gender 2 gives 她; any other value, including a missing one (0), gives 他.
        return (gender == 2 ? "她" : "他") + what;
    }

    @Override
    protected void addListParams(MParam param) {
        // The zone owner's id is the only list filter sent.
        param.addParam("userId", userId);
    }
}
