/*
 * Each plan row calls back into onSign or onSignByQRcord. Both first record the tapped plan's
 * datingCarId, which the sign request then sends together with qrCode. Direct signing sends an
 * empty code, and scanning sends the code the scanner returns. A successful sign reloads today's
 * plans and replaces the whole list.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import com.talsatix.dfssclub.adapter.StudentDatedPlanForStudyAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.StudentDatedPlan;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetStudentDatedPlans;
import com.talsatix.dfssclub.zxing.MipcaActivityCapture;

/**
 * 上车训练: the student's plans of today (CAR_APPT_DFSS_STUDENT_TODAY_PLANS). A plan that can be
 * signed is signed in with POST_CAR_SIGN, directly or with the code scanned from the car.
 */
public class CarToTrainListActivity extends SimpleListActivity<StudentDatedPlan>
        implements StudentDatedPlanForStudyAdapter.OnCancelDateListener {
    /**
     * Request code that picks out the scanner's result in onActivityResult.
     */
    private static final int REQUEST_SCAN = 41;
    private StudentDatedPlanForStudyAdapter plans;
    private String datingCarId;
    /**
     * Empty for direct signing; otherwise it holds the last scanned code.
     */
    private String qrCode = "";

    @Override
    protected void init() {
        plans = new StudentDatedPlanForStudyAdapter(this, entries);
        plans.setOnCancelDateListener(this);
        initList("上车训练", plans);
        loadData(API.CAR_APPT_DFSS_STUDENT_TODAY_PLANS, true);
    }

    @Override
    protected void initParams(MParam param) {
        // Only the sign request carries parameters; the plan list is fetched with none.
        if (param.getApi() == API.POST_CAR_SIGN) {
            param.addParam("datingCarId", datingCarId);
            param.addParam("qrCode", qrCode);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        if (api == API.POST_CAR_SIGN) {
            Result result = fromJson(json, Result.class);
            showToast(result.getFriendlyMessage());
            if (result.isSuccess()) {
                loadData(API.CAR_APPT_DFSS_STUDENT_TODAY_PLANS, false);
            }
            return;
        }
        ResultGetStudentDatedPlans result = fromJson(json, ResultGetStudentDatedPlans.class);
        if (!result.isSuccess()) {
            showToast(result.getFriendlyMessage());
            return;
        }
        // Cleared first so that a reload after signing replaces the rows instead of adding to
        // them.
        entries.clear();
        if (result.getData() != null && result.getData().getPlans() != null) {
            entries.addAll(result.getData().getPlans());
        }
        plans.notifyDataSetChanged();
    }

    private void choose(int position) {
        // Entries are filled from the result's plans, so each one is the Plan type this cast
        // expects.
        datingCarId = ((ResultGetStudentDatedPlans.Data.Plan) entries.get(position)).getDatingCarId();
    }

    @Override
    public void onCancelDate(int position) {
    }

    @Override
    public void onSign(int position) {
        choose(position);
        // Reset so that a code scanned for an earlier plan isn't sent with this one.
        qrCode = "";
        loadData(API.POST_CAR_SIGN, true);
    }

    @Override
    public void onSignByQRcord(int position) {
        choose(position);
        startActivityForResult(new Intent(this, MipcaActivityCapture.class), REQUEST_SCAN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan or a missing result sends nothing, and the chosen plan stays unsigned.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK && data != null) {
            qrCode = data.getStringExtra(MipcaActivityCapture.EXTRA_RESULT);
            loadData(API.POST_CAR_SIGN, true);
        }
    }
}
