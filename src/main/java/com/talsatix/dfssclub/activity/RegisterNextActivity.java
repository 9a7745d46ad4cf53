/*
 * Runs the second registration step. It takes name, phone and SMS code from the intent extras,
 * asks for the password twice, and sends a REGISTER request. On success it attaches the returned
 * token to the user profile, logs in through F.login and finishes. RegisterActivity then finishes
 * itself in onResume, because F.isLogin() is now true.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.User;
import com.talsatix.dfssclub.result.ResultRegister;

/**
 * 注册界面第二步
 */

public class RegisterNextActivity extends DataLoadActivity implements View.OnClickListener {

    private String name;
    private String phone;
    private String captcha;

    private EditText etPwd;
    private EditText etConfirmPwd;

    private String pwd;
    private String confirmPwd;

    @Override
    protected void init() {
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();

        // Without extras, name, phone and captcha stay null and go into the REGISTER request as
        // null.
        if (extras == null) {
            return;
        }

        // These keys match the bundle built in RegisterActivity.checkBeforeGo2Next.
        name = extras.getString("name");
        phone = extras.getString("phone_num");
        captcha = extras.getString("captcha");

    }

    private void initView() {
        etPwd = (EditText) findViewById(R.id.register_next_et_pwd);
        etConfirmPwd = (EditText) findViewById(R.id.register_next_et_confirm_pwd);
    }

    private void setListener() {
        int clickIds[] = new int[]{
                R.id.register_next_btn_back,
                R.id.register_next_btn_finish,
        };

        for (int i = 0; i < clickIds.length; i++) {
            findViewById(clickIds[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }

        switch (view.getId()) {
            case R.id.register_next_btn_back:
                onBackPressed();
                break;
            case R.id.register_next_btn_finish:
                checkBeforeRegister();
                break;
        }
    }

    private void checkBeforeRegister() {
        pwd = etPwd.getText().toString();
        confirmPwd = etConfirmPwd.getText().toString();

        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }

        if (TextUtils.isEmpty(confirmPwd)) {
            showToast("请输入确认密码");
            return;
        }

        // Checked here so the request only goes out with matching passwords, yet both values are
        // still sent to the server.
        if (!pwd.equals(confirmPwd)) {
            showToast("请确认输入的密码一致");
            return;
        }

        loadData(API.REGISTER, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case REGISTER:
                param.addParam("phoneNum", phone);
                param.addParam("name", name);
                param.addParam("password", pwd);
                param.addParam("confirmPassword", confirmPwd);
                // The SMS code entered in step one is sent here as shortMsgCode. gender is always
                // 0, and the school id comes from the global F.drivingSchoolId.
                param.addParam("shortMsgCode", captcha);
                param.addParam("gender", 0);
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(final API api, String responseResult) {
        if (responseResult == null) {
            return;
        }

        switch (api) {
            case REGISTER:
                ResultRegister result = fromJson(responseResult, ResultRegister.class);
                // The server's message is shown for both success and failure.
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }

                // 修改全局设置为登录
                User user = result.getData().getUserProfile();
                // The token arrives separately from the profile and is attached before F.login, so
                // the stored user carries it.
                user.setToken(result.getData().getToken());
                F.login(user);

                // 结束这两个activity
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register_next;
    }
}
