/*
 * Lists the student's booked plans from getPlansApi and runs each row action as a request chain
 * through loadData, initParams and disposeResult. A row action stores the booking's datingCarId,
 * plus the current line name for a bus change, in fields and then calls loadData; initParams
 * copies those fields into the request for that API. disposeResult parses the reply by API, opens
 * the bus dialog or meal sheet or shows a toast, and after a successful change reloads the plan
 * list. Because fields carry state between the tap, the dialogs and the request, they must be set
 * before loadData is called.
 */
package com.talsatix.dfssclub.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.MapGoActivity;
import com.talsatix.dfssclub.adapter.StudentDatedPlanAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.BusLineChooseDialog;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.dialog.MenuPopwindowDialob;
import com.talsatix.dfssclub.dialog.OnBusLineClickLister;
import com.talsatix.dfssclub.model.AddPlanEvent;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.SchoolBusLineChooose;
import com.talsatix.dfssclub.model.StudentDatedPlan;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultGetStudentDatedPlans;
import com.talsatix.dfssclub.result.ResultSchoolBusList;
import com.talsatix.dfssclub.result.ResultVipMealList;
import com.talsatix.dfssclub.util.PriceUtils;
import com.neusmart.common.view.alertview.AlertView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The "已约计划" tab of StudentPlanActivity: the student's booked plans, reloaded each time the tab
 * is shown and after each booking (AddPlanEvent). Rows can be cancelled, evaluated (back to the
 * home screen's evaluation tab), given another bus line or a VIP meal, or navigated to.
 */
public class StudentDatedPlanFragment extends DataLoadFragment implements StudentDatedPlanAdapter.OnCancelDateListener,
        AdapterView.OnItemClickListener {
    /**
     * Backs the adapter, so it is cleared and refilled in place rather than replaced; adapter
     * positions index it.
     */
    private List<StudentDatedPlan> planList = new ArrayList<>();
    private StudentDatedPlanAdapter adapter;
    private View layoutNoData;
    /**
     * Booking id of the last row acted on; initParams sends it as datingCarId for a cancel or meal
     * order and as ids for a bus change.
     */
    private String datingCarId;
    /**
     * Line name the booking had when onChangeBusLine ran, matched against the bus list to
     * preselect that line.
     */
    private String schoolBusLineName;
    /**
     * Line sent with SET_SCHOOL_BUS, set by the preselection match or by a pick in the popup.
     */
    private String schoolBusId;
    private String vipMealId;
    /**
     * Lines of the last bus-list reply; the popup shows them and onItemClick indexes them by
     * position.
     */
    private List<SchoolBusLineChooose> schoolBusLineChoooses;
    private BusLineChooseDialog busLineChooseDialog;
    private MenuPopwindowDialob menuPopwindowDialob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregistering in onDestroy, so AddPlanEvent reaches onEventMainThread for
        // the fragment's whole life and the bus holds no reference afterwards.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_student_dated_plan;
    }

    @Override
    protected void init() {
        layoutNoData = findViewById(R.id.layout_no_data);
        ListView listView = findViewById(R.id.student_dated_plan_listview);
        adapter = new StudentDatedPlanAdapter(mContext, planList);
        adapter.setOnCancelDateListener(this);
        listView.setAdapter(adapter);
        busLineChooseDialog = new BusLineChooseDialog(mContext);
        // One dialog is built here and reused for every bus change; the line field opens the popup
        // and OK sends the choice.
        busLineChooseDialog.setOnBusLineClickListener(new OnBusLineClickLister() {
            @Override
            public void clickBusLine() {
                // A new popup is built each time from the current line list with this fragment as
                // item listener, so a pick arrives in onItemClick.
                menuPopwindowDialob = new MenuPopwindowDialob(mContext, schoolBusLineChoooses);
                menuPopwindowDialob.setOnItemClick(StudentDatedPlanFragment.this);
                menuPopwindowDialob.showPopupWindow(busLineChooseDialog.getBusLineView());
            }

            @Override
            public void clickOk() {
                // The check is on the shown name, not schoolBusId: while the placeholder is shown,
                // no request is sent.
                if (busLineChooseDialog.getBusLineName().equals("请选择")) {
                    showToast("请选择班车");
                } else {
                    loadData(API.SET_SCHOOL_BUS, true);
                }
            }

            @Override
            public void clickCancel() {
            }
        });
        // First load; later reloads come from AddPlanEvent, the tab being shown and successful
        // changes.
        loadData(getPlansApi(), true);
    }

    /**
     * EventBus calls this on the main thread, as its name asks, for each posted AddPlanEvent.
     */
    public void onEventMainThread(AddPlanEvent event) {
        loadData(getPlansApi(), false);
    }

    /**
     * StudentPlanFragment returns another API here; every reload and the last branch of
     * disposeResult use it, so its reply must parse as ResultGetStudentDatedPlans.
     */
    protected API getPlansApi() {
        return API.CAR_APPT_DFSS_STUDENT_PLANS;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadData(getPlansApi(), false);
        }
    }

    @Override
    protected void initParams(MParam param) {
        // Each API takes its ids from the fields stored by the row action that started it; the
        // plan and bus lists go out with no extra parameters.
        if (param.getApi() == API.CAR_APPT_DFSS_CANCEL_PLAN) {
            param.addParam("datingCarId", datingCarId);
        } else if (param.getApi() == API.SET_SCHOOL_BUS) {
            param.addParam("schoolBusId", schoolBusId);
            param.addParam("ids", datingCarId);
        } else if (param.getApi() == API.VIPMEAL_POST) {
            param.addParam("datingCarId", datingCarId);
            param.addParam("vipMealId", vipMealId);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result ends here with no toast and no state change, leaving any open dialog as it
        // is.
        if (result == null) return;
        // Cancel and meal order share one reply shape: the server's message is always shown and
        // only success reloads the list.
        if (api == API.CAR_APPT_DFSS_CANCEL_PLAN || api == API.VIPMEAL_POST) {
            Result res = fromJson(result, Result.class);
            showToast(res.getFriendlyMessage());
            if (res.isSuccess()) {
                loadData(getPlansApi(), false);
            }
        } else if (api == API.GET_SCHOOL_BUS_LIST) {
            ResultSchoolBusList res = fromJson(result, ResultSchoolBusList.class);
            if (!res.isSuccess()) {
                showToast(res.getFriendlyMessage());
                return;
            }
            schoolBusLineChoooses = res.getData().getItems();
            // The booking's own line is the one preselected; without one a line must be picked.
            busLineChooseDialog.setBusLineName("请选择");
            // No break: with repeated names the last match sets the id; with no match or a null
            // saved name the placeholder stays and schoolBusId keeps its earlier value, which
            // clickOk will not send.
            for (SchoolBusLineChooose line : schoolBusLineChoooses) {
                if (line.getLineName().equals(schoolBusLineName)) {
                    busLineChooseDialog.setBusLineName(line.getLineName());
                    schoolBusId = line.getSchoolBusId();
                }
            }
            busLineChooseDialog.show();
        } else if (api == API.VIPMEAL_LIST) {
            ResultVipMealList res = fromJson(result, ResultVipMealList.class);
            if (!res.isSuccess()) {
                showToast(res.getFriendlyMessage());
                return;
            }
            final List<ResultVipMealList.Data.VipMeal> meals = res.getData().getItems();
            // One label per meal, its name then its price through PriceUtils.m2, in the order of
            // meals so a sheet position indexes the same meal.
            String[] names = new String[meals.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = meals.get(i).getName() + " ￥" + PriceUtils.m2(meals.get(i).getPrice());
            }
            new AlertView("订餐", null, "取消", null, names, mContext, AlertView.Style.ActionSheet, (o, position) -> {
                // Position -1 picks no meal, so nothing is sent.
                if (position == -1) {
                    return;
                }
                vipMealId = meals.get(position).getVipMealId();
                loadData(API.VIPMEAL_POST, true);
            }).show();
        } else if (api == API.SET_SCHOOL_BUS) {
            Result res = fromJson(result, Result.class);
            showToast(res.getFriendlyMessage());
            if (res.isSuccess()) {
                // The dialog closes only on success, so a failed change leaves it open for another
                // try.
                busLineChooseDialog.dismiss();
                loadData(getPlansApi(), false);
            }
        } else if (api == getPlansApi()) {
            ResultGetStudentDatedPlans res = fromJson(result, ResultGetStudentDatedPlans.class);
            if (!res.isSuccess()) {
                showToast(res.getFriendlyMessage());
                return;
            }
            // Cleared before the refill so the list shows exactly this reply; missing data or
            // plans leave it empty and bring up layoutNoData.
            planList.clear();
            if (res.getData() != null && res.getData().getPlans() != null) {
                planList.addAll(res.getData().getPlans());
            }
            adapter.notifyDataSetChanged();
            layoutNoData.setVisibility(planList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCancelDate(int position) {
        // The entries come from getPlans() of the plans reply, so the cast to Plan reaches
        // getDatingCarId.
        datingCarId = ((ResultGetStudentDatedPlans.Data.Plan) planList.get(position)).getDatingCarId();
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确认");
        dialog.setMessage("是否取消该预约");
        // The request reads datingCarId when the user confirms, so it uses the id stored at that
        // moment.
        dialog.setOnRightClick(() -> loadData(API.CAR_APPT_DFSS_CANCEL_PLAN, true));
        dialog.show();
    }

    @Override
    public void onEva(int position) {
        // HomeFragment.onResume turns this flag into GoToEvaEvent, which opens the evaluation tab.
        F.goToEva = true;
        // The flag above is set before finishing so it is already true when the screen beneath
        // resumes.
        getActivity().finish();
    }

    @Override
    public void onChangeBusLine(int position) {
        StudentDatedPlan plan = planList.get(position);
        datingCarId = ((ResultGetStudentDatedPlans.Data.Plan) plan).getDatingCarId();
        schoolBusLineName = plan.getSchoolBusLineName();
        // Dialog text: booking date, weekday and time slot separated by spaces.
        busLineChooseDialog.setContext(plan.getDatingCarDate() + " " + plan.getDayOfWeek() + " " + plan.getTrainingTimeSlotName());
        busLineChooseDialog.setShowbuslineview(true);
        busLineChooseDialog.setShowCancel(true);
        // The dialog shows only once the bus list arrives in disposeResult.
        loadData(API.GET_SCHOOL_BUS_LIST, true);
    }

    /**
     * Registered on the line popup, not on the plan list, so position indexes
     * schoolBusLineChoooses; the pick sets both the shown name and the id sent on OK.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        busLineChooseDialog.setBusLineName(schoolBusLineChoooses.get(position).getLineName());
        schoolBusId = schoolBusLineChoooses.get(position).getSchoolBusId();
        menuPopwindowDialob.dismiss();
    }

    @Override
    public void onOrdering(int position) {
        // The meal list request carries no booking id; datingCarId is kept here for VIPMEAL_POST.
        datingCarId = ((ResultGetStudentDatedPlans.Data.Plan) planList.get(position)).getDatingCarId();
        loadData(API.VIPMEAL_LIST, true);
    }

    @Override
    public void onGoToThis(int position) {
        StudentDatedPlan plan = planList.get(position);
        // Packs the base's coordinates, address and name under fixed keys for MapGoActivity.
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", plan.getTrainingBaseLatitude());
        bundle.putDouble("longitude", plan.getTrainingBaseLongitude());
        bundle.putString("address", plan.getAddress());
        bundle.putString("trainingBaseName", ((ResultGetStudentDatedPlans.Data.Plan) plan).getTrainingBaseName());
        switchActivity(MapGoActivity.class, bundle);
    }
}
