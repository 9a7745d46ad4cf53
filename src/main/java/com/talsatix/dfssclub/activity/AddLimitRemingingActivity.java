/*
 * An id of -1, meaning no extra was passed, means adding a car. Any other id switches the title to
 * editing, fills the fields from the intent extras and is sent back so that the server updates
 * that car. Saving checks the required fields first. The request then goes through initParams,
 * which reads every field at that moment, and disposeResult, which closes the screen only on
 * success.
 */
package com.talsatix.dfssclub.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

/**
 * Adds a car for traffic-limit reminders, or edits the one whose "autoPlateNumId" and fields the
 * list hands over, with GET_AUTO_AUTOPLATENUM_POST; the list reloads itself on return.
 */
public class AddLimitRemingingActivity extends DataLoadActivity implements View.OnClickListener {
    /**
     * -1 when the list passed no id, that is, for a new car; it also decides whether
     * autoPlateNumId is sent.
     */
    private int autoPlateNumId;
    private EditText etProvince, etLetter, etPlateLeft, etClassification, etVin, etEngineNum, etLimitCity;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_add_limit_reminding;
    }

    @Override
    protected void init() {
        autoPlateNumId = getIntent().getIntExtra("autoPlateNumId", -1);
        etProvince = (EditText) findViewById(R.id.et_prefix_province);
        etLetter = (EditText) findViewById(R.id.et_prefix_letter);
        etPlateLeft = (EditText) findViewById(R.id.et_plate_left);
        etClassification = (EditText) findViewById(R.id.et_classification);
        etVin = (EditText) findViewById(R.id.et_vin);
        etEngineNum = (EditText) findViewById(R.id.et_engine_num);
        etLimitCity = (EditText) findViewById(R.id.et_limit_city);
        ((TextView) findViewById(R.id.tv_title)).setText(autoPlateNumId == -1 ? "添加车辆" : "编辑车辆");
        // An extra missing in edit mode leaves its field empty, because setText(null) shows
        // nothing.
        if (autoPlateNumId != -1) {
            etProvince.setText(getIntent().getStringExtra("prefixProvinceStr"));
            etLetter.setText(getIntent().getStringExtra("prefixLetterStr"));
            etPlateLeft.setText(getIntent().getStringExtra("carNumStr"));
            etClassification.setText(getIntent().getStringExtra("numTypeStr"));
            etVin.setText(getIntent().getStringExtra("vin"));
            etEngineNum.setText(getIntent().getStringExtra("engineNum"));
            etLimitCity.setText(getIntent().getStringExtra("limitCityStr"));
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    @Override
    protected void initParams(MParam param) {
        // Sending the id only when editing lets the same API both add a car and update one.
        if (autoPlateNumId != -1) {
            param.addParam("autoPlateNumId", autoPlateNumId);
        }
        // The fields are read when the request is built; the optional classification, VIN and
        // engine number go out as "" when they are blank.
        param.addParam("plateNumPrefixProvince", etProvince.getText().toString());
        param.addParam("plateNumPrefixLetter", etLetter.getText().toString());
        param.addParam("plateNumLeft", etPlateLeft.getText().toString());
        param.addParam("plateNumClassfication", etClassification.getText().toString());
        param.addParam("vin", etVin.getText().toString());
        param.addParam("engineNum", etEngineNum.getText().toString());
        param.addParam("limitCityName", etLimitCity.getText().toString());
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null json means there was no usable response; the screen stays open with what was
        // typed.
        if (json == null) {
            return;
        }
        Result result = fromJson(json, Result.class);
        // On failure the server's message is shown and the form stays open for another try.
        if (!result.isSuccess()) {
            showToast(result.getFriendlyMessage());
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_save:
                // Only province, letter, the rest of the plate and the limit city are required, so
                // a blank VIN still passes this check.
                if (TextUtils.isEmpty(etProvince.getText()) || TextUtils.isEmpty(etLetter.getText())
                        || TextUtils.isEmpty(etPlateLeft.getText()) || TextUtils.isEmpty(etLimitCity.getText())) {
                    showToast("请填写车牌号和限行城市");
                    return;
                }
                loadData(API.GET_AUTO_AUTOPLATENUM_POST, true);
                break;
        }
    }
}
