/*
 * Checks the two text fields in onClick and only then starts the request. initParams reads the
 * same trimmed texts again to build it, and disposeResult shows the server's message and, on
 * success, closes the screen with RESULT_OK.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.SettleEvent;
import com.talsatix.dfssclub.result.Result;

import de.greenrobot.event.EventBus;

/**
 * Binds the user to a student of the school (name and ID number). bindScenario says which flow
 * asked for it and goes along to the server; success is posted as a SettleEvent.
 */
public class StudentSettleActivity extends DataLoadActivity implements View.OnClickListener {

    private int bindScenario;
    private EditText etName;
    private EditText etIdCard;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt gives 0 when the extra is missing, so 0 is sent in that case.
            bindScenario = bundle.getInt("bindScenario");
        }
        etName = (EditText) findViewById(R.id.student_settle_et_name);
        etIdCard = (EditText) findViewById(R.id.student_settle_et_id_card);
        findViewById(R.id.student_settle_btn_back).setOnClickListener(this);
        findViewById(R.id.student_settle_btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.student_settle_btn_back) {
            onBackPressed();
            return;
        }
        // Both fields are trimmed first, so input made only of spaces counts as empty and no
        // request is sent.
        if (TextUtils.isEmpty(etName.getText().toString().trim()) || TextUtils.isEmpty(etIdCard.getText().toString().trim())) {
            showToast("请填写姓名和身份证号");
            return;
        }
        loadData(API.USER_SCHOOL_INFO_POST, true);
    }

    @Override
    protected void initParams(MParam param) {
        if (param.getApi() == API.USER_SCHOOL_INFO_POST) {
            param.addParam("name", etName.getText().toString().trim());
            param.addParam("idCardNum", etIdCard.getText().toString().trim());
            param.addParam("bindScenario", bindScenario);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        Result r = fromJson(result, Result.class);
        // The message is shown for success and failure alike; only a successful reply goes on past
        // the next line.
        showToast(r.getFriendlyMessage());
        if (!r.isSuccess()) return;
        // The event is posted before finish, and the caller also receives RESULT_OK.
        EventBus.getDefault().post(new SettleEvent());
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_student_settle;
    }
}
