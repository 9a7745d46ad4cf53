/*
 * Shows a student's plans on two tabs, available and booked, as two fragments that are added once
 * and then hidden or shown. Two EventBus events, registered in onCreate and unregistered in
 * onDestroy, drive it. PlanTimeEvent sets the purchase URL and whether the buy button shows, and
 * AddPlanEvent switches to the booked tab one second later through a CountDownTimer. That timer
 * starts only while the screen is started, is cancelled in onStop and restarts in onStart.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.fragment.StudentAvailablePlanFragment;
import com.talsatix.dfssclub.fragment.StudentDatedPlanFragment;
import com.talsatix.dfssclub.model.AddPlanEvent;
import com.talsatix.dfssclub.model.PlanTimeEvent;

import de.greenrobot.event.EventBus;

public class StudentPlanActivity extends DataLoadActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private boolean isShowPlanFragment = false;

    private RadioGroup rgTab;
    private RadioButton rbAvailable;
    private RadioButton rbDated;

    private TextView tv_buy_time_plan;
    private Fragment currentFragment;
    private StudentAvailablePlanFragment studentAvailablePlanFragment;
    private StudentDatedPlanFragment studentDatedPlanFragment;
    private String carApptUrlOfTrainingHourPurchase;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_student_plan;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        rgTab = (RadioGroup) findViewById(R.id.student_plan_rg_tab);
        rbAvailable = (RadioButton) findViewById(R.id.student_plan_rb_available);
        rbDated = (RadioButton) findViewById(R.id.student_plan_rb_dated);
        tv_buy_time_plan = findViewById(R.id.tv_buy_time_plan);
        studentAvailablePlanFragment = new StudentAvailablePlanFragment();
        studentDatedPlanFragment = new StudentDatedPlanFragment();
        // The available-plans fragment is shown first and becomes currentFragment, which
        // switchContent needs in order to hide it.
        getSupportFragmentManager().beginTransaction().add(R.id.student_plan_content_frame, studentAvailablePlanFragment).commit();;
        currentFragment = studentAvailablePlanFragment;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setListener() {
        rgTab.setOnCheckedChangeListener(this);

        int[] ids = {R.id.review_back, R.id.tv_right, R.id.tv_buy_time_plan};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.review_back:
                onBackPressed();
                break;
            case R.id.tv_right:
                switchActivity(BuyClassHourNewActivity.class, null);
                break;
            case R.id.tv_buy_time_plan:
                Bundle bundle = new Bundle();
                bundle.putString("title", "购买课时约车");
                // The URL comes from the last PlanTimeEvent and stays null until one arrives.
                bundle.putString("contentUrl", carApptUrlOfTrainingHourPurchase);
                bundle.putString("stepUrl", "file:///android_asset/webApp/index.html#/newsDetail");
                switchActivity(NeuWebViewActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.student_plan_rb_available:
                switchContent(studentAvailablePlanFragment);
                break;
            case R.id.student_plan_rb_dated:
                switchContent(studentDatedPlanFragment);
                break;
        }
        // The selected tab's text is 18sp and the other tab's is 15sp.
        rbAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.student_plan_rb_available ? 18 : 15);
        rbDated.setTextSize(TypedValue.COMPLEX_UNIT_SP, checkedId == R.id.student_plan_rb_dated ? 18 : 15);
    }

    /**
     * A fragment is added the first time and only shown after that; hiding the current one keeps
     * its state. Switching to the fragment already showing does nothing.
     */
    private void switchContent(Fragment to) {
        if ((currentFragment != null) && (to != null)) {
            if (currentFragment != to) {
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                if (!to.isAdded()) { /* 先判断是否被add过 */
                    transaction
                            .hide(currentFragment)
                            .add(R.id.student_plan_content_frame, to).commit(); /* 隐藏当前的fragment，add下一个到Activity中 */
                } else {
                    transaction
                            .hide(currentFragment)
                            .show(to).commit(); /* 隐藏当前的fragment，显示下一个 */
                }
                currentFragment = to;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A pending tab switch postponed while stopped, or cancelled in onStop, starts here and
        // runs the full second again.
        if (timeCount != null) {
            timeCount.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(PlanTimeEvent event) {
        carApptUrlOfTrainingHourPurchase = event.getCarApptUrlOfTrainingHourPurchase();
        // INVISIBLE hides the button but keeps its layout space; the button shows only when the
        // last event carried a non-empty URL.
        tv_buy_time_plan.setVisibility(TextUtils.isEmpty(carApptUrlOfTrainingHourPurchase) ? View.INVISIBLE : View.VISIBLE);
    }

    public void onEventMainThread(AddPlanEvent event) {
        toPlan();
    }

    /**
     * Holds a pending one-second tab switch; it is null once none is pending.
     */
    private TimeCount timeCount;// 时间类

    /**
     * Switches to the booked tab one second after a booking; a new event cancels the previous
     * timer and starts another. While the screen is stopped (the booking screens cover it) the
     * timer waits and starts in onStart.
     */
    public void toPlan() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        timeCount = new TimeCount(1000, 1000);// 一秒后切换到已约计划
        // isAtLeast(STARTED) is true in both the started and the resumed states.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            timeCount.start();// 开始倒计时
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Clearing the field stops onStart from restarting a switch that already ran.
            timeCount = null;
            // Checking the button fires onCheckedChanged when it was unchecked, which also
            // switches the fragment; the lines below then set the booked tab's state directly.
            rbDated.setChecked(true);
            currentFragment=studentDatedPlanFragment;
            rbDated.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            rbAvailable.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        }
    }
}
