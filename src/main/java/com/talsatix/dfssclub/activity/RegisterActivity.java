/*
 * Runs the first registration step. It shows an image captcha, requests an SMS code for the
 * entered phone once the image code is typed, and passes name, phone and SMS code on to
 * RegisterNextActivity. The image captcha request and the SMS request both send F.deviceId as
 * sessionId, which ties the typed image code to the captcha this device loaded. A successful SMS
 * request starts a 60-second countdown that disables the get-code button. onResume finishes this
 * screen once F.isLogin() is true, which is how it closes after the second step logs the user in.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.ShortMsgCodeBehavior;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultCaptchaGen;
import com.neusmart.common.util.ImageTools;

/**
 * 注册界面
 */
public class RegisterActivity extends DataLoadActivity implements View.OnClickListener {

    private EditText etName;
    private EditText etPhone;
    private EditText etCaptcha;
    private TextView btnGetCaptcha;
    private ImageView image_captcha;

    private String name;
    private String phone;
    private String captcha;
    /**
     * Image captcha text typed by the user. checkBeforeGetCaptcha stores it and initParams reads
     * it, so it must be set before the SMS request is issued.
     */
    private String captchaCode;
    private EditText register_et_captcha_image;
    /**
     * This flag guards the image captcha request against repeat taps. It is reset when a
     * POST_CAPTCHA_GEN response, or a null result (no network or a failed request), arrives.
     */
    private boolean isLoading = false;

    @Override
    protected void init() {
        initView();
        setListener();
        // 加载图片验证码
        loadData(API.POST_CAPTCHA_GEN, false);
    }

    private void initView() {
        etName = (EditText) findViewById(R.id.register_et_name);
        etPhone = (EditText) findViewById(R.id.register_et_phone);
        etCaptcha = (EditText) findViewById(R.id.register_et_captcha);
        btnGetCaptcha = (TextView) findViewById(R.id.register_btn_get_captcha);
        image_captcha = (ImageView) findViewById(R.id.image_captcha);
        register_et_captcha_image = (EditText) findViewById(R.id.register_et_captcha_image);
    }

    private void setListener() {
        int clickIds[] = new int[]{
                R.id.register_btn_back,
                R.id.register_btn_next,
                R.id.register_btn_get_captcha,
                R.id.register_btn_change_image,
                R.id.image_captcha
        };

        for (int i = 0; i < clickIds.length; i++) {
            findViewById(clickIds[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard before any button action runs, but only when some view has focus.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (view.getId()) {
            case R.id.register_btn_back:
                onBackPressed();
                break;
            case R.id.register_btn_get_captcha:
                checkBeforeGetCaptcha();
                break;
            case R.id.image_captcha:
            case R.id.register_btn_change_image:
                // Both the captcha image itself and the change button reload the captcha.
                // isLoading blocks a second request until disposeResult clears it.
                if (!isLoading) {
                    isLoading = true;
                    loadData(API.POST_CAPTCHA_GEN, false);
                } else {
                    showToast("请不重复点击");
                }
                break;
            case R.id.register_btn_next:
                checkBeforeGo2Next();
                break;
        }
    }

    private void checkBeforeGetCaptcha() {
        // The values are kept in fields because initParams, not this method, builds the request
        // from them.
        phone = etPhone.getText().toString();
        captchaCode = register_et_captcha_image.getText().toString();

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(captchaCode)) {
            showToast("请输入图片中的验证码");
            return;
        }

        loadData(API.GET_SHORT_MSG_CODE, true);
    }

    private void checkBeforeGo2Next() {
        name = etName.getText().toString();
        phone = etPhone.getText().toString();
        captcha = etCaptcha.getText().toString();

        // Only emptiness is checked here. The SMS code is sent on and goes to the server with the
        // REGISTER request in the next step.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }

        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return;
        }

        if (TextUtils.isEmpty(captcha)) {
            showToast("请输入验证码");
            return;
        }

        // 进入注册第二步
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("phone_num", phone);
        bundle.putString("captcha", captcha);

        // The keys name, phone_num and captcha must match the ones RegisterNextActivity reads in
        // loadExtraData.
        switchActivity(RegisterNextActivity.class, bundle);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_SHORT_MSG_CODE:
                param.addParam("phoneNum", phone);
                param.addParam("behavior", ShortMsgCodeBehavior.REGISTER.getValue());
                // The same device id goes out with POST_CAPTCHA_GEN, so this captchaCode can be
                // matched to the image issued under that session id.
                param.addParam("sessionId", F.deviceId);
                param.addParam("captchaCode", captchaCode);
                break;
            case POST_CAPTCHA_GEN:
                // This case falls through into default, which only breaks, so the request carries
                // just the session id.
                param.addParam("sessionId", F.deviceId);
            default:
                break;
        }

        loadData(param);
    }

    @Override
    protected void disposeResult(final API api, String responseResult) {
        if (responseResult == null) {
            // Cleared for every API, since a null result may belong to either request.
            isLoading = false;
            return;
        }
        switch (api) {
            case GET_SHORT_MSG_CODE:
                Result result = fromJson(responseResult, Result.class);
                // The server's message is shown whether or not the request succeeded.
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }

                // 开始计时，在验证码倒计时之内不能获取验证码
                startCountDownForNextSend();
                break;
            case POST_CAPTCHA_GEN:
                isLoading = false;
                ResultCaptchaGen resultCaptchaGen = fromJson(responseResult, ResultCaptchaGen.class);
                if (!resultCaptchaGen.isSuccess()) {
                    return;
                }
                // The captcha image arrives as base64 text in getCaptchaCode and is decoded
                // straight into the ImageView.
                image_captcha.setImageBitmap(ImageTools.base64ToBitmap(resultCaptchaGen.getData().getCaptchaCode()));
                break;
        }
    }

    protected void startCountDownForNextSend() {
        // 总共60秒，每1秒更新一次
        TimeCount timeCount = new TimeCount(1000 * 60, 1000);
        timeCount.start();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning here after RegisterNextActivity has logged the user in closes this screen as
        // well, which ends the whole registration flow.
        if (F.isLogin()) {
            finish();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_register;
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on each tick, including the first one that fires right after start, so no
            // new code can be requested during the countdown.
            btnGetCaptcha.setEnabled(false);
            // Integer division drops the remainder: with 45500 ms left the button shows 45秒后重试.
            String str = (millisUntilFinished / 1000) + "秒";
            btnGetCaptcha.setText(str + "后重试");
        }

        @Override
        public void onFinish() {
            btnGetCaptcha.setEnabled(true);
            btnGetCaptcha.setText("获取验证码");
        }


    }
}
