/*
 * Logs a user in by mobile number or student number plus password, with a driving-school picker.
 * Tapping the school row requests DRIVING_SCHOOL_OPTIONS; the results fill
 * DrivingSchoolPickerView, and onDrivingSchoolPick stores the choice in F fields and the label.
 * Login checks the two inputs, then sends MIXEDLOGIN with the school id from F and the phone and
 * password that checkBeforeLogin read. On success the phone is remembered in SharedPreferences,
 * the user is passed to F.login and both login2 calls, two EventBus events are posted, and the
 * screen finishes with RESULT_OK.
 */
package com.talsatix.dfssclub.activity;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.DrivingSchool;
import com.talsatix.dfssclub.model.LoginEvent;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.RefreshEvalutingMsgEvent;
import com.talsatix.dfssclub.model.User;
import com.talsatix.dfssclub.result.ResultGetDrivingSchools;
import com.talsatix.dfssclub.result.ResultLogin;
import com.talsatix.dfssclub.view.DrivingSchoolPickerView;
import com.talsatix.liveclass.FD;
import com.google.gson.Gson;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends DataLoadActivity implements View.OnClickListener,
        DrivingSchoolPickerView.OnDrivingSchoolPickListener {


    /**
     * phone and pwd are read from the inputs in checkBeforeLogin and read again in initParams, so
     * they must be filled before MIXEDLOGIN is requested.
     */
    private String phone;
    private String pwd;
    private int pusgClientId;
    private long drivingSchoolId;
    private EditText etPhone;
    private EditText etPwd;
    private TextView tvDrivingSchool;
    private String provinceName, cityName;
    private DrivingSchoolPickerView mDrivingSchoolPickerView;
    private String tvDriving;
    private DrivingSchool selectDrivingSchool;
    /**
     * isMemory is "yes" after a successful login and defaults to "no"; it decides whether the
     * phone box is prefilled from the FILE prefs.
     */
    private String isMemory = "";
    private String FILE = "saveUserNamePwd";
    private SharedPreferences sp = null;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        initView();
        setListener();

    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.login_et_phone);
        etPwd = (EditText) findViewById(R.id.login_et_password);
        tvDrivingSchool = (TextView) findViewById(R.id.student_settle_tv_driving_school);
        // The label starts from the school name currently in F, so an earlier pick shows again.
        tvDrivingSchool.setText(F.drivingSchoolName);
        mDrivingSchoolPickerView = new DrivingSchoolPickerView(this, this);


        sp = getSharedPreferences(FILE, MODE_PRIVATE);
        isMemory = sp.getString("isMemory", "no");
        // Only the phone is restored; the password is never saved by this class.
        if (isMemory.equals("yes")) {

            phone = sp.getString("phone", "");
            etPhone.setText(phone);
        }

    }

    private void setListener() {
        int[] ids = new int[]{R.id.login_btn_back, R.id.login_btn_register, R.id.login_btn_forget_pwd,
                R.id.login_btn_login, R.id.student_settle_rl_driving_school};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first whenever a view has focus, before handling any button.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (v.getId()) {

            case R.id.login_btn_back:
                onBackPressed();
                break;
            case R.id.login_btn_register:
                switchActivity(RegisterActivity.class, null);
                break;
            case R.id.login_btn_forget_pwd:
                switchActivity(ForgetPwdActivity.class, null);
                break;
            case R.id.student_settle_rl_driving_school:
                loadData(API.DRIVING_SCHOOL_OPTIONS, true);
                break;
            case R.id.login_btn_login:
                checkBeforeLogin();
                break;
        }
    }

    /**
     * 登录数据校验
     */
    private void checkBeforeLogin() {
        phone = etPhone.getText().toString();
        pwd = etPwd.getText().toString();
        // Only emptiness is checked; the first empty field is reported and no request is sent.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号或学员编号");
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        }
        loadData(API.MIXEDLOGIN, true);
    }

    @Override
    protected void initParams(MParam request) {
        switch (request.getApi()) {
            case DRIVING_SCHOOL_OPTIONS:
                // Both filters are reset to empty strings on each request, so the request always
                // carries empty province and city values.
                provinceName = "";
                cityName = "";

                request.addParam("province", provinceName);
                request.addParam("city", cityName);
                break;
            case MIXEDLOGIN:

                // The school id comes from F, as set by onDrivingSchoolPick or earlier, not from
                // selectDrivingSchool.
                request.addParam("drivingSchoolId", F.drivingSchoolId);
                request.addParam("mobileOrStudentNum", phone);
                request.addParam("password", pwd);
                request.addParam("pushClientId", F.pushClientId);
                break;

        }
        loadData(request);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        switch (api) {
            case DRIVING_SCHOOL_OPTIONS:
                ResultGetDrivingSchools resultGetDrivingSchools = fromJson(json,
                        ResultGetDrivingSchools.class);
                if (resultGetDrivingSchools.isSuccess()) {
                    List<DrivingSchool> drivingSchools = resultGetDrivingSchools.getData().getDrivingSchools();
                    // An empty result is reported; otherwise the picker reports the choice to
                    // onDrivingSchoolPick.
                    if (drivingSchools.size() == 0) {
                        showToast("该地区目前还没有驾校入驻");
                    } else {
                        mDrivingSchoolPickerView.setDrivingSchools(drivingSchools);
                        mDrivingSchoolPickerView.show();
                    }

                } else {

                    showToast(resultGetDrivingSchools.getFriendlyMessage());
                }
                break;
            case MIXEDLOGIN:

                ResultLogin resultLogin = fromJson(json, ResultLogin.class);
                // The server message is shown whether or not the login succeeded.
                showToast(resultLogin.getFriendlyMessage());
                if (resultLogin.isSuccess()) {
                    if (sp == null)
                        sp = getSharedPreferences(FILE, MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    // Stores the trimmed text from the phone box and sets the flag that prefills
                    // it on the next visit.
                    edit.putString("phone", etPhone.getText().toString().trim());
                    edit.putString("isMemory", "yes");
                    edit.commit();
                    User user = resultLogin.getData().getUserProfile();
                    // The response token is attached to the profile before it goes to F.login and
                    // is serialized with Gson for the two login2 calls.
                    user.setToken(resultLogin.getData().getToken());
                    F.login(user);
                    user.setToken(resultLogin.getData().getToken());
                    String json1 = new Gson().toJson(user);
                    com.talsatix.liveclass.F.INSTANCE.login2(LoginActivity.this, json1);
                    FD.INSTANCE.login2(LoginActivity.this, json1);
                    // RESULT_OK tells a caller that started this screen for a result that login
                    // succeeded; both events are posted before the screen closes.
                    setResult(RESULT_OK);
                    EventBus.getDefault().post(new RefreshEvalutingMsgEvent());
                    EventBus.getDefault().post(new LoginEvent());
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen on any resume once F reports a logged-in user.
        if (F.isLogin()) {
            finish();
        }
    }

    @Override
    public void onDrivingSchoolPick(DrivingSchool drivingSchool) {
        selectDrivingSchool = drivingSchool;
        F.drivingSchoolName = selectDrivingSchool.getSchoolName();
        F.drivingSchoolId = selectDrivingSchool.getDrivingSchoolId();
        // The long id is turned into a string and parsed as an int for FD.setSchoolId1.
        FD.INSTANCE.setSchoolId1(Integer.parseInt(""+selectDrivingSchool.getDrivingSchoolId()));
        F.drivingSchoolCityName = selectDrivingSchool.getCity();
        tvDrivingSchool.setText(drivingSchool.getSchoolName());
    }

}
