/*
 * Offers a menu of driving-training entries. Some open a screen directly, while others depend on
 * login and a server check. For get_to_train, study_status and online_about_car, a logged-out user
 * is sent to LoginActivity for a result, and onActivityResult repeats the same request once login
 * returns RESULT_OK. Each reply opens either the target screen or StudentSettleActivity with a
 * bindScenario number that tells the entries apart: 7 for training, 4 for learning status, 1 for
 * car booking.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.RequestCode;
import com.talsatix.dfssclub.model.EnrollmentOrders;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultLearnStatus;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultCarApptCheck;

public class FristDrivingTrainListActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        initView();
        setListener();
    }

    /******************************************
     * @模块功能描述：设置控件监听
     *****************************************/
    private void setListener() {
        int[] resID = {R.id.driving_training_list_back, R.id.company_profile, R.id.apply_channel, R.id.price_channel, R.id.get_to_train, R.id.get_gift, R.id.study_status, R.id.online_about_car, R.id.shuttle_bus_route};
        for (int i = 0; i < resID.length; i++) {
            findViewById(resID[i]).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_USER_LEARNSTATUS:
                // Only the learning-status request gets a parameter here; the other APIs go out
                // with none added.
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            default:
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String jsonStr) {
        switch (api) {
            case POST_SCHOOLINFO_CHECK:
                Result result = fromJson(jsonStr, Result.class);
                // A failed school-info check sends the user to StudentSettleActivity instead of
                // the training list.
                if (!result.isSuccess()) {
                    Bundle args = new Bundle();
                    args.putInt("bindScenario", 7);
                    switchActivity(StudentSettleActivity.class, args);
                } else {
                    switchActivity(CarToTrainListActivity.class, null);
                }
                break;
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(jsonStr, EnrollmentOrders.class);
                // Without data the server's message is shown and no screen opens.
                if (enrollmentOrders.getData() == null) {
                    showToast(enrollmentOrders.getFriendlyMessage());
                    return;
                }
                // No enrollment history means a fresh choice of car; otherwise the whole parsed
                // reply is passed on under "enrollmentOrders".
                if (enrollmentOrders.getData().getEnrollmentHistorys().size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("enrollmentOrders", enrollmentOrders);
                    switchActivity(EnrollmentOrdersActivity.class, bundle);
                }
                break;
            case GET_USER_LEARNSTATUS:
                ResultLearnStatus userLearnStatus = fromJson(jsonStr, ResultLearnStatus.class);
                if (!userLearnStatus.isSuccess()) {
                    Bundle args = new Bundle();
                    args.putInt("bindScenario", 4);
                    switchActivity(StudentSettleActivity.class, args);
                } else {
                    switchActivity(LearnStatusActivity.class, null);
                }
                break;
            case CAR_APPT_CHECK:
                ResultCarApptCheck resultCarApptCheck = fromJson(jsonStr, ResultCarApptCheck.class);
                // Checked before isSuccess, so this case takes priority; if neither holds, nothing
                // opens.
                if (resultCarApptCheck.isNotPostRelatedInfo()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", 1);
                    switchActivity(StudentSettleActivity.class, bundle);
                } else if (resultCarApptCheck.isSuccess()) {
                    resultCarApptCheck.getData();
                    switchActivity(StudentPlanActivity.class, null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.driving_training_list_back:
                onBackPressed();
                break;
            case R.id.company_profile:
                switchActivity(CompanyProfileActivity.class, null);
                break;
            case R.id.apply_channel:
                // Applying does not need login: logged-out users go straight to CarChooseActivity.
                if (!F.isLogin()) {
                    switchActivity(CarChooseActivity.class, null);
                } else {
                    loadData(API.GET_ENROLLMENTORDERS, true);
                }
                break;
            case R.id.price_channel:
                switchActivity(PrepareExamActivity.class, null);
                break;
            case R.id.get_to_train:
                if (!F.isLogin()) {
                    // The request code lets onActivityResult resume this entry after login.
                    switchActivityForResult(LoginActivity.class, RequestCode.CAR_GOTO_TRING, null);
                } else {
                    loadData(API.POST_SCHOOLINFO_CHECK, true);
                }
                break;
            case R.id.get_gift:
                switchActivity(RecommentGetGiftActivity.class, null);
                break;
            case R.id.study_status:
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, RequestCode.TRAINING_STATUS, null);
                } else {
                    loadData(API.GET_USER_LEARNSTATUS, true);
                }
                break;
            case R.id.online_about_car:
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, RequestCode.ONLINE_CAR, null);
                } else {
                    loadData(API.CAR_APPT_CHECK, true);
                }
                break;
            case R.id.shuttle_bus_route:
                switchActivity(NearbyBusActivity.class, null);
                break;
            default:
                break;
        }
    }

    private void initView() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_frist_driving_train_list;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login resumes; a cancelled login leaves the user on this menu.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //学车
                case RequestCode.CAR_GOTO_TRING:
                    loadData(API.POST_SCHOOLINFO_CHECK, true);
                    break;
                //登录成功后的查询
                case RequestCode.TRAINING_STATUS:
                    loadData(API.GET_USER_LEARNSTATUS, true);
                    break;

                //登录成功后的预约
                case RequestCode.ONLINE_CAR:
                    // Passes false here, where onClick passes true for the same API.
                    loadData(API.CAR_APPT_CHECK, false);
                    break;
                default:
                    break;
            }
        }
    }
}
