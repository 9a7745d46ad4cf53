/*
 * Lets the user pick a date range inside server-given bounds, lists repair slots for that range,
 * and books one slot after confirmation. init requests the allowed range. Its reply sets minDate
 * and maxDate and fills both date buttons. The query button clears the list and requests slots for
 * fromDate to toDate, and the reply appends them. Tapping a slot's booking action stores its
 * position and schedule id, and confirming posts the booking. On success the row is removed and
 * the screen closes. The four Date fields are shared objects changed in place, and isSelectFrom
 * tells the single picker which one a selection updates.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.RepairApptPlanAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetRepairApptDatedPlan;
import com.talsatix.dfssclub.result.ResultRepairGetPlanSearchDate;
import com.talsatix.dfssclub.view.MyTimePickerView;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.util.TimeUtil;
import com.neusmart.common.view.materialloadingprogressbar.CircleProgressBar;
import com.neusmart.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 事故
 * 功能 输入一段时间，查出可预约列表
 */
public class RepairAccidentAppointmentListActivity extends DataLoadActivity implements View.OnClickListener,
        MyTimePickerView.OnTimeSelectListener, RepairApptPlanAdapter.OnDatePlanListener {

    private CircleProgressBar mCircleProgressBar;
    private WaterDropListView mStudentAvailablePlanListView;
    private List<ResultGetRepairApptDatedPlan.Data.Items> mStudentAvailablePlanList;
    private RepairApptPlanAdapter mStudentAvailablePlanAdapter;
    /**
     * fromDate, toDate, minDate and maxDate are created once in initView and then changed only
     * through setTime. The clamping in onTimeSelect therefore always compares against current
     * values.
     */
    private Date fromDate;
    private Date toDate;
    /**
     * Until the date range reply arrives, both bounds hold the moment initView ran.
     */
    private Date minDate;// 第一天
    private Date maxDate;// 最后一天
    private RadioButton rbDateFrom;
    private RadioButton rbDateTo;
    private MyTimePickerView pvTime;
    /**
     * Records which date button opened the shared picker, so onTimeSelect knows which end to
     * update.
     */
    private boolean isSelectFrom;
    /**
     * The row chosen in onDatePlan. The dialog text reads it, and handledPos is the index removed
     * after a successful booking.
     */
    private ResultGetRepairApptDatedPlan.Data.Items handledPlan;
    private int handledPos;
    private ResultRepairGetPlanSearchDate.Data planSearchDate;

    /**
     * repairApptId comes from the launching extras. repairScheduleId is taken from the tapped row.
     * The booking request sends both.
     */
    private int repairApptId;
    private int repairScheduleId;
    /**
     * Sent as takenId with every slot query. Nothing in this class changes it from empty.
     */
    private String takenId = "";

    @Override
    protected void init() {
        // Order matters here. initView must create pvTime and the adapter before setListener
        // registers on them. It must also create the Date objects that the range reply later
        // writes into.
        loadExtraData();
        initView();
        setListener();
        loadData(API.GET_ACCIDENT_REPAIRAPPT_DATERANGE, true);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_repair_accident_appointment_list;
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, repairApptId stays 0 and the booking sends 0.
        if (bundle == null) {
            return;
        }
        repairApptId = bundle.getInt("repairApptId");
    }

    private void setListener() {
        findViewById(R.id.accident_btn_back)
                .setOnClickListener(this);
        findViewById(R.id.student_available_plan_rb_date_from)
                .setOnClickListener(this);
        findViewById(R.id.student_available_plan_rb_date_to)
                .setOnClickListener(this);
        findViewById(R.id.student_available_plan_btn_query)
                .setOnClickListener(this);
        pvTime.setOnTimeSelectListener(this);
        mStudentAvailablePlanAdapter.setOnDatePlanListener(this);
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        // All four dates start as now. They are later changed in place, never replaced.
        fromDate = new Date();
        toDate = new Date();
        minDate = new Date();
        maxDate = new Date();
        rbDateFrom = findViewById(R.id.student_available_plan_rb_date_from);
        rbDateTo = findViewById(R.id.student_available_plan_rb_date_to);
        mStudentAvailablePlanList = new ArrayList<>();
        mStudentAvailablePlanListView = findViewById(R.id.student_available_plan_listview);
        mStudentAvailablePlanListView.setPullLoadEnable(false);
        mStudentAvailablePlanListView.setPullRefreshEnable(false);
        mStudentAvailablePlanAdapter = new RepairApptPlanAdapter(this, mStudentAvailablePlanList);
        mStudentAvailablePlanListView.setAdapter(mStudentAvailablePlanAdapter);
        mCircleProgressBar = findViewById(R.id.student_available_plan_progressbar);
        pvTime = new MyTimePickerView(this, MyTimePickerView.Type.YEAR_MONTH_DAY);
        Calendar calendar = Calendar.getInstance();
        // The picker offers only the current year and the next one, with day precision and no
        // wrap-around.
        pvTime.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 1);
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
    }

    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case GET_ACCIDENT_REPAIRAPPT_SCHEDULE:
                // Dates go out in DATE_FORMAT_YMD_. At most 10 slots are asked for per query.
                mParam.addParam("startDate", TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_));
                mParam.addParam("endDate", TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_));
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("takeCount", 10);
                mParam.addParam("takenId", takenId);
                break;
            case POST_ACCIDENT_REPAIRAPPT_APPT:
                mParam.addParam("repairApptId", repairApptId);
                mParam.addParam("repairScheduleId", repairScheduleId);
                break;
        }
        loadData(mParam);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // The spinner is hidden for every reply, including a null one, so a failed query never
        // leaves it spinning.
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (json == null) {
            return;
        }
        switch (api) {
            case GET_ACCIDENT_REPAIRAPPT_DATERANGE:
                ResultRepairGetPlanSearchDate resultTeacherSchedule = fromJson(json,
                        ResultRepairGetPlanSearchDate.class);
                // A failed result stops here. The code below reads getData(), which assumes the data
                // is not null.
                if (!resultTeacherSchedule.isSuccess()) {
                    showToast(resultTeacherSchedule.getFriendlyMessage());
                    return;
                }
                planSearchDate = resultTeacherSchedule.getData();
                initSelectDate();
                break;
            case GET_ACCIDENT_REPAIRAPPT_SCHEDULE:
                ResultGetRepairApptDatedPlan resultStudentAvailablePlan = fromJson(json, ResultGetRepairApptDatedPlan.class);
                if (!resultStudentAvailablePlan.isSuccess()) {
                    showToast(resultStudentAvailablePlan.getFriendlyMessage());
                    return;
                }

                // Items are appended, not replaced. The query click clears the list before
                // requesting, so each query shows only its own results. getItems() is used without
                // a null check.
                List<ResultGetRepairApptDatedPlan.Data.Items> items = resultStudentAvailablePlan.getData().getItems();
                if (items.size() > 0) {
                    mStudentAvailablePlanList.addAll(items);
                }
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                break;
            case POST_ACCIDENT_REPAIRAPPT_APPT:
                Result result = fromJson(json, Result.class);
                showToast(result.getFriendlyMessage());
                if (!result.isSuccess()) {
                    return;
                }
                // The row is removed before finish(), using handledPos stored when the slot was
                // tapped.
                mStudentAvailablePlanList.remove(handledPos);
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                finish();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.accident_btn_back:
                onBackPressed();
                break;
            case R.id.student_available_plan_rb_date_from:
                // The picker opens preset to the current from date. isSelectFrom routes the result
                // back to that end.
                pvTime.setTime(fromDate);
                isSelectFrom = true;
                pvTime.show();
                break;
            case R.id.student_available_plan_rb_date_to:
                pvTime.setTime(toDate);
                isSelectFrom = false;
                pvTime.show();
                break;
            case R.id.student_available_plan_btn_query:
                mCircleProgressBar.setVisibility(View.VISIBLE);
                mStudentAvailablePlanAdapter.clear();
                loadData(API.GET_ACCIDENT_REPAIRAPPT_SCHEDULE, false);
                break;
        }
    }

    @Override
    public void onTimeSelect(Date date) {
        // A selected date is clamped so that minDate ≤ from ≤ to ≤ maxDate. For example, with
        // minDate on the 3rd and toDate on the 10th, choosing the 12th as the from date stores the
        // 10th. For the to date, a pick before fromDate becomes fromDate, and a pick after maxDate
        // becomes maxDate.
        if (isSelectFrom) {
            if (date.before(minDate)) {
                refreshDate(minDate, true);
            } else if (date.after(toDate)) {
                refreshDate(toDate, true);
            } else {
                refreshDate(date, true);
            }
        } else {
            if (date.before(fromDate)) {
                refreshDate(fromDate, false);
            } else if (date.after(maxDate)) {
                refreshDate(maxDate, false);
            } else {
                refreshDate(date, false);
            }
        }
    }

    /**
     * Copies the time into the existing Date rather than assigning, so the field keeps its
     * identity. The button label shows only month and day (DATE_FORMAT_MD).
     */
    private void refreshDate(Date newDate, boolean isUpdateFrom) {
        if (isUpdateFrom) {
            fromDate.setTime(newDate.getTime());
            rbDateFrom.setText(TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_MD));
        } else {
            toDate.setTime(newDate.getTime());
            rbDateTo.setText(TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_MD));
        }
    }

    /**
     * Each date string is split on '-' into year, month and day. The month is reduced by 1 because
     * Calendar months are zero-based, so a month part of "3" becomes index 2. Calendar.set(y, m,
     * d) keeps the current time of day. The bounds and the initial from and to dates therefore
     * carry the hour at which the reply arrived.
     */
    private void initSelectDate() {

        String startDate = planSearchDate.getStartDate();
        String[] split = startDate.split("-");
        int startYear = Integer.parseInt(split[0]);
        int startMonth = Integer.parseInt(split[1]);
        int startDay = Integer.parseInt(split[2]);
        Calendar calendar = Calendar.getInstance();
        calendar.set(startYear, startMonth - 1, startDay);
        minDate.setTime(calendar.getTimeInMillis());
        // The from date starts at the range start, and the to date (below) starts at the range
        // end.
        refreshDate(minDate, true);

        String endDate = planSearchDate.getEndDate();
        split = endDate.split("-");
        int endYear = Integer.parseInt(split[0]);
        int endMonth = Integer.parseInt(split[1]);
        int endDay = Integer.parseInt(split[2]);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(endYear, endMonth - 1, endDay);
        maxDate.setTime(endCalendar.getTimeInMillis());
        refreshDate(maxDate, false);
    }

    /**
     * 预约
     */
    @Override
    public void onDatePlan(int position) {
        // These values must be stored before the dialog opens, because the confirmed request reads
        // repairScheduleId and the success reply removes the row at handledPos.
        handledPos = position;
        handledPlan = mStudentAvailablePlanList.get(position);
        repairScheduleId = handledPlan.getRepairScheduleId();
        showAddPlanConfirmDialog();
    }

    private void showAddPlanConfirmDialog() {
        CustomAlertDialog mCustomAlertDialog = new CustomAlertDialog(this);
        mCustomAlertDialog.setTitle(R.string.confirm_to_date);
        mCustomAlertDialog.setLeftButton(R.string.cancel);
        mCustomAlertDialog.setRightButton(R.string.ok);
        TextView contentView = new TextView(this);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(16);
        // The prompt combines the slot's schedule time and weekday into one question.
        contentView.setText("预约" + handledPlan.getScheduleTime()
                + " " + handledPlan.getScheduleTimeDayOfWeek() + "？");
        contentView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCustomAlertDialog.addContentView(contentView);
        // Cancel only closes the dialog. Confirm posts the booking using the schedule id stored in
        // onDatePlan.
        mCustomAlertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                loadData(API.POST_ACCIDENT_REPAIRAPPT_APPT, true);
            }
        });
        mCustomAlertDialog.show();
    }
}
