/*
 * Shows the loan calculation layout with only a back button wired; initParams adds no parameters
 * and just forwards the request to loadData, and disposeResult handles no API.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

public class LoansCalculateActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_loans_calculation;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void setListener() {
        // Only the back button gets a click listener; this class attaches none to any other
        // control in the layout.
        int[] ids = new int[]{
                R.id.btn_back,
        };
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam request) {
        switch (request.getApi()) {
        }
        loadData(request);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        switch (api) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

        }
    }

    private void initView() {

    }
}
