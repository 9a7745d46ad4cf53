/*
 * Lets a student pick a training base, optionally enter a vehicle number, and move on to time-slot
 * booking screens. Init fires four requests (search-date prompt, training bases, student profile,
 * booking progress), and each response is handled by its own case in disposeResult, which fills
 * the views and the shared fields. initParams adds request parameters from those fields before
 * dispatching. Base details come either from the first item of the base list or from the base
 * picker. An add-plan result can open the bus-line dialog, whose OK button sends SET_SCHOOL_BUS
 * with the chosen bus id and the ids returned by add-plan.
 */
package com.talsatix.dfssclub.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.CanAvailableActivity;
import com.talsatix.dfssclub.activity.MapGoActivity;
import com.talsatix.dfssclub.activity.PlanTimeActivity;
import com.talsatix.dfssclub.adapter.ProgressApptAdapter;
import com.talsatix.dfssclub.adapter.StudentAvailablePlanGrpByDateAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.TrainingBase;
import com.talsatix.dfssclub.dialog.BusLineChooseDialog;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.dialog.OnBusLineClickLister;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.PlanSearchDate;
import com.talsatix.dfssclub.model.PlanTimeEvent;
import com.talsatix.dfssclub.model.SchoolBusLineChooose;
import com.talsatix.dfssclub.model.StudentAvailablePlan;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultAddPlan;
import com.talsatix.dfssclub.result.ResultCarApptProgress;
import com.talsatix.dfssclub.result.ResultGetPlanSearchDate;
import com.talsatix.dfssclub.result.ResultGetStudentAvailablePlanGrpByDate;
import com.talsatix.dfssclub.result.ResultSchoolBusList;
import com.talsatix.dfssclub.result.ResultStudentProfile;
import com.talsatix.dfssclub.result.ResultTrainingBaseList;
import com.talsatix.dfssclub.view.ChoiceBoxView;
import com.talsatix.dfssclub.view.MyTimePickerView;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.view.NoScrollListView;
import com.neusmart.common.view.materialloadingprogressbar.CircleProgressBar;
import com.neusmart.common.view.waterdroplistview.WaterDropListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class StudentAvailablePlanFragment extends DataLoadFragment implements View.OnClickListener, TextWatcher, StudentAvailablePlanGrpByDateAdapter.OnDatePlanListener, CompoundButton.OnCheckedChangeListener {

    private TextView textT;
    private EditText etInput;
    private TextView tv_name;
    private TextView tv_progress_prompt;
    private TextView tv_trainPriceName;
    private TextView tv_address;
    private TextView tv_go_to_this;

    /**
     * Date groups from the grouped-plans response; each group holds its own plan list, indexed as
     * group then plan in onDatePlan.
     */
    private List<ResultGetStudentAvailablePlanGrpByDate.Data.Items> mStudentAvailablePlanList;
    private StudentAvailablePlanGrpByDateAdapter mStudentAvailablePlanAdapter;
    private WaterDropListView mStudentAvailablePlanListView;
    private CircleProgressBar mCircleProgressBar;
    private PlanSearchDate planSearchDate;
    /**
     * Set by onDatePlan; CAR_APPT_DFSS_ADD_PLAN reads its date, lesson and slot ids, and the
     * confirm dialog reads its labels.
     */
    private StudentAvailablePlan handledPlan;
    private int handledPos;
    private CheckBox cb_show_vehicleNum;
    private LinearLayout layout_vehicle_num;
    private LinearLayout ll_progress_prompt;
    private LinearLayout ll_yue_che_type;
    private RadioButton rb_tab1;
    private RadioButton rb_tab2;
    private MyTimePickerView pvTime;

    private LinearLayout layout_layout_address;
    private LinearLayout layout_address;

    private BusLineChooseDialog busLineChooseDialog;
    private SchoolBusLineChooose schoolBusLineChooose;
    /**
     * These three flags are copied from each successful add-plan result and decide how the bus
     * dialog behaves and whether OK must send a bus choice.
     */
    private boolean showSchoolBus = false;
    private boolean showDialog = false;
    private boolean mustSelectSchoolBus = false;
    /**
     * Returned by add-plan and sent back unchanged with SET_SCHOOL_BUS.
     */
    private String ids = "";
    private String defaultSelectedSchoolBusId = "";
    /**
     * Stays null until GET_SCHOOL_BUS_LIST succeeds; the default-bus lookup after add-plan
     * tolerates null.
     */
    private ArrayList<SchoolBusLineChooose> schoolBusLineChoooses = null;
    private ChoiceBoxView choiceBusLine;
    private String lineName;
    private String vehicleNum = "";
    /**
     * Checked by the query button and cleared whenever a grouped-plans response arrives, success
     * or failure.
     */
    private boolean isloading = false;
    /**
     * Mirrors the vehicle-number checkbox and decides whether the typed number is forwarded by the
     * query button.
     */
    private boolean isShowVehicleNum = false;

    private String carApptUrlOfTrainingHourPurchase;
    private String drivingSchoolId;
    private String schoolBusId;
    /**
     * The same list instance is handed to apptAdapter, so the progress case refills it in place
     * and only needs notifyDataSetChanged.
     */
    private List<ResultCarApptProgress.Data.Items> progressItemList;
    private NoScrollListView progress_list;
    private ProgressApptAdapter apptAdapter;
    private boolean isSelectFrom;

    /**
     * Date-group index of the last tapped plan.
     */
    private int pos;

    private RadioGroup rg_available_type;
    private LinearLayout layout_you_shi;
    private TextView tv_you_shi;
    /**
     * Stays 0 unless the progress response supports every training way, or a tab sets it to 1 or
     * 2.
     */
    private int trainingWay = 0;


    /**
     * initView must run first because setListener attaches to the adapter and views it creates;
     * the four loads follow once both are ready.
     */
    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.CAR_APPT_DFSS_PLAN_SEARCH_DATE, true);
        loadData(API.GET_TRAINING_BASE_LIST, false);
        loadData(API.GET_STUDENT_PROFILE, false);
        loadData(API.GET_CARAPPT_DFSS_PROGRESS, false);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_student_available_plan;
    }

    private void initView() {
        rg_available_type = (RadioGroup) findViewById(R.id.rg_available_type);
        rb_tab1 = (RadioButton) findViewById(R.id.rb_tab1);
        rb_tab2 = (RadioButton) findViewById(R.id.rb_tab2);
        // The second tab stays hidden until the progress response reports that every training way
        // is supported.
        rb_tab2.setVisibility(View.GONE);
        tv_you_shi = (TextView) findViewById(R.id.tv_you_shi);
        layout_you_shi = (LinearLayout) findViewById(R.id.layout_you_shi);
        // INVISIBLE rather than GONE, so the remark row keeps its space in the layout while empty.
        layout_you_shi.setVisibility(View.INVISIBLE);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_progress_prompt = (TextView) findViewById(R.id.tv_progress_prompt);
        tv_trainPriceName = (TextView) findViewById(R.id.tv_trainPriceName);
        cb_show_vehicleNum = (CheckBox) findViewById(R.id.cb_show_vehicleNum);
        layout_vehicle_num = (LinearLayout) findViewById(R.id.layout_vehicle_num);
        ll_progress_prompt = (LinearLayout) findViewById(R.id.ll_progress_prompt);
        layout_vehicle_num.setVisibility(View.GONE);


        ll_yue_che_type = (LinearLayout) findViewById(R.id.ll_yue_che_type);
        ll_yue_che_type.setVisibility(View.GONE);

        layout_layout_address = (LinearLayout) findViewById(R.id.layout_layout_address);
        layout_address = (LinearLayout) findViewById(R.id.layout_address);

        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_go_to_this = (TextView) findViewById(R.id.tv_go_to_this);
        layout_layout_address.setVisibility(View.GONE);
        layout_address.setVisibility(View.GONE);
        tv_address.setVisibility(View.GONE);
        tv_go_to_this.setVisibility(View.GONE);

        new_class_name = (TextView) findViewById(R.id.new_class_name);
        // The base picker overwrites every base field, so the query and navigate buttons use the
        // new base. The visibility rules match the base-list case: with address "A" and longitude
        // 0, the address row shows, the navigate link is GONE, and the outer container stays
        // visible because one child is visible.
        ChoiceCarClass = new ChoiceBoxView(getActivity(), new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object model) {
                lines = (TrainingBase) model;
                new_class_name.setText(lines.getTrainingBaseName());
                trainingBaseId = lines.getTrainingBaseId();
                address = lines.getAddress();
                longitude = lines.getLongitude();
                latitude = lines.getLatitude();
                trainingBaseName = lines.getTrainingBaseName();

                tv_address.setText(address);
                tv_address.setVisibility(TextUtils.isEmpty(address) ? View.INVISIBLE : View.VISIBLE);
                layout_address.setVisibility(TextUtils.isEmpty(address) ? View.INVISIBLE : View.VISIBLE);
                tv_go_to_this.setVisibility((longitude == 0 || latitude == 0) ? View.GONE : View.VISIBLE);
                layout_layout_address.setVisibility((layout_address.getVisibility() == View.VISIBLE || tv_go_to_this.getVisibility() == View.VISIBLE) ? View.VISIBLE : View.GONE);
            }
        });

        progress_list = (NoScrollListView) findViewById(R.id.progress_list);
        progressItemList = new ArrayList<>();
        apptAdapter = new ProgressApptAdapter(getActivity(), progressItemList);
        progress_list.setAdapter(apptAdapter);
        textT = (TextView) findViewById(R.id.tv_show_text);
        etInput = (EditText) findViewById(R.id.ava_search_et_input);
        mStudentAvailablePlanList = new ArrayList<>();
        mStudentAvailablePlanListView = (WaterDropListView) findViewById(R.id.student_available_plan_listview);
        // Hidden until a grouped-plans response returns at least one item.
        mStudentAvailablePlanListView.setVisibility(View.GONE);

        // Pull-to-load and pull-to-refresh are both off, so rows arrive only through the
        // grouped-plans response.
        mStudentAvailablePlanListView.setPullLoadEnable(false);
        mStudentAvailablePlanListView.setPullRefreshEnable(false);

        mStudentAvailablePlanAdapter = new StudentAvailablePlanGrpByDateAdapter(mContext, mStudentAvailablePlanList);
        mStudentAvailablePlanListView.setAdapter(mStudentAvailablePlanAdapter);

        mCircleProgressBar = (CircleProgressBar) findViewById(R.id.student_available_plan_progressbar);

        busLineChooseDialog = new BusLineChooseDialog(mContext);
        // The dialog's OK acts only when the add-plan result both showed and required a bus. In
        // every other case, clickOk and clickCancel do nothing here.
        busLineChooseDialog.setOnBusLineClickListener(new OnBusLineClickLister() {
            @Override
            public void clickBusLine() {
                choiceBusLine.show();
            }

            @Override
            public void clickOk() {
                if (mustSelectSchoolBus && showSchoolBus) {
                    // Compares the displayed line name with the placeholder label, so a line must
                    // have been picked through choiceBusLine.
                    if (busLineChooseDialog.getBusLineName().equals("请选择")) {
                        showToast("请选择班车");
                        return;
                    }

                    // SET_SCHOOL_BUS takes schoolBusId from the picker or the default-bus lookup,
                    // plus ids from add-plan.
                    loadData(API.SET_SCHOOL_BUS, true);

                }
            }

            @Override
            public void clickCancel() {
            }
        });

        // Picking a line updates the dialog label and the schoolBusId that SET_SCHOOL_BUS will
        // send.
        choiceBusLine = new ChoiceBoxView(getActivity(), new ChoiceBoxView.OnDrivingSchoolPickListener() {
            @Override
            public void onDrivingSchoolPick(Object model) {
                schoolBusLineChooose = (SchoolBusLineChooose) model;
                busLineChooseDialog.setBusLineName(schoolBusLineChooose.getLineName());
                lineName = schoolBusLineChooose.getLineName();
                schoolBusId = schoolBusLineChooose.getSchoolBusId();
                drivingSchoolId = schoolBusLineChooose.getDrivingSchoolId();
            }
        });
    }

    private void setListener() {
        // All four views route to this fragment's onClick, which switches on the view id.
        int[] ids = {R.id.student_available_plan_btn_query, R.id.layout_new_class, R.id.new_class_name, R.id.tv_go_to_this};
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
        mStudentAvailablePlanAdapter.setOnDatePlanListener(this);
        etInput.addTextChangedListener(this);
        cb_show_vehicleNum.setOnCheckedChangeListener(this);

        // Tab one sets trainingWay 1 and shows the remark row; tab two sets 2 and hides it. The
        // value is forwarded by the query button.
        rg_available_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tab1:
                        layout_you_shi.setVisibility(View.VISIBLE);
                        trainingWay = 1;
                        break;
                    case R.id.rb_tab2:
                        layout_you_shi.setVisibility(View.INVISIBLE);
                        trainingWay = 2;
                        break;
                }

            }
        });

    }

    private ChoiceBoxView ChoiceCarClass;
    private TextView new_class_name;
    /**
     * Null until GET_TRAINING_BASE_LIST succeeds with items; the picker click does nothing while
     * it is null or empty.
     */
    private List<TrainingBase> classTypes;//场地
    private TrainingBase lines;

    private String trainingBaseId;
    private String trainingBaseName;
    private String address;
    private double longitude;
    private double latitude;

    /**
     * Handles the base picker, the query button and the navigate link; bundle keys must match what
     * the target activities read.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_new_class:
            case R.id.new_class_name:
                if (classTypes == null || classTypes.size() == 0) return;
                // Copies the bases into an ArrayList<Object> for the shared picker; its callback
                // casts each item back to TrainingBase.
                ArrayList<Object> classObject = new ArrayList<>();
                classObject.addAll(classTypes);
                ChoiceCarClass.setDrivingSchools(classObject);
                ChoiceCarClass.show();
                break;
            case R.id.student_available_plan_btn_query:

                // A null or "请选择" base name means no training base has been chosen. It stays
                // null until GET_TRAINING_BASE_LIST has returned at least one item.
                if (trainingBaseName == null || trainingBaseName.equals("请选择")) {
                    showToast("请选择训练场地");
                    return;
                }

                // Ignores the tap while isloading is set.
                if (isloading) {
                    return;
                }

                // CAR_VISIT_ADD is sent alongside the navigation; disposeResult has no case for
                // it, so its response goes unhandled.
                loadData(API.CAR_VISIT_ADD, false);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(getActivity(), PlanTimeActivity.class);
                bundle.putString("trainingBaseId", trainingBaseId);
                // The typed number is forwarded only while the checkbox is ticked. With the box
                // unticked and "A123" typed, an empty string is sent.
                bundle.putString("vehicleNum", (isShowVehicleNum ? vehicleNum : ""));
                bundle.putString("trainingBaseName", trainingBaseName);
                bundle.putInt("trainingWay", trainingWay);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            // This link is only visible when both coordinates are nonzero, so MapGoActivity
            // receives a non-zero location.
            case R.id.tv_go_to_this:
                Bundle bundle1 = new Bundle();
                bundle1.putDouble("latitude", latitude);
                bundle1.putDouble("longitude", longitude);
                bundle1.putString("address", address);
                bundle1.putString("trainingBaseName", trainingBaseName);
                switchActivity(MapGoActivity.class, bundle1);
                break;
        }
    }

    /**
     * Adds per-API parameters taken from current fields, then dispatches. APIs without a case,
     * such as the four init loads, go out with no extra parameters.
     */
    @Override
    protected void initParams(MParam mParam) {
        switch (mParam.getApi()) {
            case SET_SCHOOL_BUS:
                mParam.addParam("schoolBusId", schoolBusId);
                mParam.addParam("ids", ids);
                break;
            case CAR_VISIT_ADD:
                // Uses the global F.drivingSchoolId, not the drivingSchoolId field taken from a
                // picked bus line.
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("from", "CarApptQueryCount");
                break;
            case CAR_APPT_DFSS_AVAILABLE_PLANS_GRP_BY_DATE:
                mParam.addParam("trainingBaseId", trainingBaseId);
                // The vehicle number is omitted entirely when empty rather than sent as an empty
                // value.
                if (!TextUtils.isEmpty(vehicleNum)) {
                    mParam.addParam("vehicleNum", vehicleNum);
                }
                break;
            // handledPlan must already be set by onDatePlan, because all three parameters are read
            // from it.
            case CAR_APPT_DFSS_ADD_PLAN:
                mParam.addParam("datingCarDate", handledPlan.getDatingCarDate());
                mParam.addParam("lessonId", handledPlan.getLessonID());
                mParam.addParam("trainingTimeSlotId", handledPlan.getTrainingTimeSlotId());
                break;
        }
        loadData(mParam);
    }

    /**
     * The spinner is hidden on every response before anything else, including a null body.
     */
    @Override
    protected void disposeResult(API api, String s) {
        mCircleProgressBar.setVisibility(View.INVISIBLE);

        if (s == null) return;

        switch (api) {

            case GET_CARAPPT_DFSS_PROGRESS:
                ResultCarApptProgress progress = fromJson(s, ResultCarApptProgress.class);
                if (progress.isSuccess()) {

                    carApptUrlOfTrainingHourPurchase = progress.getData().getCarApptUrlOfTrainingHourPurchase();
                    tv_progress_prompt.setText(progress.getData().getPrompt());
                    // Spaces are stripped for display. The visibility check below tests the raw
                    // remark, so a remark of only spaces still shows the row.
                    tv_you_shi.setText(progress.getData().getTrainingWayRemark().replaceAll(" ", ""));
                    layout_you_shi.setVisibility(TextUtils.isEmpty(progress.getData().getTrainingWayRemark()) ? View.INVISIBLE : View.VISIBLE);
                    rb_tab2.setVisibility(progress.getData().getSupportAllTrainingWays() ? View.VISIBLE : View.GONE);
                    // With all ways supported, trainingWay starts at 1, the same value tab one
                    // sets; otherwise it is reset to 0.
                    if (progress.getData().getSupportAllTrainingWays()) {
                        trainingWay = 1;
                    } else {
                        trainingWay = 0;
                    }
                    ll_yue_che_type.setVisibility(progress.getData().getSupportAllTrainingWays() ? View.VISIBLE : View.GONE);
                    List<ResultCarApptProgress.Data.Items> items = progress.getData().getItems();
                    // The shared list is cleared before refilling, so an empty response leaves the
                    // progress list empty.
                    progressItemList.clear();
                    if (items.size() > 0) {
                        progressItemList.addAll(items);
                    }
                    apptAdapter.notifyDataSetChanged();

                    // Broadcasts the purchase URL on the default EventBus for any registered
                    // subscriber.
                    PlanTimeEvent planTimeEvent = new PlanTimeEvent();
                    planTimeEvent.setCarApptUrlOfTrainingHourPurchase(carApptUrlOfTrainingHourPurchase);
                    EventBus.getDefault().post(planTimeEvent);
                } else {
                    showToast(progress.getFriendlyMessage());
                }
                break;

            case GET_STUDENT_PROFILE:
                ResultStudentProfile profile = fromJson(s, ResultStudentProfile.class);
                if (profile.isSuccess()) {
                    tv_name.setText(profile.getData().getStudentName());
                    tv_trainPriceName.setText(profile.getData().getTrainPriceName());
                } else {
                    showToast(profile.getFriendlyMessage());
                }
                break;
            case GET_TRAINING_BASE_LIST:
                ResultTrainingBaseList result = fromJson(s, ResultTrainingBaseList.class);
                if (result.isSuccess()) {
                    // An empty base list returns early, so trainingBaseName stays null and the
                    // query button keeps asking for a base.
                    if (result.getData().getItems() == null || result.getData().getItems().size() == 0) {
                        return;
                    }
                    // The first base becomes the default selection, with the same address and
                    // navigate visibility rules as the picker callback.
                    trainingBaseId = result.getData().getItems().get(0).getTrainingBaseId();
                    new_class_name.setText(result.getData().getItems().get(0).getTrainingBaseName());
                    classTypes = result.getData().getItems();

                    trainingBaseName = result.getData().getItems().get(0).getTrainingBaseName();
                    address = result.getData().getItems().get(0).getAddress();
                    longitude = result.getData().getItems().get(0).getLongitude();
                    latitude = result.getData().getItems().get(0).getLatitude();

                    tv_address.setText(address);
                    tv_address.setVisibility(TextUtils.isEmpty(address) ? View.INVISIBLE : View.VISIBLE);
                    layout_address.setVisibility(TextUtils.isEmpty(address) ? View.INVISIBLE : View.VISIBLE);
                    tv_go_to_this.setVisibility((longitude == 0 || latitude == 0) ? View.GONE : View.VISIBLE);
                    layout_layout_address.setVisibility((layout_address.getVisibility() == View.VISIBLE || tv_go_to_this.getVisibility()==View.VISIBLE) ? View.VISIBLE : View.GONE);

                } else {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                break;
            case CAR_APPT_DFSS_PLAN_SEARCH_DATE:
                ResultGetPlanSearchDate result1 = fromJson(s, ResultGetPlanSearchDate.class);
                // On failure the handler stops after the toast.
                if (!result1.isSuccess()) {
                    showToast(result1.getFriendlyMessage());
                    return;
                }
                String names = result1.getData().getPrompt();
                textT.setText(names);
                planSearchDate = result1.getData();
                break;
            case GET_SCHOOL_BUS_LIST:
                ResultSchoolBusList resultSchoolBusList = fromJson(s, ResultSchoolBusList.class);
                if (!resultSchoolBusList.isSuccess()) {
                    showToast(resultSchoolBusList.getFriendlyMessage());
                    return;
                }
                // Raw cast of the item list so the picker can take it; the default-bus lookup
                // after add-plan reads the same list.
                schoolBusLineChoooses = (ArrayList) resultSchoolBusList.getData().getItems();
                choiceBusLine.setDrivingSchools(schoolBusLineChoooses);
                break;
            case SET_SCHOOL_BUS:
                Result seResult = fromJson(s, Result.class);
                // Success is silent; only a failure shows its message.
                if (!seResult.isSuccess()) {
                    showToast(seResult.getFriendlyMessage());
                }
                break;
            case CAR_APPT_DFSS_AVAILABLE_PLANS_GRP_BY_DATE:
                ResultGetStudentAvailablePlanGrpByDate result2 = fromJson(s, ResultGetStudentAvailablePlanGrpByDate.class);
                // Cleared before the success check, so a failed response also re-enables the query
                // button.
                isloading = false;
                if (!result2.isSuccess()) {
                    mStudentAvailablePlanListView.setVisibility(View.GONE);
                    showToast(result2.getFriendlyMessage());
                    return;
                }

                List<ResultGetStudentAvailablePlanGrpByDate.Data.Items> items1 = result2.getData().getItems();
                // Items are appended to the existing groups; the list view is shown only when this
                // response carried items.
                if (items1.size() > 0) {
                    mStudentAvailablePlanList.addAll(items1);
                    mStudentAvailablePlanListView.setVisibility(View.VISIBLE);
                } else {
                    mStudentAvailablePlanListView.setVisibility(View.GONE);
                }
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                break;
            case CAR_APPT_DFSS_ADD_PLAN:
                ResultAddPlan planResult = fromJson(s, ResultAddPlan.class);
                if (!planResult.isSuccess()) {
                    return;
                }
                // The flags and ids are stored before the dialog is set up, because clickOk reads
                // them later.
                ids = planResult.getData().getIds();
                defaultSelectedSchoolBusId = planResult.getData().getDefaultSelectedSchoolBusId();
                showDialog = planResult.getData().isShowDialog();
                showSchoolBus = planResult.getData().isShowSchoolBus();
                mustSelectSchoolBus = planResult.getData().isMustSelectSchoolBus();

                if (showDialog) {
                    // Turns literal backslash-n sequences in the server message into real line
                    // breaks for the dialog.
                    String c = planResult.getFriendlyMessage().replace("\\n", "\n");

                    busLineChooseDialog.setContext(c);
                    busLineChooseDialog.setShowbuslineview(showSchoolBus);
                    // Cancel is offered only when choosing a bus is optional.
                    busLineChooseDialog.setShowCancel(!mustSelectSchoolBus);
                    if (showSchoolBus) {
                        // preselect the line matching the default school bus, if any
                        schoolBusId =defaultSelectedSchoolBusId;
                        boolean tag=false;
                        // schoolBusLineChoooses stays null until GET_SCHOOL_BUS_LIST has filled
                        // it; no line matches then.
                        for (int i=0;schoolBusLineChoooses!=null&&i<schoolBusLineChoooses.size();i++){
                            // The loop does not stop at the first match, so the last line with the
                            // default id sets the label.
                            if (schoolBusLineChoooses.get(i).getSchoolBusId().equals(defaultSelectedSchoolBusId)){
                                busLineChooseDialog.setBusLineName(schoolBusLineChoooses.get(i).getLineName());
                                schoolBusId=schoolBusLineChoooses.get(i).getSchoolBusId();
                                tag=true;
                            }
                        }
                        // With no match, the label is blanked while schoolBusId keeps the default
                        // id set above.
                        if (!tag){
                            busLineChooseDialog.setBusLineName("");
                        }
                        // Opens the line picker directly rather than waiting for the dialog's line
                        // click.
                        choiceBusLine.show();
                    }
                } else {
                    showToast(planResult.getFriendlyMessage());
                }
                if (planResult.getData().isShowDialog()) {
                    busLineChooseDialog.setShowbuslineview(planResult.getData().isShowSchoolBus());
                }

                // Removes the entry at handledPos from the date-group list and refreshes the
                // adapter.
                mStudentAvailablePlanList.remove(handledPos);

                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Confirms a booking for handledPlan; only the right button sends CAR_APPT_DFSS_ADD_PLAN, and
     * the left one just closes.
     */
    private void showAddPlanConfirmDialog() {
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle(R.string.confirm_to_date);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        TextView textView = new TextView(mContext);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        // Built from the base name, lesson, date and slot; a plan flagged isMorning gets the
        // early-hours wording instead.
        String content = "预约" + trainingBaseName + "的" + handledPlan.getLessonName() + handledPlan.getDatingCarDate() + " " + handledPlan.getTrainingTimeSlotName() + "？";
        String morning = handledPlan.getDatingCarDate() + " " + handledPlan.getTrainingTimeSlotName() + "是凌晨时段，您确认预约吗？";
        textView.setText(handledPlan.isMorning() ? morning : content);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                loadData(API.CAR_APPT_DFSS_ADD_PLAN, true);
            }
        });
        dialog.show();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Keeps vehicleNum in step with the input on every keystroke, so it is current whenever a
     * request or bundle reads it.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.vehicleNum = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * pos picks the date group and position picks the plan inside it; pos 1 with position 0
     * selects the first plan of the second group. Unlike the query button, this forwards
     * vehicleNum whether or not the checkbox is ticked.
     */
    @Override
    public void onDatePlan(int pos, int position) {
        handledPos=position;
        this.pos=pos;
        handledPlan = mStudentAvailablePlanList
                .get(pos)
                .getPlans()
                .get(position);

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
     * Hiding the input does not clear the typed number; it only stops the query button from
     * forwarding it.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isShowVehicleNum = isChecked;
        layout_vehicle_num.setVisibility(isChecked ? View.VISIBLE : View.GONE);
    }
}
