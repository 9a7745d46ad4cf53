/*
 * Runs the forgot-password screen. On start it requests a picture captcha and shows it from a
 * base64 string. The user types a phone number and the picture's text to get an SMS code, then the
 * SMS code and a new password twice to reset. The check methods copy the input into fields, and
 * initParams later reads those fields to build each request for POST_CAPTCHA_GEN,
 * GET_SHORT_MSG_CODE or FORGET_PASSWORD. disposeResult handles each JSON reply by the same API
 * value. A successful SMS send starts a 60-second countdown on the send button, and a successful
 * reset closes the screen.
 */
package com.talsatix.dfssclub.activity;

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

/*******************************************
 * @类描述	:忘记密码
 *******************************************/

public class ForgetPwdActivity extends DataLoadActivity implements View.OnClickListener {
    private EditText etPhone,etCaptcha,etNewPwd,etConfirmPwd;
    /**
     * Copies of the input text taken by checkBeforeGetCaptcha and checkBeforeSubmit; initParams
     * reads these copies rather than the EditTexts, so a request carries the text from the latest
     * check.
     */
    private String phone,captcha,newPwd,confirmPwd,captchaCode;
    /**
     * TimeCount disables and relabels this view during the countdown and restores it in onFinish.
     */
    private TextView btnGetCaptcha;
    private ImageView image_captcha;
    /**
     * Holds the text the user reads from the captcha picture; it is sent as captchaCode with the
     * SMS request.
     */
    private EditText register_et_captcha_image;
    /**
     * Guards the image-captcha reload so repeated taps do not queue several POST_CAPTCHA_GEN
     * requests; it is cleared when a POST_CAPTCHA_GEN result or a null result arrives.
     */
    private boolean isLoading=false;
    @Override
    protected void init() {
        // Views must be found before listeners are attached, and the first captcha picture is
        // requested only after both are set up.
        initView();
        setListener();
        loadData(API.POST_CAPTCHA_GEN,false);


    }

    /******************************************
     * @模块功能描述：初始化界面控件
     *****************************************/
    private void initView() {
        etPhone= (EditText) this.findViewById(R.id.forget_pwd_et_phone);
        etCaptcha= (EditText) this.findViewById(R.id.forget_pwd_et_captcha);
        etNewPwd= (EditText) this.findViewById(R.id.forget_pwd_et_new_pwd);
        etConfirmPwd= (EditText) this.findViewById(R.id.forget_pwd_et_confirm_pwd);
        btnGetCaptcha= (TextView) this.findViewById(R.id.forget_pwd_btn_get_captcha);
        image_captcha= (ImageView) this.findViewById(R.id.image_captcha);
        register_et_captcha_image= (EditText) this.findViewById(R.id.register_et_captcha_image);
    }

    /******************************************
     * @模块功能描述：设置控件监听
     *****************************************/
    private void setListener() {
        // Every id here must exist in activity_forget_pwd, since setOnClickListener is called on
        // each findViewById result without a null check.
        int[] resID={R.id.forget_pwd_btn_back,R.id.forget_pwd_btn_get_captcha,
                R.id.forget_pwd_btn_submit,R.id.register_btn_change_image,R.id.image_captcha};
        for (int i=0;i<resID.length;i++){
            findViewById(resID[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard only when some view holds focus.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (v.getId()){
            case R.id.forget_pwd_btn_back:
                onBackPressed();
                break;
            case R.id.forget_pwd_btn_get_captcha:
                checkBeforeGetCaptcha();
                break;
            case R.id.forget_pwd_btn_submit:
                checkBeforeSubmit();
                break;
            // Tapping the picture itself or the change button both reload the captcha.
            case R.id.image_captcha:
            case R.id.register_btn_change_image:
                if (!isLoading) {
                    isLoading = true;
                    loadData(API.POST_CAPTCHA_GEN, false);
                }else {
                    // Shows a toast asking the user not to tap repeatedly while a reload is still
                    // pending.
                    showToast("请不重复点击");
                }
                break;
        }
    }

    /******************************************
     * @模块功能描述：在获取验证码之前的检查
     *****************************************/
    private void checkBeforeGetCaptcha() {
        phone=etPhone.getText().toString();
        captchaCode=register_et_captcha_image.getText().toString();
        // TextUtils.isEmpty is true for null or zero length, so a phone of only spaces passes this
        // check.
        if (TextUtils.isEmpty(phone)){
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(captchaCode)){
            showToast("请输入图片中的验证码");
            return;
        }
        // Reached only when both the phone and the picture text are non-empty; phone and
        // captchaCode now hold what initParams will send.
        loadData(API.GET_SHORT_MSG_CODE,true);
    }

    /******************************************
     * @模块功能描述：提交之前的检查
     *****************************************/
    private void checkBeforeSubmit() {
        // Rereads the phone here so the reset uses the current field, not the value copied when
        // the SMS code was requested.
        phone=etPhone.getText().toString();
        captcha=etCaptcha.getText().toString();
        newPwd=etNewPwd.getText().toString();
        confirmPwd=etConfirmPwd.getText().toString();
        if (TextUtils.isEmpty(phone)){
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(captcha)){
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(newPwd)){
            showToast("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)){
            showToast("请输入确认密码");
            return;
        }
        // Exact, case-sensitive comparison: "abc1" and "abc1 " differ and stop the submit.
        if (!newPwd.equals(confirmPwd)){
            showToast("请确认输入的密码一致");
            return;
        }
        loadData(API.FORGET_PASSWORD,true);
    }

    @Override
    protected void disposeResult(API api, String jsonStr) {
        // A null response (no network or a failed request) ends handling here.
        if (jsonStr == null) {
            // Clears the reload guard so the captcha can be requested again after a failed call.
            isLoading = false;
            return;
        }
        switch (api) {
            case GET_SHORT_MSG_CODE:
                Result result = fromJson(jsonStr, Result.class);
                // The server's message is shown on success and on failure alike; only success goes
                // on to the countdown.
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                startCountDownForNextSend();
                break;
            case POST_CAPTCHA_GEN:
                // The guard is cleared before parsing, so a failed captcha reply still allows
                // another tap.
                isLoading=false;
                ResultCaptchaGen resultCaptchaGen = fromJson(jsonStr, ResultCaptchaGen.class);
                if (!resultCaptchaGen.isSuccess()) {
                    return;
                }
                // The captcha arrives as a base64 string, which is decoded into a bitmap for the
                // picture view.
                image_captcha.setImageBitmap(ImageTools.base64ToBitmap(resultCaptchaGen.getData().getCaptchaCode()));
                break;
            case FORGET_PASSWORD:
                Result result2 = fromJson(jsonStr, Result.class);
                showToast(result2.getFriendlyMessage());
                if (!result2.isSuccess()) {
                    return;
                }
                // The screen closes only after a successful reset; on failure the user stays with
                // the typed values.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_SHORT_MSG_CODE:
                mParam.addParam("phoneNum",phone);
                mParam.addParam("behavior",ShortMsgCodeBehavior.FORGET_PWD.getValue());
                // The same sessionId value, F.deviceId, is sent with POST_CAPTCHA_GEN.
                mParam.addParam("sessionId",F.deviceId);
                mParam.addParam("captchaCode",captchaCode);
                break;
            case POST_CAPTCHA_GEN:
                mParam.addParam("sessionId",F.deviceId);
                break;
            case FORGET_PASSWORD:
                mParam.addParam("phoneNum",phone);
                mParam.addParam("newPassword",newPwd);
                mParam.addParam("confirmNewPassword",confirmPwd);
                // The SMS code typed by the user goes out as shortMsgCode, and both password
                // fields are sent.
                mParam.addParam("shortMsgCode",captcha);
                break;
            default:
                break;
        }
        // The request is sent after the switch for every API, including ones with no case here.
        loadData(mParam);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_forget_pwd;
    }


    /******************************************
     * @功能描述	:开始下次倒计时
     *****************************************/
    protected void startCountDownForNextSend() {
        // Counts down 60000 ms in 1000 ms steps. The button stays disabled until onFinish, so no
        // second send can start from it while a countdown runs.
        TimeCount time = new TimeCount(60000, 1000);
        time.start();
    }

    /*******************************************
     * @类描述	:倒计时功能实现
     *******************************************/
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCaptcha.setEnabled(false);
            // Integer division truncates: 59990 ms left shows as "59秒".
            String time = millisUntilFinished / 1000 + "秒";
            btnGetCaptcha.setText(time + "后重试");
        }


        @Override
        public void onFinish() {
            // Re-enables the button and restores its label once the 60 seconds run out.
            btnGetCaptcha.setEnabled(true);
            btnGetCaptcha.setText("获取验证码");
        }
    }
}
