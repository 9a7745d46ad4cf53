/*
 * Offers three actions: back, the about page, and logging out. Logout sends API.LOGOUT and the
 * server's message is shown. Only on success is the local session cleared with F.logout, a
 * LoginEvent posted on the default EventBus and the screen closed.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.LoginEvent;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import de.greenrobot.event.EventBus;

/**
 * Settings of the logged-in user: the about page and logging out.
 */
public class SettingActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        int[] ids = {R.id.setting_btn_back_to, R.id.setting_tv_about, R.id.setting_btn_exit};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_btn_back_to:
                onBackPressed();
                break;
            case R.id.setting_tv_about:
                switchActivity(AboutActivity.class, null);
                break;
            case R.id.setting_btn_exit:
                loadData(API.LOGOUT, true);
                break;
        }
    }

    @Override
    protected void initParams(MParam param) {
        // Only LOGOUT is requested here and it needs no parameters, so the param is passed on
        // unchanged.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result leaves the user logged in and the screen open.
        if (result == null) return;
        Result r = fromJson(result, Result.class);
        showToast(r.getFriendlyMessage());
        if (!r.isSuccess()) return;
        // Logged out locally only once the server agrees; LoginEvent lets the other screens refresh.
        F.logout();
        EventBus.getDefault().post(new LoginEvent());
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_setting;
    }
}
