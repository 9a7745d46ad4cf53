/*
 * Shows a student's bookable lesson plans for a chosen training base and date range, and lets the
 * student open one for booking. On start it asks the server for the allowed date window and the
 * list of bases. The window sets minDate and maxDate and fills both date buttons. The first base
 * becomes the default and fills the address row. The query button logs a visit and then requests
 * plans for fromDate to toDate, the base and an optional vehicle number, and the results go into
 * the adapter's list. initParams attaches each API's arguments before loadData(param), and
 * disposeResult handles each response by API, including the add-plan reply, which can lead to
 * choosing a school bus line that is saved with SET_SCHOOL_BUS.
 */
package com.talsatix.dfssclub.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CanAvailableActivity;
import com.talsatix.dfssclub.activity.MapGoActivity;
import com.talsatix.dfssclub.adapter.StudentAvailablePlanAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.TrainingBase;
import com.talsatix.dfssclub.dialog.BusLineChooseDialog;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.dialog.OnBusLineClickLister;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.PlanSearchDate;
import com.talsatix.dfssclub.model.SchoolBusLineChooose;
import com.talsatix.dfssclub.model.StudentAvailablePlan;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultAddPlan;
import com.talsatix.dfssclub.result.ResultGetPlanSearchDate;
import com.talsatix.dfssclub.result.ResultGetStudentAvailablePlan;
import com.talsatix.dfssclub.result.ResultSchoolBusList;
import com.talsatix.dfssclub.result.ResultTrainingBaseList;
import com.talsatix.dfssclub.view.ChoiceBoxView;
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
 * Serves as its own listener for button clicks, date-picker selections, plan-row taps and edits to
 * the vehicle-number box, so all of these end up in the methods below.
 */
public class StudentAvailablePlanFragment2 extends DataLoadFragment implements
        View.OnClickListener, MyTimePickerView.OnTimeSelectListener,
        StudentAvailablePlanAdapter.OnDatePlanListener, TextWatcher {

    private CircleProgressBar mCircleProgressBar;
    private WaterDropListView mStudentAvailablePlanListView;
    private RadioButton rbDateFrom;
    private RadioButton rbDateTo;
    private EditText etInput;
    /**
     * Mirrors the search box on every keystroke. While empty, the plan query leaves the vehicleNum
     * parameter out; it is also passed along when a row is tapped.
     */
    private String vehicleNum = "";

    /**
     * input new CarClass
     */
    private TextView new_class_name;
    /**
     * Base picker. Its choices are refilled from classTypes each time it is opened, not once at
     * setup.
     */
    private ChoiceBoxView ChoiceCarClass;
    private TrainingBase lines;
    /**
     * Base list from GET_TRAINING_BASE_LIST. While it is null or empty, tapping the base name does
     * nothing.
     */
    private List<TrainingBase> classTypes;
    /**
     * Sent with each plan query. It is set from the first base in the list, then replaced by each
     * pick.
     */
    private String trainingBaseId;
    private String address; //分训练场地址
    /**
     * A zero longitude or latitude hides the navigation button, so the default 0 keeps it hidden
     * until a base with both coordinates is set.
     */
    private double longitude;//分训练场地址经度
    private double latitude;//分训练场地址纬度
    /**
     * Stays null until a base is known, and the query button refuses to run while it is null.
     */
    private String trainingBaseName;//分训练场地名称
    //是否正在加载
    private boolean isloading = false;


    /**
     * fromDate and toDate are changed in place through setTime, so they keep their own Date
     * objects even after being set from minDate or maxDate.
     */
    private Date fromDate;

    private Date toDate;

    /**
     * Records which date button opened the shared picker, so onTimeSelect knows which bound to
     * update.
     */
    private boolean isSelectFrom;

    /**
     * Server-provided date window. Until initSelectDate runs, both hold the fragment's creation
     * time.
     */
    private Date minDate;
    private Date maxDate;

    private PlanSearchDate planSearchDate;

    /**
     * A single picker is shared by both date buttons; setTime presets it to the bound being
     * edited.
     */
    private MyTimePickerView pvTime;

    private List<StudentAvailablePlan> mStudentAvailablePlanList;
    private StudentAvailablePlanAdapter mStudentAvailablePlanAdapter;
    /**
     * handledPlan and handledPos are set when a row is tapped. Add-plan parameters read
     * handledPlan, and the add-plan response removes the row at handledPos.
     */
    private StudentAvailablePlan handledPlan;
    private int handledPos;
    private TextView textT;
    private LinearLayout layout_address;
    private LinearLayout layout_layout_address;
    private TextView tv_go_to_this;
    private TextView tv_address;
    private BusLineChooseDialog busLineChooseDialog;
    /**
     * Bus line list picker. A pick updates the dialog's label and the schoolBusId sent with
     * SET_SCHOOL_BUS.
     */
    private ChoiceBoxView choiceBusLine;
    private SchoolBusLineChooose schoolBusLineChooose;
    /**
     * First set to the add-plan response's default id, then replaced when the student picks a
     * line.
     */
    private String schoolBusId;
    private String drivingSchoolId;
    /**
     * These three flags are copied from the add-plan response and control the dialog: its content,
     * whether the bus row shows, and whether a bus must be chosen before OK does anything.
     */
    private boolean showSchoolBus = false;
    private boolean showDialog = false;
    private boolean mustSelectSchoolBus = false;
    /**
     * Taken from the add-plan response and sent back unchanged with SET_SCHOOL_BUS.
     */
    private String ids = "";
    private String defaultSelectedSchoolBusId = "";
    private String lineName;
    /**
     * Stays null until a school bus list response arrives. The add-plan handler searches it to
     * match the default bus id.
     */
    private ArrayList<SchoolBusLineChooose> schoolBusLineChoooses = null;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_student_available_plan2;
    }

    /**
     * initView must run before setListener, because setListener uses the picker, adapter and input
     * box that initView creates. Both run before the requests so their responses find the views
     * ready.
     */
    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.CAR_APPT_DFSS_PLAN_SEARCH_DATE, true);
        loadData(API.GET_TRAINING_BASE_LIST, false);
    }

    /**
     * Builds the views and pickers. The address views start hidden and appear only once a base
     * with an address or coordinates is set.
     */
    private void initView() {
        layout_layout_address = (LinearLayout)findViewById(R.id.layout_layout_address);
        layout_address = (LinearLayout)findViewById(R.id.layout_address);
        tv_address = (TextView)findViewById(R.id.tv_address);
        tv_go_to_this = (TextView)findViewById(R.id.tv_go_to_this);

        layout_layout_address.setVisibility(View.GONE);
        layout_address.setVisibility(View.GONE);
        tv_address.setVisibility(View.GONE);
        tv_go_to_this.setVisibility(View.GONE);


        new_class_name = (TextView) findViewById(R.id.new_class_name);
        // Copies the picked base into the shared fields, just as the base-list response does for
        // the first item. An empty address makes the address views INVISIBLE but the button GONE.
        // For example, an empty address with coordinates 0,0 hides the outer row, because neither
        // child is VISIBLE.
        ChoiceCarClass = new ChoiceBoxView(getActivity(), new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object newT) {
                lines = (TrainingBase) newT;
                final TrainingBase choice = lines;
                new_class_name.setText(choice.getTrainingBaseName());
                trainingBaseId = lines.getTrainingBaseId();
                address = choice.getAddress();
                longitude = choice.getLongitude();
                latitude = choice.getLatitude();
                trainingBaseName = choice.getTrainingBaseName();

                tv_address.setText(address);
                tv_address.setVisibility(TextUtils.isEmpty(address) ? View.INVISIBLE : View.VISIBLE);
                layout_address.setVisibility(TextUtils.isEmpty(address) ? View.INVISIBLE : View.VISIBLE);

                boolean isShowGoTo = longitude != 0 && latitude != 0;
                tv_go_to_this.setVisibility(isShowGoTo ? View.VISIBLE : View.GONE);

                boolean showlayout = layout_address.getVisibility() == View.VISIBLE || tv_go_to_this.getVisibility() == View.VISIBLE;
                layout_layout_address.setVisibility(showlayout ? View.VISIBLE : View.GONE);
            }

        });

        // Placeholder dates. Later code changes them in place rather than replacing them.
        fromDate = new Date();
        toDate = new Date();
        minDate = new Date();
        maxDate = new Date();

        rbDateFrom = (RadioButton) findViewById(R.id.student_available_plan_rb_date_from);
        rbDateTo = (RadioButton) findViewById(R.id.student_available_plan_rb_date_to);
        textT = (TextView) findViewById(R.id.tv_show_text);
        etInput = (EditText) findViewById(R.id.ava_search_et_input);

        mStudentAvailablePlanList = new ArrayList<StudentAvailablePlan>();

        mStudentAvailablePlanListView = (WaterDropListView) findViewById(R.id.student_available_plan_listview);
        // Pull-to-refresh and pull-to-load are both off, so the list changes only through the
        // query button and add-plan responses.
        mStudentAvailablePlanListView.setPullLoadEnable(false);
        mStudentAvailablePlanListView.setPullRefreshEnable(false);
        mStudentAvailablePlanAdapter = new StudentAvailablePlanAdapter(mContext, mStudentAvailablePlanList);
        mStudentAvailablePlanListView.setAdapter(mStudentAvailablePlanAdapter);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.student_available_plan_progressbar);

        pvTime = new MyTimePickerView(mContext, MyTimePickerView.Type.YEAR_MONTH_DAY);

        // Limits the picker to the current year and the next one; onTimeSelect still clamps
        // selections to the server window.
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        pvTime.setRange(currentYear, currentYear + 1);

        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        busLineChooseDialog = new BusLineChooseDialog(mContext);

        // OK acts only when a bus is both shown and required. If the label still holds the
        // placeholder text, it shows a toast instead of sending SET_SCHOOL_BUS.
        busLineChooseDialog.setOnBusLineClickListener(new OnBusLineClickLister() {
            @Override
            public void clickBusLine() {
                choiceBusLine.show();
            }

            @Override
            public void clickOk() {
                if (mustSelectSchoolBus && showSchoolBus) {
                    if (busLineChooseDialog.getBusLineName().equals("请选择")) {
                        showToast("请选择班车");
                    } else {
                        loadData(API.SET_SCHOOL_BUS, true);
                    }
                }
            }

            @Override
            public void clickCancel() {
            }
        });
        // Stores the picked line's id, name and driving school id, and puts its name on the dialog
        // label so the OK check sees a real choice.
        choiceBusLine = new ChoiceBoxView(getActivity(), new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object newT) {

                schoolBusLineChooose = (SchoolBusLineChooose) newT;


                busLineChooseDialog.setBusLineName(schoolBusLineChooose.getLineName());
                lineName = schoolBusLineChooose.getLineName();
                schoolBusId = schoolBusLineChooose.getSchoolBusId();
                drivingSchoolId = schoolBusLineChooose.getDrivingSchoolId();
            }

        });


    }

    /**
     * Makes this fragment the click handler for each of the six views, so each id must exist in
     * the layout, and also connects the picker, row taps and text changes.
     */
    private void setListener() {
        int[] ids = new int[]{
                R.id.student_available_plan_rb_date_from,
                R.id.student_available_plan_rb_date_to,
                R.id.student_available_plan_btn_query,
                R.id.layout_new_class,
                R.id.new_class_name,
                R.id.tv_go_to_this,
        };

        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }

        pvTime.setOnTimeSelectListener(this);

        mStudentAvailablePlanAdapter.setOnDatePlanListener(this);
        etInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A fresh list is built each time the picker opens, so the picker never holds a
            // reference to classTypes itself.
            case R.id.layout_new_class:
            case R.id.new_class_name:
                if (classTypes == null || classTypes.size() == 0) {
                    return;
                }
                ArrayList list = new ArrayList<>();
                list.addAll(classTypes);
                ChoiceCarClass.setDrivingSchools(list);
                ChoiceCarClass.show();
                break;
            case R.id.student_available_plan_btn_query:
                // trainingBaseName is null until the base list or a pick sets it, so pressing
                // query before then shows the same prompt.
                if (trainingBaseName == null || trainingBaseName.equals("请选择")) {
                    showToast("请选择分训练场");
                    return;
                }
                // A visit-log request goes out before the plan request. The adapter is cleared
                // first because the plan response adds to the list rather than replacing it.
                if (isloading) return;
                loadData(API.CAR_VISIT_ADD, false);
                isloading = true;
                mCircleProgressBar.setVisibility(View.VISIBLE);
                textT.setVisibility(View.GONE);
                mStudentAvailablePlanAdapter.clear();
                loadData(API.CAR_APPT_DFSS_AVAILABLE_PLANS, false);
                break;
            // Presets the picker to the current bound so it opens on that date rather than today.
            case R.id.student_available_plan_rb_date_from:
                pvTime.setTime(fromDate);
                isSelectFrom = true;
                pvTime.show();
                break;
            case R.id.student_available_plan_rb_date_to:
                pvTime.setTime(toDate);
                isSelectFrom = false;
                pvTime.show();
                break;
            // Passes the selected base's coordinates, address and name to the map screen.
            case R.id.tv_go_to_this://定位
                Bundle bundle = new Bundle();
                bundle.putDouble("latitude", latitude);
                bundle.putDouble("longitude", longitude);
                bundle.putString("address", address);
                bundle.putString("trainingBaseName", trainingBaseName);
                switchActivity(MapGoActivity.class,bundle);
                break;
        }

    }

    /**
     * Clamps the picked date to keep minDate ≤ fromDate ≤ toDate ≤ maxDate. For example, with
     * minDate March 5 and toDate March 20, picking March 1 for the start gives March 5, and
     * picking March 25 gives March 20. The end date is clamped between fromDate and maxDate in the
     * same way.
     */
    @Override
    public void onTimeSelect(Date date) {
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
     * Copies the milliseconds rather than the reference, so later changes to minDate or maxDate
     * don't move the selected bounds. The button shows only the month and day.
     */
    private void refreshDate(Date date, boolean isFromDate) {

        if (isFromDate) {
            fromDate.setTime(date.getTime());
            rbDateFrom.setText(TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_MD));
        } else {
            toDate.setTime(date.getTime());
            rbDateTo.setText(TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_MD));
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            // Sends the chosen line together with the ids from the last add-plan response.
            case SET_SCHOOL_BUS:
                param.addParam("schoolBusId", schoolBusId);
                param.addParam("ids", ids);
                break;
            case CAR_VISIT_ADD:
                // Uses the global driving school id, not the one from the bus pick.
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("from", "CarApptQueryCount");
                break;
            case CAR_APPT_DFSS_AVAILABLE_PLANS:
                // Both bounds are sent as full dates. The vehicle number is added only when the
                // box is non-empty.
                param.addParam("fromDate", TimeUtil.getTimeByFormat(fromDate, TimeUtil.DATE_FORMAT_YMD_));
                param.addParam("toDate", TimeUtil.getTimeByFormat(toDate, TimeUtil.DATE_FORMAT_YMD_));
                param.addParam("trainingBaseId", trainingBaseId);
                if (!TextUtils.isEmpty(vehicleNum)) {
                    param.addParam("vehicleNum", vehicleNum);
                }

                break;
            case CAR_APPT_DFSS_ADD_PLAN:
                // Reads handledPlan, which is set only by onDatePlan, so a row must have been
                // tapped before this request.
                param.addParam("datingCarDate", handledPlan.getDatingCarDate());
                param.addParam("lessonId", handledPlan.getLessonID());
                param.addParam("trainingTimeSlotId", handledPlan.getTrainingTimeSlotId());
                break;
            default:
                break;
        }
        // Every API is sent from here, including those with no parameters added above.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Hides the progress bar for every response before any API-specific handling.
        mCircleProgressBar.setVisibility(View.INVISIBLE);
        if (result == null) {
            // A null result means no usable response. Only the plan query clears isloading here,
            // so the query button works again.
            if (api == API.CAR_APPT_DFSS_AVAILABLE_PLANS) isloading = false;
            return;
        }
        Result resultAny;
        switch (api) {

            case GET_TRAINING_BASE_LIST:
                ResultTrainingBaseList resultTrainingBaseList = fromJson(result, ResultTrainingBaseList.class);
                if (!resultTrainingBaseList.isSuccess()) {
                    showToast(resultTrainingBaseList.getFriendlyMessage());
                    return;
                }
                // An empty list leaves classTypes and trainingBaseName as they were, so the picker
                // stays closed and queries stay blocked.
                if (resultTrainingBaseList.getData().getItems() == null || resultTrainingBaseList.getData().getItems().size() == 0) {
                    return;
                }
                // Makes the first base the default, filling the same fields and address visibility
                // as a manual pick.
                trainingBaseId = resultTrainingBaseList.getData().getItems().get(0).getTrainingBaseId();
                new_class_name.setText(resultTrainingBaseList.getData().getItems().get(0).getTrainingBaseName());
                classTypes = resultTrainingBaseList.getData().getItems();
                trainingBaseName = resultTrainingBaseList.getData().getItems().get(0).getTrainingBaseName();
                address = resultTrainingBaseList.getData().getItems().get(0).getAddress();
                longitude = resultTrainingBaseList.getData().getItems().get(0).getLongitude();
                latitude = resultTrainingBaseList.getData().getItems().get(0).getLatitude();

                tv_address.setText(address);
                tv_address.setVisibility(TextUtils.isEmpty(address) ? View.INVISIBLE : View.VISIBLE);
                layout_address.setVisibility(TextUtils.isEmpty(address) ? View.INVISIBLE : View.VISIBLE);

                boolean isShowGoTo = longitude != 0 && latitude != 0;
                tv_go_to_this.setVisibility(isShowGoTo ? View.VISIBLE : View.GONE);

                boolean showlayout = layout_address.getVisibility() == View.VISIBLE || tv_go_to_this.getVisibility() == View.VISIBLE;
                layout_layout_address.setVisibility(showlayout ? View.VISIBLE : View.GONE);
                break;

            case CAR_APPT_DFSS_PLAN_SEARCH_DATE:
                ResultGetPlanSearchDate resultGetPlanSearchDate = fromJson(result, ResultGetPlanSearchDate.class);
                // On failure, the handler stops after the toast.
                if (!resultGetPlanSearchDate.isSuccess()) {
                    showToast(resultGetPlanSearchDate.getFriendlyMessage());
                    return;
                }
                // Shows the server prompt in the text view that the query button hides, then
                // applies the date window.
                String prompt = resultGetPlanSearchDate.getData().getPrompt();
                textT.setText(prompt);
                planSearchDate = resultGetPlanSearchDate.getData();
                initSelectDate();
                break;
            case GET_SCHOOL_BUS_LIST:
                ResultSchoolBusList resultSchoolBusList = fromJson(result, ResultSchoolBusList.class);
                if (!resultSchoolBusList.isSuccess()) {
                    showToast(resultSchoolBusList.getFriendlyMessage());
                    return;
                }
                // Stores the lines for the add-plan handler's default lookup and fills the line
                // picker.
                schoolBusLineChoooses = (ArrayList<SchoolBusLineChooose>) resultSchoolBusList.getData().getItems();
                choiceBusLine.setDrivingSchools((ArrayList) schoolBusLineChoooses);

                break;
            case SET_SCHOOL_BUS:
                resultAny = fromJson(result, Result.class);
                // Success is silent; only a failure shows a message.
                if (!resultAny.isSuccess()) {
                    showToast(resultAny.getFriendlyMessage());
                }
                break;
            case CAR_APPT_DFSS_AVAILABLE_PLANS:
                ResultGetStudentAvailablePlan resultGetStudentAvailablePlan = fromJson(result, ResultGetStudentAvailablePlan.class);

                // Cleared before the success check, so a failed query also re-enables the button.
                isloading = false;
                if (!resultGetStudentAvailablePlan.isSuccess()) {
                    showToast(resultGetStudentAvailablePlan.getFriendlyMessage());
                } else {
                    List<StudentAvailablePlan> plans = resultGetStudentAvailablePlan.getData().getPlans();
                    // The list was cleared when the query started, so these plans make up the
                    // whole result.
                    if (plans.size() > 0) {
                        mStudentAvailablePlanList.addAll(plans);
                    }
                    mStudentAvailablePlanAdapter.notifyDataSetChanged();
                }
                break;
            case CAR_APPT_DFSS_ADD_PLAN:
                ResultAddPlan resultAddPlan = fromJson(result, ResultAddPlan.class);
                // On failure the tapped row stays in the list and no message is shown.
                if (!resultAddPlan.isSuccess()) {
                    return;
                } else {
                    ids = resultAddPlan.getData().getIds();
                    defaultSelectedSchoolBusId = resultAddPlan.getData().getDefaultSelectedSchoolBusId();
                    showDialog = resultAddPlan.getData().isShowDialog();
                    showSchoolBus = resultAddPlan.getData().isShowSchoolBus();
                    mustSelectSchoolBus = resultAddPlan.getData().isMustSelectSchoolBus();

                    if (showDialog) {
                        // The message can contain a literal backslash followed by n, which becomes
                        // a real line break here.
                        String content = resultAddPlan.getFriendlyMessage().replace("\\n", "\n");
                        busLineChooseDialog.setContext(content);//提示内容
                        busLineChooseDialog.setShowbuslineview(showSchoolBus);//是否显示班车线路
                        // When a bus is required there is no cancel button, so OK, with its
                        // placeholder check, is the only way out.
                        busLineChooseDialog.setShowCancel(!mustSelectSchoolBus);
                        if (showSchoolBus) {
                            boolean hasSetBus = false;
                            schoolBusId = defaultSelectedSchoolBusId;
                            // Every entry is scanned with no break, so if several lines share the
                            // default id, the last match sets the shown line name. No line
                            // matches while schoolBusLineChoooses is null, until
                            // GET_SCHOOL_BUS_LIST returns.
                            for (int i = 0; schoolBusLineChoooses != null && schoolBusLineChoooses.size() > i; i++) {
                                if (schoolBusLineChoooses.get(i).getSchoolBusId().equals(defaultSelectedSchoolBusId)) {
                                    busLineChooseDialog.setBusLineName(schoolBusLineChoooses.get(i).getLineName());
                                    schoolBusId = schoolBusLineChoooses.get(i).getSchoolBusId();
                                    hasSetBus = true;
                                }
                            }
                            // With no matching line, the label is set to empty rather than to the
                            // placeholder text.
                            if (!hasSetBus) busLineChooseDialog.setBusLineName("");
                            choiceBusLine.show();
                        }
                    } else {
                        showToast(resultAddPlan.getFriendlyMessage());
                    }
                }
                if (resultAddPlan.getData().isShowDialog()) {
                    busLineChooseDialog.setShowbuslineview(resultAddPlan.getData().isShowSchoolBus());
                }

                // Removes the booked row. handledPos must still point at the tapped plan, so the
                // list must not have changed since the tap.
                mStudentAvailablePlanList.remove(handledPos);
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Parses minDate and maxDate as year-month-day strings split on hyphens. One is subtracted
     * from the month because Calendar months start at 0: parts Y, 03, 05 become set(Y, 2, 5). The
     * time of day stays at the current time. The window then becomes the default range, since
     * fromDate is set to minDate and toDate to maxDate. A string without three numeric parts
     * throws.
     */
    private void initSelectDate() {
        String minDateStr = planSearchDate.getMinDate();
        String[] minDates = minDateStr.split("-");
        int minYear = Integer.parseInt(minDates[0]);
        int minMonth = Integer.parseInt(minDates[1]);
        int minDay = Integer.parseInt(minDates[2]);
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(minYear, minMonth - 1, minDay);
        minDate.setTime(minCalendar.getTimeInMillis());
        refreshDate(minDate, true);

        String maxDateStr = planSearchDate.getMaxDate();
        String[] maxDates = maxDateStr.split("-");
        int maxYear = Integer.parseInt(maxDates[0]);
        int maxMonth = Integer.parseInt(maxDates[1]);
        int maxDay = Integer.parseInt(maxDates[2]);
        Calendar maxCalendar = Calendar.getInstance();
        maxCalendar.set(maxYear, maxMonth - 1, maxDay);
        maxDate.setTime(maxCalendar.getTimeInMillis());
        refreshDate(maxDate, false);
    }

    /**
     * Records the tapped row for later add-plan handling and opens the detail screen with the
     * plan's fields and the current vehicle number.
     */
    @Override
    public void onDatePlan(int pos) {
        handledPos = pos;
        handledPlan = mStudentAvailablePlanList.get(pos);
        Bundle bundle = new Bundle();
        bundle.putString("datingCarDate", handledPlan.getDatingCarDate());
        bundle.putString("trainingTimeSlotId", handledPlan.getTrainingTimeSlotId());
        bundle.putString("trainingTimeSlotName", handledPlan.getTrainingTimeSlotName());
        bundle.putString("vehicleNum", vehicleNum);
        bundle.putString("lessonName", handledPlan.getLessonName());
        bundle.putString("dayOfWeek", handledPlan.getDayOfWeek());
        bundle.putString("lessonId", handledPlan.getLessonID());
        bundle.putBoolean("isMorning", handledPlan.isMorning());
        bundle.putBoolean("disableGetVehicleByTimeSlot", handledPlan.isDisableGetVehicleByTimeSlot());
        switchActivity(CanAvailableActivity.class, bundle);
    }

    /**
     * Builds the confirmation text. Plans flagged as morning get a wording that asks the student
     * to confirm booking an early-hours slot. OK sends the add-plan request for handledPlan;
     * cancel does nothing.
     */
    private void showAddPlanConfirmDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle(R.string.confirm_to_date);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);

        TextView confirmView = new TextView(mContext);
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextSize(16);
        String morningContext = handledPlan.getDatingCarDate() + " " + handledPlan.getTrainingTimeSlotName() + "是凌晨时段，您确认预约吗？";
        String context = "预约" + handledPlan.getDatingCarDate() + " " + handledPlan.getTrainingTimeSlotName() + "？";
        confirmView.setText(handledPlan.isMorning() ? morningContext : context);
        confirmView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(confirmView);

        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                loadData(API.CAR_APPT_DFSS_ADD_PLAN, true);
            }

            @Override
            public void onLeftClick() {
            }
        });

        dialog.show();
    }

    /**
     * Keeps vehicleNum in step with the box, so both the query and the row tap use the latest
     * text.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        vehicleNum = s.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
