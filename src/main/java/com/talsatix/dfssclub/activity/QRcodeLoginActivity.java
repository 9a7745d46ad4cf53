/*
 * Asks the user to confirm a login for the session id passed in. Confirm sends
 * POST_SESSIONTOKEN_CREATE with that id, and a successful reply shows a toast and closes the
 * screen. Back and cancel simply close it.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

/**
 * Confirms a login on another device from a scanned code (extra sessionId, the scanned text): on
 * confirm the server creates a session token for that session.
 */
public class QRcodeLoginActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Null when the intent has no extras or no sessionId entry; it is then passed to addParam as
     * null.
     */
    private String sessionId;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            sessionId = bundle.getString("sessionId");
        }
        int[] ids = {R.id.qrcode_login_btn_back, R.id.qrcode_login_btn_confirm, R.id.qrcode_login_btn_cancel};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qrcode_login_btn_confirm) {
            loadData(API.POST_SESSIONTOKEN_CREATE, true);
        } else {
            finish();
        }
    }

    @Override
    protected void initParams(MParam param) {
        if (param.getApi() == API.POST_SESSIONTOKEN_CREATE) {
            param.addParam("sessionId", sessionId);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        Result r = fromJson(result, Result.class);
        // On failure the server's message is shown and the screen stays open, so confirm can be
        // tried again.
        if (!r.isSuccess()) {
            showToast(r.getFriendlyMessage());
            return;
        }
        showToast("登录成功");
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_qrcode_login;
    }
}
