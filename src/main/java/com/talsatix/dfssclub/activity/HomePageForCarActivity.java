/*
 * Hosts six car-related tabs that share one content frame. All six fragments are created once in
 * initView, and only the news tab is added at start. A RadioGroup check change calls
 * switchContent, which hides the visible fragment and either adds or shows the target. Hidden tabs
 * therefore keep their state instead of being rebuilt. The activity lifecycle is forwarded to the
 * shared PlayerManager so list video playback pauses, resumes and is released with the screen.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.fragment.TheCarEvaluatingFragment;
import com.talsatix.dfssclub.fragment.TheCarFocusNewsFragment;
import com.talsatix.dfssclub.fragment.TheCarNewCarFragment;
import com.talsatix.dfssclub.fragment.CarHomePageFragment;
import com.talsatix.dfssclub.fragment.TheCarShoppingGuideFragment;
import com.talsatix.dfssclub.fragment.TheCarVideoFragment;
import com.jarvanmo.exoplayerview.ListPlayer.PlayerManager;

public class HomePageForCarActivity extends DataLoadActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener {

    private RadioGroup tabRg;
    /**
     * Id of the last checked tab, starting with the news tab, and updated after every check
     * change.
     */
    private int preciousCheckedId = R.id.rb_focus_news;
    /**
     * currentFragment is the fragment currently visible in main_car_content_frame; switchContent
     * relies on it to know what to hide.
     */
    private Fragment currentFragment, theCarFocusNewsFragment, theCarVideoFragment,
            theCarNewCarFrament, theCarSalesRankingFragment,theCarEvaluatingFragment,theCarShoppingGuideFragment;

    @Override
    protected void init() {

        initView();
        setListener();
    }

    private void initView() {
        theCarFocusNewsFragment = new TheCarFocusNewsFragment();
        theCarVideoFragment = new TheCarVideoFragment();
        theCarNewCarFrament = new TheCarNewCarFragment();
        // The sales-ranking tab is backed by CarHomePageFragment created with an empty string
        // argument.
        theCarSalesRankingFragment = CarHomePageFragment.newInstance("");
        theCarEvaluatingFragment = new TheCarEvaluatingFragment();
        theCarShoppingGuideFragment = new TheCarShoppingGuideFragment();

        tabRg = (RadioGroup) findViewById(R.id.main_tab_rg);
        //默认界面为新闻
        getSupportFragmentManager().beginTransaction().add(R.id.main_car_content_frame, theCarFocusNewsFragment).commit();
        // Must match the fragment just added, or the first switch would hide the wrong one.
        currentFragment = theCarFocusNewsFragment;
    }

    private void setListener() {

        findViewById(R.id.home_car_btn_back).setOnClickListener(this);
        // Tab buttons also get click listeners, which only hide the keyboard; the actual tab
        // switch comes from the group's check-change listener.
        findViewById(R.id.rb_focus_news).setOnClickListener(this);
        findViewById(R.id.rb_videos).setOnClickListener(this);
        findViewById(R.id.rb_new_car).setOnClickListener(this);
        findViewById(R.id.rb_sales_ranking).setOnClickListener(this);
        findViewById(R.id.rb_evaluating).setOnClickListener(this);
        findViewById(R.id.rb_shopping_guide).setOnClickListener(this);

        tabRg.setOnCheckedChangeListener(this);//选项卡的监听
    }




    @Override
    protected int getLayoutResID() {
        return R.layout.activity_home_page_for_car;
    }

    @Override
    public void onClick(View v) {
        //如果有焦点就隐藏软键盘
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }
        switch (v.getId()) {
            case R.id.home_car_btn_back://退出
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            case R.id.rb_focus_news://热门资讯
                switchContent(theCarFocusNewsFragment);
                break;
            case R.id.rb_videos://精彩视频
                switchContent(theCarVideoFragment);
                break;
            case R.id.rb_new_car://车辆报价
                switchContent(theCarNewCarFrament);
                break;
            case R.id.rb_sales_ranking://销量排行
                switchContent(theCarSalesRankingFragment);
                break;
            case R.id.rb_evaluating://真实评测
                switchContent(theCarEvaluatingFragment);
                break;
            case R.id.rb_shopping_guide://购车指导
                switchContent(theCarShoppingGuideFragment);
                break;

        }
        preciousCheckedId = checkedId;
    }

    private void switchContent(Fragment to) {
        // Does nothing when either fragment is null or the target is already showing, so no empty
        // transaction is committed.
        if (currentFragment != null && to != null && currentFragment != to) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // A fragment is added on its first visit and only shown on later visits, so it is
            // never removed or recreated while the activity lives.
            if (!to.isAdded()) {
                transaction.hide(currentFragment).add(R.id.main_car_content_frame, to).commit();
            } else {
                transaction.hide(currentFragment).show(to).commit();
            }
            currentFragment = to;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The shared player follows the activity: it resumes here, pauses in onPause and is
        // released in onDestroy.
        PlayerManager.getInstance().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlayerManager.getInstance().pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlayerManager.getInstance().release();
    }
}
