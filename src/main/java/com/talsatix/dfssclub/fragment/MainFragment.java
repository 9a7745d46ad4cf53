/*
 * Hosts the app's bottom tab bar and swaps the child fragment shown in the content frame when a
 * tab is chosen. Every tab change, whether from a tap, an EventBus event, an activity result or a
 * dialog, goes through checking a radio button. The onCheckedChanged callback then logs a stats
 * event and calls switchContent, which hides the current fragment and adds or shows the target.
 * The last checked tab id is kept so a cancelled activity result can restore it. The community
 * fragment can hide the tab bar while its reply layout is open and hands over a listener to close
 * that layout. The fragment also tints the whole window gray or full color according to
 * F.applyGrayTheme.
 */
package com.talsatix.dfssclub.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mobstat.StatService;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AfterHomePageActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.model.AuthTokenInvalidEvent;
import com.talsatix.dfssclub.model.EvaluatingMsgFlag;
import com.talsatix.dfssclub.model.GoToCommunityEvent;
import com.talsatix.dfssclub.model.GoToEvaEvent;
import com.talsatix.dfssclub.model.GoToMineEvent;
import com.talsatix.dfssclub.model.GoToVideoEvent;
import com.talsatix.dfssclub.model.HomeScorllTopEvent;
import com.talsatix.dfssclub.model.InitScheme;
import com.talsatix.dfssclub.model.LoginEvent;
import com.talsatix.dfssclub.model.ReLocationEvent;
import com.talsatix.dfssclub.model.ShowPostMsgEvent;
import com.talsatix.dfssclub.model.TreasureNewMsgEvent;
import com.neusmart.common.util.L;

import de.greenrobot.event.EventBus;

public class MainFragment extends CheckVersionFragment implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener, CommunityFragment.OnSetRadioGroupVisibilityListener {
    private RadioGroup tabRg;
    private View treasureNewMsgFlag;
    private View main_post_new_msg_flag;
    /**
     * Id of the last checked tab, starting at the home tab. It is read by isCurrentIsNotIndex and
     * re-checked when an activity result is not RESULT_OK.
     */
    private int preciousCheckedId = R.id.main_tab_prepare_exam;
    private HomeFragment homeFragment;
    private AfterLearningFragment afterLearningFragment;
    private CommunityFragment communityFragment;
    private DatingCarFragment datingCarFragment;
    private MyFragment myFragment;
    private View tabRgContainer;
    /**
     * Always the inverse of the tab bar visibility reported by the community fragment.
     */
    private boolean isReplyLayoutShown;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;
    /**
     * Current time in whole minutes, set in showDialogOrNo and saved by showEvaluationDialog.
     */
    private long minute;
    private TextView evaluating_msg_flag;
    /**
     * Only the first non-null listener passed to OnSetRadioGroupVisibility is kept.
     */
    private OnReplyLayoutActionListener listener;
    /**
     * Number of pending evaluations from the latest EvaluatingMsgFlag event. It is shown in the
     * dialog text and gates showDialogOrNo.
     */
    private int count;
    private DrivingSchoolFragment drivingSchoolFragment;
    private PrepareExamFragment prepareExamFragment;
    private VideoHomePageFragment videoFragment;
    /**
     * The child fragment now visible. switchContent hides it before showing another.
     */
    private Fragment currentFragment;
    private static Uri uri;

    /**
     * The steps run in order: read the launch intent's data, check the version, find views and
     * create the fragments, wire the listeners, then apply the color scheme.
     */
    @Override
    protected void init() {
        uri = getActivity().getIntent().getData();
        L.d("Scheme", "MainActivity" + uri);
        checkVersion();
        initView();
        setListener();
        // A saturation of 0 renders the window in grayscale and 1 leaves it in full color.
        if (F.applyGrayTheme) {
            setGraySheme(0);
        } else {
            setGraySheme(1);
        }
    }

    /**
     * Reads the scheme Uri held by MainActivity and branches on its "path" query parameter. Only
     * "teaching_videos" acts: it opens AfterHomePageActivity with a title and a parentCategoryId
     * extra. The other listed values do nothing.
     */
    private void initIntent() {
        Uri uri = MainActivity.getScheme();
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            String path = uri.getPath();
            String query = uri.getQuery();
            L.d("Scheme", scheme + "..." + host + "......" + path + "..." + query);

            String path1 = uri.getQueryParameter("path");
            L.d("Scheme", "path:" + path1);

            if (path1.equals("main")) {

            } else if (path1.equals("online")) {

            } else if (path1.equals("regulatory_learning")) {

            } else if (path1.equals("appointment_exam")) {

            } else if (path1.equals("appointment_car")) {

            } else if (path1.equals("teaching_videos")) {     //教学视频
                Bundle bundle = new Bundle();
                bundle.putString("link_title", "教学视频");
                bundle.putString("parentCategoryId", "jiao_xue_shi_pin");
                Intent intent = new Intent(getActivity(), AfterHomePageActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            } else if (path1.equals("shuttle_service")) {

            }

        }
    }

    /**
     * The saturation matrix is set as the color filter of a hardware-layer Paint on the decor
     * view. Everything drawn in this activity's window then passes through the filter.
     */
    private void setGraySheme(int saturation) {
        View decorView = getActivity().getWindow().getDecorView();
        Paint grayPaint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);//设置饱和度 0:黑白,1:全彩
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        grayPaint.setColorFilter(filter);
        decorView.setLayerType(View.LAYER_TYPE_HARDWARE, grayPaint);
    }

    /**
     * Looks up the tab bar, the badge views and the pending-evaluation flag, which starts hidden.
     */
    private void initView() {
        tabRgContainer = (View) findViewById(R.id.main_tab_rg_container);
        tabRg = (RadioGroup) findViewById(R.id.main_tab_rg);
        treasureNewMsgFlag = findViewById(R.id.main_treasure_box_new_msg_flag);
        main_post_new_msg_flag = findViewById(R.id.main_post_new_msg_flag);
        evaluating_msg_flag = (TextView) findViewById(R.id.evaluating_mine_new_msg_flag);
        evaluating_msg_flag.setVisibility(View.GONE);
        // All five tab fragments are created here, but only the home fragment is added now. The
        // others are added the first time switchContent selects them.
        homeFragment = new HomeFragment();
        afterLearningFragment = new AfterLearningFragment();
        communityFragment = new CommunityFragment();
        datingCarFragment = new DatingCarFragment();
        myFragment = new MyFragment();
        // Any child fragments the manager already holds, such as ones recreated from saved state,
        // are removed in the same transaction that adds the new home fragment. Without this, old
        // instances would stack in the frame beside the fresh ones.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment restored : getChildFragmentManager().getFragments()) {
            transaction.remove(restored);
        }
        transaction.add(R.id.main_content_frame, homeFragment).commit();
        currentFragment = homeFragment;
    }

    private void setListener() {
        tabRg.setOnCheckedChangeListener(this);
        // The community fragment reports its reply layout state back through
        // OnSetRadioGroupVisibility.
        communityFragment.setOnSetRadioGroupVisibilityListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Loads the last-shown minute from the "userInfo" preferences into
     * F.LastevaluationPromptIntervalMinutes, falling back to its current value. It acts only when
     * count > 0. A stored 0 shows the dialog at once. Otherwise the dialog appears only when now
     * minus the interval is later than the last-shown minute. Example: last 1000 and interval 60
     * show at minute 1061 (1001 > 1000) but not at 1060 (1000 is not > 1000).
     */
    private void showDialogOrNo() {
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = sp.edit();
        //先从本地获取数据来判断是否上次弹出过时间 没有从配置文件那读取默认值
        F.LastevaluationPromptIntervalMinutes = sp.getLong("LAST_SHOW_MINUTE", F.LastevaluationPromptIntervalMinutes);
        // Epoch milliseconds divided by 1000 and then 60 gives whole minutes.
        minute = System.currentTimeMillis() / 1000 / 60;
        if (count > 0) {
            if (F.LastevaluationPromptIntervalMinutes == 0) {
                //如果最后一次间隔时间为0，直接弹出提示框，并存储当前的时间
                showEvaluationDialog();
            } else if (minute - F.evaluationPromptIntervalMinutes > F.LastevaluationPromptIntervalMinutes) {
                //如果本次间隔大于最后一次间隔，弹出提示框
                showEvaluationDialog();
            } else {
                //如果小于，则不弹出
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each tab id maps to one fragment, and every tab but home logs a StatService event first.
        // The video tab shows afterLearningFragment.
        switch (checkedId) {
            case R.id.main_tab_prepare_exam:
                switchContent(homeFragment);
                break;
            case R.id.main_tab_video:
                StatService.onEvent(getActivity(), "click_after_learning_car", "学车必看", 1);
                switchContent(afterLearningFragment);
                break;
            case R.id.main_tab_community:
                StatService.onEvent(getActivity(), "click_sns", "尚社区", 1);
                switchContent(communityFragment);
                break;
            case R.id.main_tab_dating_car:
                StatService.onEvent(getActivity(), "click_evaluation", "服务评价", 1);
                switchContent(datingCarFragment);
                break;
            case R.id.main_tab_treasure_box:
                StatService.onEvent(getActivity(), "clcik_mine", "我的", 1);
                switchContent(myFragment);
                break;
        }
        // Recorded after the switch, even for an id not handled above.
        preciousCheckedId = checkedId;
    }

    @Override
    public void onResume() {
        super.onResume();
        L.d("Scheme", "onResume" + MainActivity.getScheme());
        // Broadcasts an InitScheme event on every resume.
        EventBus.getDefault().post(new InitScheme());
    }

    private void showEvaluationDialog() {
        //弹出评价提示框
        editor.putLong("LAST_SHOW_MINUTE", minute);
        editor.commit();
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(getActivity());
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("你还有" + count + "个即时评测没有完成");
        textView.setTextColor(getActivity().getResources().getColor(R.color.gray_city));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setTitle("评测提示");
        dialog.setButton("立即前往");
        // However the dialog is dismissed, the dating car tab is then checked.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tabRg.check(R.id.main_tab_dating_car);
            }
        });
        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is forwarded to the home, community and my fragments whatever the request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        homeFragment.onActivityResult(requestCode, resultCode, data);
        communityFragment.onActivityResult(requestCode, resultCode, data);
        myFragment.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 3 and 4 check the matching radio button, and onCheckedChanged switches
                // the content.
                case 3:
                    tabRg.check(R.id.main_tab_community);
                    break;
                case 4:
                    tabRg.check(R.id.main_tab_dating_car);
                    break;
            }
        } else {
            // Any result other than RESULT_OK re-checks the tab recorded before, undoing a tab
            // change made while the other activity ran.
            RadioButton radioButton = (RadioButton) mContentView
                    .findViewById(preciousCheckedId);
            radioButton.setChecked(true);
        }
    }

    /**
     * Logs the evaluation stats event and checks the dating car tab, so onCheckedChanged does the
     * switch. It does nothing before initView has created the fragment.
     */
    public void switchContentEva() {
        L.d("EVA", "bundle:MainFragment");
        if (datingCarFragment != null) {
            StatService.onEvent(getActivity(), "click_evaluation", "即时评测", 1);
            L.d("EVA", "bundle:datingCarFragment");
            tabRg.check(R.id.main_tab_dating_car);
        }
    }

    private void switchContent(Fragment to) {
        // Posted on every call, even when the target is already showing.
        EventBus.getDefault().post(new HomeScorllTopEvent());
        // Null targets and reselecting the current fragment leave the transaction untouched.
        if (currentFragment != null && to != null && currentFragment != to) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The first selection adds the fragment and later ones only show it. Hidden fragments
            // stay added and keep their state.
            if (!to.isAdded()) {
                transaction.hide(currentFragment).add(R.id.main_content_frame, to).commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }

    /**
     * True when the last checked tab is anything other than the home tab.
     */
    public boolean isCurrentIsNotIndex() {
        if (preciousCheckedId != R.id.main_tab_prepare_exam) {
            return true;
        }
        return false;
    }

    /**
     * Passed in by the community fragment. MainFragment.hideReplyLayout calls it to close the
     * reply layout.
     */
    public interface OnReplyLayoutActionListener {
        void hideReplyLayout();
    }

    /**
     * Checking the home radio button fires onCheckedChanged, which shows homeFragment.
     */
    public void switch2Index() {
        RadioButton radioButton = (RadioButton) mContentView.findViewById(R.id.main_tab_prepare_exam);
        radioButton.setChecked(true);
    }

    @Override
    public void OnSetRadioGroupVisibility(boolean isShow, OnReplyLayoutActionListener listener) {
        if (this.listener == null) {
            this.listener = listener;
        }
        // isShow true means the tab bar is visible and the reply layout counts as hidden.
        isReplyLayoutShown = !isShow;
        tabRgContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void hideReplyLayout() {
        if (listener != null) {
            listener.hideReplyLayout();
        }
    }

    public boolean isReplyLayoutShown() {
        return isReplyLayoutShown;
    }

    @Override
    protected void onRefreshContent() {
        // Broadcasts a ReLocationEvent when the base class asks for a content refresh.
        EventBus.getDefault().post(new ReLocationEvent());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the onEventMainThread handlers receive
        // events for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * After a login event, calls checkHavePendingDeal.
     */
    public void onEventMainThread(LoginEvent event) {
        checkHavePendingDeal();
    }

    public void onEventMainThread(AuthTokenInvalidEvent event) {

    }

    //切换到评测
    public void onEventMainThread(GoToEvaEvent event) {
        ((RadioButton) mContentView
                .findViewById(R.id.main_tab_dating_car)).setChecked(true);
    }

    //切换到社区
    public void onEventMainThread(GoToCommunityEvent event) {
        ((RadioButton) mContentView
                .findViewById(R.id.main_tab_community)).setChecked(true);
    }

    //切换到我的
    public void onEventMainThread(GoToMineEvent event) {
        ((RadioButton) mContentView
                .findViewById(R.id.main_tab_treasure_box)).setChecked(true);
    }

    /**
     * Checks the video tab, which shows afterLearningFragment through onCheckedChanged.
     */
    public void onEventMainThread(GoToVideoEvent event) {
        ((RadioButton) mContentView
                .findViewById(R.id.main_tab_video)).setChecked(true);
    }

    public void onEventMainThread(TreasureNewMsgEvent event) {
        // INVISIBLE keeps the badge's space in the layout, unlike the evaluation flag, which uses
        // GONE.
        treasureNewMsgFlag.setVisibility(event.isHasNewMsg() ? View.VISIBLE
                : View.INVISIBLE);
    }

    public void onEventMainThread(ShowPostMsgEvent event) {
        main_post_new_msg_flag.setVisibility(event.isHasNewMsg() ? View.VISIBLE
                : View.INVISIBLE);
    }

    public void onEventMainThread(EvaluatingMsgFlag event) {
        // The count is kept for showDialogOrNo and the dialog text, and the flag shows only when
        // it is above zero.
        this.count = event.getConut();
        evaluating_msg_flag.setVisibility(event.getConut() > 0 ? View.VISIBLE : View.GONE);
    }
}
