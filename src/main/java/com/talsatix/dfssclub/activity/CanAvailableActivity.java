/*
 * The plan's date, slot, lesson, car number and morning flag come from the intent extras and stay
 * fixed, except vehicleNum, which a chosen car overwrites. Both requests send the same four
 * fields, so the booking uses the tapped car, or the given one when btn_date is used. The car list
 * is filled once, from init, by appending. The booking's server message is shown whether it
 * succeeded or not.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.AvailableCanPlanAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.AddPlanEvent;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultCarApptVehicleList;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Books the plan handed over by the available-plan list. The cars free in that time slot are
 * listed (GET_CARAPPT_VEHICLELIST) unless "disableGetVehicleByTimeSlot" is set, in which case the
 * plan is booked with the given "vehicleNum". After a confirmation the plan is booked
 * (CAR_APPT_DFSS_ADD_PLAN) and AddPlanEvent takes StudentPlanActivity to its booked plans.
 */
public class CanAvailableActivity extends DataLoadActivity implements View.OnClickListener,
        AvailableCanPlanAdapter.OnDatePlanListener {
    /**
     * All of these come from the extras; vehicleNum starts as the given car and is replaced in
     * onDatePlan.
     */
    private String datingCarDate, trainingTimeSlotId, trainingTimeSlotName, lessonId, vehicleNum;
    /**
     * Only changes the wording of the confirmation; the booking request is the same either way.
     */
    private boolean isMorning;
    private final List<ResultCarApptVehicleList.Data.Items> vehicles = new ArrayList<>();
    private AvailableCanPlanAdapter adapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_can_available;
    }

    @Override
    protected void init() {
        // The intent must carry extras, because getExtras returns null otherwise and the reads
        // below fail.
        Bundle bundle = getIntent().getExtras();
        datingCarDate = bundle.getString("datingCarDate");
        trainingTimeSlotId = bundle.getString("trainingTimeSlotId");
        trainingTimeSlotName = bundle.getString("trainingTimeSlotName");
        lessonId = bundle.getString("lessonId");
        vehicleNum = bundle.getString("vehicleNum");
        isMorning = bundle.getBoolean("isMorning");
        ((TextView) findViewById(R.id.tv_title)).setText("预约训练");
        ((TextView) findViewById(R.id.tv_plan)).setText(datingCarDate + " " + bundle.getString("dayOfWeek")
                + " " + trainingTimeSlotName + "\n" + bundle.getString("lessonName"));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_date).setOnClickListener(this);
        adapter = new AvailableCanPlanAdapter(this, vehicles);
        adapter.setOnDatePlanListener(this);
        ((ListView) findViewById(R.id.list_view)).setAdapter(adapter);
        // In this mode no car list is fetched, and btn_date is the only way to book, using the
        // vehicleNum from the extras.
        if (bundle.getBoolean("disableGetVehicleByTimeSlot")) {
            findViewById(R.id.btn_date).setVisibility(View.VISIBLE);
        } else {
            loadData(API.GET_CARAPPT_VEHICLELIST, true);
        }
    }

    @Override
    protected void initParams(MParam param) {
        // Any other API gets no parameters but is still sent.
        switch (param.getApi()) {
            case GET_CARAPPT_VEHICLELIST:
                param.addParam("datingCarDate", datingCarDate);
                param.addParam("trainingTimeSlotId", trainingTimeSlotId);
                param.addParam("lessonId", lessonId);
                // The list request also passes the given car number, not a chosen one.
                param.addParam("vehicleNum", vehicleNum);
                break;
            case CAR_APPT_DFSS_ADD_PLAN:
                param.addParam("datingCarDate", datingCarDate);
                param.addParam("lessonId", lessonId);
                param.addParam("trainingTimeSlotId", trainingTimeSlotId);
                param.addParam("vehicleNum", vehicleNum);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_CARAPPT_VEHICLELIST:
                ResultCarApptVehicleList list = fromJson(json, ResultCarApptVehicleList.class);
                if (!list.isSuccess() || list.getData() == null) {
                    showToast(list.getFriendlyMessage());
                    return;
                }
                // Items are appended rather than replaced; this works because the list is fetched
                // only from init, so it is filled once.
                vehicles.addAll(list.getData().getItems());
                adapter.notifyDataSetChanged();
                break;
            case CAR_APPT_DFSS_ADD_PLAN:
                Result result = fromJson(json, Result.class);
                // The server's message is shown for success and failure alike.
                showToast(result.getFriendlyMessage());
                if (result.isSuccess()) {
                    // The event is posted before finish so that the plan screen switches to its
                    // booked plans while this one closes.
                    EventBus.getDefault().post(new AddPlanEvent());
                    finish();
                }
                break;
        }
    }

    private void confirmAddPlan() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.setTitle(R.string.confirm_to_date);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        // Morning slots get a warning that the time is in the early hours before asking to
        // confirm; other slots get a plain question.
        dialog.setMessage(isMorning ? datingCarDate + " " + trainingTimeSlotName + "是凌晨时段，您确认预约吗？"
                : "预约" + datingCarDate + " " + trainingTimeSlotName + "？");
        // The booking is sent only once OK is tapped; Cancel sends nothing.
        dialog.setOnRightClick(() -> loadData(API.CAR_APPT_DFSS_ADD_PLAN, true));
        dialog.show();
    }

    @Override
    public void onDatePlan(int position) {
        // The tapped car's number replaces the given one, so the confirmation and the booking both
        // use that car.
        vehicleNum = vehicles.get(position).getVehicleNum();
        confirmAddPlan();
    }

    @Override
    public void lookMore(int position) {
        Bundle bundle = new Bundle();
        // Only the car number is passed on, not the date, slot or lesson.
        bundle.putString("vehicleNum", vehicles.get(position).getVehicleNum());
        switchActivity(MoreCanAvailableActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_date:
                confirmAddPlan();
                break;
        }
    }
}
