/*
 * One button drives the flow. A logged-out user goes to LoginActivity. Otherwise onClick sends
 * CAR_APPT_CHECK with a HUD, and disposeResult picks the next screen from the check reply.
 */
package com.talsatix.dfssclub.fragment;

import android.os.Bundle;
import android.view.View;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.StudentPlanActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultCarApptCheck;

/**
 * Entry of online car booking: login first, then a student not yet verified goes to verification
 * (bindScenario 1), a verified one to StudentPlanActivity.
 */
public class DatingCarIndexFragment extends DataLoadFragment implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_dating_car_index;
    }

    @Override
    protected void init() {
        findViewById(R.id.dating_car_index_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (!F.isLogin()) {
            switchActivity(LoginActivity.class, null);
            return;
        }
        loadData(API.CAR_APPT_CHECK, true);
    }

    @Override
    protected void initParams(MParam param) {
        // CAR_APPT_CHECK takes no extra parameters.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // With no connection or a failed request the user simply stays on this screen.
        if (result == null) return;
        switch (api) {
            case CAR_APPT_CHECK:
                ResultCarApptCheck check = fromJson(result, ResultCarApptCheck.class);
                // Tested before isSuccess, so this branch wins whatever isSuccess reports.
                if (check.isNotPostRelatedInfo()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", 1);
                    switchActivity(StudentSettleActivity.class, bundle);
                } else if (check.isSuccess()) {
                    switchActivity(StudentPlanActivity.class, null);
                } else {
                    // Any other reply shows the server's message and stays here.
                    showToast(check.getFriendlyMessage());
                }
                break;
        }
    }
}
