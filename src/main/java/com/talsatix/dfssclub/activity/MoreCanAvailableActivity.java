/*
 * Lists the driving plans a student can still book for one vehicle and books the one the user
 * picks. The vehicle number comes from the intent extras, and that same step requests both the
 * plan list and the school bus lines. Tapping a row stores it in handledPos and handledPlan, asks
 * for confirmation, then sends the add-plan request. If the response asks for it,
 * BusLineChooseDialog opens; its bus line view opens a popup of the loaded lines, and OK sends the
 * chosen schoolBusId with the booking ids. initParams reads request values from the fields, so
 * those fields must be set before the matching loadData call.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.StudentAvailablePlanAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.BusLineChooseDialog;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.dialog.MenuPopwindowDialob;
import com.talsatix.dfssclub.dialog.OnBusLineClickLister;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.SchoolBusLineChooose;
import com.talsatix.dfssclub.model.StudentAvailablePlan;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultAddPlan;
import com.talsatix.dfssclub.result.ResultGetStudentAvailablePlan;
import com.talsatix.dfssclub.result.ResultSchoolBusList;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.view.waterdroplistview.WaterDropListView;

import java.util.ArrayList;
import java.util.List;

public class MoreCanAvailableActivity extends DataLoadActivity implements View.OnClickListener,
        StudentAvailablePlanAdapter.OnDatePlanListener,
        AdapterView.OnItemClickListener{
    private WaterDropListView list_view;
    private List<StudentAvailablePlan> mStudentAvailablePlanList;
    private StudentAvailablePlanAdapter mStudentAvailablePlanAdapter;

    /**
     * Read from the extras and sent with both the plan list and add-plan requests; it stays null
     * when the intent has no extras bundle.
     */
    private String vehicleNum;
    /**
     * handledPos and handledPlan are set together in onDatePlan. The plan supplies the add-plan
     * fields and the position is the row removed once booking succeeds.
     */
    private int handledPos;
    private StudentAvailablePlan handledPlan;
    private String datingCarDate;
    private String lessonId;
    private String lessonName;
    private String trainingTimeSlotName;
    private String trainingTimeSlotId;

    /**
     * These three flags are copied from each successful add-plan response and all reset to false
     * when the bus dialog closes through OK or after SET_SCHOOL_BUS returns.
     */
    private boolean showSchoolBus=false;
    private boolean showDialog=false;
    private boolean mustSelectSchoolBus=false;
    /**
     * Booking ids from the last successful add-plan response, posted back with SET_SCHOOL_BUS;
     * empty until a booking succeeds.
     */
    private String ids="";
    /**
     * Starts as the server's default bus id after a booking and is replaced when the user picks a
     * line in the popup.
     */
    private String schoolBusId;

    private String defaultSelectedSchoolBusId="";
    private SchoolBusLineChooose schoolBusLineChooose;
    /**
     * Filled by the bus list response and shared by the popup and onItemClick, which index into
     * the same list.
     */
    private ArrayList<SchoolBusLineChooose> schoolBusLineChoooses=null;
    private MenuPopwindowDialob menuPopwindowDialob;
    private String dayOfWeek;
    private String drivingSchoolId;
    private String lineName;

    private BusLineChooseDialog busLineChooseDialog;
    @Override
    protected void init() {

        loadExtraData();
        initView();
        setListener();
    }

    /**
     * Acts as a toggle: a click while the popup is showing only closes it, otherwise a new popup
     * is built from the current bus lines each time. It is anchored to the dialog's bus line view,
     * with this activity as item listener so a pick reaches onItemClick.
     */
    private void showPop() {
        if (menuPopwindowDialob !=null && menuPopwindowDialob.isShowing()){
            menuPopwindowDialob.dismiss();

        }else {
            menuPopwindowDialob = new MenuPopwindowDialob(this, schoolBusLineChoooses);
            menuPopwindowDialob.setOnItemClick(this);
            menuPopwindowDialob.showPopupWindow(busLineChooseDialog.getBusLineView());
        }
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras nothing is requested and the list stays empty.
        if (bundle == null) {
            return;
        }
        vehicleNum = bundle.getString("vehicleNum", "");

        // Both requests are started together, so the bus list may or may not have arrived when a
        // booking response needs to match the default line.
        loadData(API.CAR_APPT_DFSS_AVAILABLE_PLANS,true);
        loadData(API.GET_SCHOOL_BUS_LIST,false);
    }

    private void initView() {
        list_view = (WaterDropListView) findViewById(R.id.listview);
        // Both pull gestures are off, so the list is filled only by the single plan request.
        list_view.setPullLoadEnable(false);
        list_view.setPullRefreshEnable(false);

        mStudentAvailablePlanList = new ArrayList<>();
        mStudentAvailablePlanAdapter = new StudentAvailablePlanAdapter(this, mStudentAvailablePlanList);
        list_view.setAdapter(mStudentAvailablePlanAdapter);

        busLineChooseDialog=new BusLineChooseDialog(this);
        busLineChooseDialog.setOnBusLineClickListener(new OnBusLineClickLister() {
            @Override
            public void clickBusLine() {
                showPop();

            }

            @Override
            public void clickOk() {
                // With the bus line shown, OK is blocked while the name is still the placeholder
                // text. Otherwise SET_SCHOOL_BUS is sent and the dialog is closed in its response.
                // Without a bus line, OK just closes the dialog and clears the flags.
                if(showSchoolBus){
                    if(busLineChooseDialog.getBusLineName().equals("请选择")){
                        showToast("请选择班车");
                    }else {
                        loadData(API.SET_SCHOOL_BUS,true);

                    }
                }else {
                    busLineChooseDialog.dismiss();
                    showSchoolBus=false;
                    showDialog=false;
                    mustSelectSchoolBus=false;
                }
            }

            @Override
            public void clickCancel() {
            }
        });

    }

    private void setListener() {
        int[] ids = {R.id.btn_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        // The adapter reports a tapped row through onDatePlan.
        mStudentAvailablePlanAdapter.setOnDatePlanListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * The message is built from handledPlan, so onDatePlan must run first. Plans flagged as
     * morning get a warning text instead of the plain question. Only the right button sends the
     * booking; the left does nothing.
     */
    private void showAddPlanConfirmDialog() {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(this);
        customAlertDialog.setTitle(R.string.confirm_to_date);
        customAlertDialog.setLeftButton(R.string.cancel);
        customAlertDialog.setRightButton(R.string.ok);

        TextView content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        content.setTextSize(16);
        String contentString = "预约" + handledPlan.getDatingCarDate() + " " + handledPlan.getTrainingTimeSlotName() + "？";
        if (handledPlan.isMorning()) {
            contentString = handledPlan.getDatingCarDate() + " " + handledPlan.getTrainingTimeSlotName() + "是凌晨时段，您确认预约吗？";
        }
        content.setText(contentString);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the text spans the dialog width and
        // wraps its height.
        content.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        customAlertDialog.addContentView(content);

        customAlertDialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onRightClick() {
                loadData(API.CAR_APPT_DFSS_ADD_PLAN,true);
            }
        });
        customAlertDialog.show();
    }

    @Override
    protected void initParams(MParam param) {

        switch (param.getApi()) {
            case SET_SCHOOL_BUS:
                param.addParam("schoolBusId", schoolBusId);
                param.addParam("ids", ids);
                break;
            case CAR_APPT_DFSS_AVAILABLE_PLANS:
                // Empty strings are sent for both dates rather than leaving the keys out.
                param.addParam("fromDate", "");
                param.addParam("toDate", "");
                param.addParam("vehicleNum", vehicleNum);

                break;
            case CAR_APPT_DFSS_ADD_PLAN:
                param.addParam("datingCarDate", handledPlan.getDatingCarDate());
                param.addParam("lessonId", handledPlan.getLessonID());
                param.addParam("trainingTimeSlotId", handledPlan.getTrainingTimeSlotId());
                param.addParam("vehicleNum", vehicleNum);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        switch (api) {
            case GET_SCHOOL_BUS_LIST:
                ResultSchoolBusList resultSchoolBusList= fromJson(result, ResultSchoolBusList.class);
                // A failed bus list request leaves the list null.
                if(!resultSchoolBusList.isSuccess()){
                    showToast(resultSchoolBusList.getFriendlyMessage());
                    return;
                }
                // The cast needs getItems to return an ArrayList at runtime, or a
                // ClassCastException is thrown.
                schoolBusLineChoooses= (ArrayList<SchoolBusLineChooose>) resultSchoolBusList.getData().getItems();
                break;

            case SET_SCHOOL_BUS:
                Result set_school_bus = fromJson(result, Result.class);
                showToast(set_school_bus.getFriendlyMessage());
                set_school_bus.isSuccess();
                if(busLineChooseDialog!=null){
                    busLineChooseDialog.dismiss();
                    showSchoolBus=false;
                    showDialog=false;
                    mustSelectSchoolBus=false;
                }

                break;
            case CAR_APPT_DFSS_AVAILABLE_PLANS:
                ResultGetStudentAvailablePlan resultGetStudentAvailablePlan = fromJson(result, ResultGetStudentAvailablePlan.class);
                if (!resultGetStudentAvailablePlan.isSuccess()) {
                    showToast(resultGetStudentAvailablePlan.getFriendlyMessage());
                    return;
                }

                List<StudentAvailablePlan> studentAvailablePlans = resultGetStudentAvailablePlan.getData().getPlans();
                // New plans are appended to the existing rows rather than replacing them.
                if (studentAvailablePlans.size() > 0) {
                    mStudentAvailablePlanList.addAll(studentAvailablePlans);
                }
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                break;
            case CAR_APPT_DFSS_ADD_PLAN:
                ResultAddPlan resultAddPlan = fromJson(result, ResultAddPlan.class);
                if (!resultAddPlan.isSuccess()) {
                    showToast(resultAddPlan.getFriendlyMessage());
                    return;
                }else {
                    // Every booking setting is taken from the response before any dialog is shown,
                    // because clickOk and SET_SCHOOL_BUS read these fields later.
                    ids=resultAddPlan.getData().getIds();
                    defaultSelectedSchoolBusId=resultAddPlan.getData().getDefaultSelectedSchoolBusId();
                    showDialog=resultAddPlan.getData().isShowDialog();
                    showSchoolBus=resultAddPlan.getData().isShowSchoolBus();
                    mustSelectSchoolBus=resultAddPlan.getData().isMustSelectSchoolBus();

                    // When the server asks for no dialog, the message is only shown as a toast.
                    if(showDialog){
                        String message=null;
                        if(!TextUtils.isEmpty(resultAddPlan.getFriendlyMessage())){
                            // Turns literal backslash-n sequences into real line breaks; a null or
                            // empty message is passed on unchanged.
                            message=resultAddPlan.getFriendlyMessage().replace("\\n","\n");
                        }else{
                            message=resultAddPlan.getFriendlyMessage();
                        }
                        busLineChooseDialog.setContext(message);

                        busLineChooseDialog.setShowbuslineview(showSchoolBus);
                        // Cancel is hidden when a bus must be chosen, and hidden in every case
                        // when no bus line is shown.
                        busLineChooseDialog.setShowCancel(!mustSelectSchoolBus);
                        if(showSchoolBus){
                            // Preset to the default id even when no loaded line matches it. The
                            // loop does not break, so with duplicate ids the last match wins. For
                            // example, a default of "12" and line ids "7","12" shows the second
                            // line's name with schoolBusId "12".
                            schoolBusId=defaultSelectedSchoolBusId;
                            boolean busLineDef=false;
                            // The list is still null while the bus list request has not
                            // finished or after it failed; no line matches then.
                            for(int i=0;schoolBusLineChoooses!=null&&schoolBusLineChoooses.size()>i;i++){
                                if(schoolBusLineChoooses.get(i).getSchoolBusId().equals(defaultSelectedSchoolBusId)){
                                    busLineChooseDialog.setBusLineName(schoolBusLineChoooses.get(i).getLineName());
                                    schoolBusId=schoolBusLineChoooses.get(i).getSchoolBusId();
                                    busLineDef=true;
                                }
                            }
                            if(!busLineDef){
                                busLineChooseDialog.setBusLineName("");
                            }
                        }else {
                            busLineChooseDialog.setShowCancel(false);
                        }
                        busLineChooseDialog.show();
                    }else {
                        showToast(resultAddPlan.getFriendlyMessage());
                    }
                }

                // Reached only after a successful booking, since failure returns above; the booked
                // row is removed by the position saved in onDatePlan.
                mStudentAvailablePlanList.remove(handledPos);
                mStudentAvailablePlanAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        schoolBusLineChooose=schoolBusLineChoooses.get(position);

        busLineChooseDialog.setBusLineName(schoolBusLineChooose.getLineName());
        lineName=schoolBusLineChooose.getLineName();
        schoolBusId=schoolBusLineChooose.getSchoolBusId();
        drivingSchoolId=schoolBusLineChooose.getDrivingSchoolId();

        if (menuPopwindowDialob !=null && menuPopwindowDialob.isShowing()){
            menuPopwindowDialob.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDatePlan(int pos) {
        this.handledPos = pos;
        this.handledPlan = mStudentAvailablePlanList.get(pos);
        showAddPlanConfirmDialog();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_more_can_available;
    }
}
