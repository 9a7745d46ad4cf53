/*
 * Plans load on open, and again with false as the second argument whenever an AddPlanEvent
 * arrives. Those events reach this screen through EventBus between onCreate and onDestroy. Each
 * successful response refills the plans list that the date adapter was built on and toggles the
 * empty view. The adapter reports a tap as a date-group index plus a slot index, and the chosen
 * slot's fields and vehicleNum go to CanAvailableActivity.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.StudentAvailablePlanGrpByDateAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.AddPlanEvent;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.StudentAvailablePlan;
import com.talsatix.dfssclub.result.ResultGetStudentAvailablePlanGrpByDate;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The open time slots of one training base by date (extras trainingBaseId, trainingBaseName,
 * vehicleNum, trainingWay), reloaded after each booking (AddPlanEvent); a tapped slot opens its
 * cars.
 */
public class PlanTimeActivity extends DataLoadActivity implements View.OnClickListener,
        StudentAvailablePlanGrpByDateAdapter.OnDatePlanListener {

    private String trainingBaseId;
    private String vehicleNum;
    private int trainingWay;
    /**
     * The adapter was given this same list, so it is cleared and refilled in place rather than
     * replaced, and the adapter keeps seeing the current data.
     */
    private final List<ResultGetStudentAvailablePlanGrpByDate.Data.Items> plans = new ArrayList<>();
    private StudentAvailablePlanGrpByDateAdapter adapter;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trainingBaseId = bundle.getString("trainingBaseId");
            vehicleNum = bundle.getString("vehicleNum");
            trainingWay = bundle.getInt("trainingWay");
            ((TextView) findViewById(R.id.plan_time_tv_title)).setText(bundle.getString("trainingBaseName"));
        }
        findViewById(R.id.plan_time_btn_back).setOnClickListener(this);
        adapter = new StudentAvailablePlanGrpByDateAdapter(this, plans);
        adapter.setOnDatePlanListener(this);
        ((ListView) findViewById(R.id.plan_time_listview)).setAdapter(adapter);
        loadData(API.CAR_APPT_DFSS_AVAILABLE_PLANS_GRP_BY_DATE, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy ties the subscription to the activity's
        // lifetime, so onEventMainThread does not fire for a destroyed screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each AddPlanEvent, finding it by its name. It
     * re-requests the plans so the list reflects the new booking.
     */
    public void onEventMainThread(AddPlanEvent event) {
        loadData(API.CAR_APPT_DFSS_AVAILABLE_PLANS_GRP_BY_DATE, false);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void initParams(MParam param) {
        if (param.getApi() == API.CAR_APPT_DFSS_AVAILABLE_PLANS_GRP_BY_DATE) {
            param.addParam("trainingBaseId", trainingBaseId);
            // vehicleNum is sent only when present; without it the request is not narrowed to a
            // car.
            if (!TextUtils.isEmpty(vehicleNum)) {
                param.addParam("vehicleNum", vehicleNum);
            }
            // 0 means the school does not tell the training ways apart.
            if (trainingWay != 0) {
                param.addParam("trainingWay", trainingWay);
            }
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        ResultGetStudentAvailablePlanGrpByDate r = fromJson(result, ResultGetStudentAvailablePlanGrpByDate.class);
        // A failed response leaves the previous list on screen.
        if (!r.isSuccess()) {
            showToast(r.getFriendlyMessage());
            return;
        }
        plans.clear();
        // A successful response with no items clears the list, and the empty view then shows.
        if (r.getData() != null && r.getData().getItems() != null) {
            plans.addAll(r.getData().getItems());
        }
        adapter.notifyDataSetChanged();
        findViewById(R.id.plan_time_tv_empty).setVisibility(plans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDatePlan(int pos, int position) {
        // pos picks the date group and position the slot within it, e.g. (1, 0) is the first slot
        // of the second date.
        StudentAvailablePlan plan = plans.get(pos).getPlans().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("datingCarDate", plan.getDatingCarDate());
        bundle.putString("trainingTimeSlotId", plan.getTrainingTimeSlotId());
        bundle.putString("trainingTimeSlotName", plan.getTrainingTimeSlotName());
        // vehicleNum comes from this screen's extras rather than from the plan, so a missing extra
        // is passed on as null.
        bundle.putString("vehicleNum", vehicleNum);
        bundle.putString("lessonName", plan.getLessonName());
        bundle.putString("dayOfWeek", plan.getDayOfWeek());
        bundle.putString("lessonId", plan.getLessonID());
        bundle.putBoolean("isMorning", plan.isMorning());
        bundle.putBoolean("disableGetVehicleByTimeSlot", plan.isDisableGetVehicleByTimeSlot());
        switchActivity(CanAvailableActivity.class, bundle);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_plan_time;
    }
}
