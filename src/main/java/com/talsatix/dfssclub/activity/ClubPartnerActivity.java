/*
 * Both tab fragments are added to one container once, and the right one is hidden. After that, the
 * radio group only swaps which one is shown, so neither fragment is rebuilt on a tab change. The
 * purchase fragment gets the "merchantId" extra and this activity.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.fragment.PartnerEngagementFragment;
import com.talsatix.dfssclub.fragment.PartnerPurchaseFragment;

/**
 * 汽车陪练 of the partner-training merchant "merchantId": one tab buys its training goods
 * (PartnerPurchaseFragment), the other lists the bought trainings to book (PartnerEngagementFragment).
 */
public class ClubPartnerActivity extends DataLoadActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private Fragment purchaseFragment, engagementFragment;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_tabs;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("汽车陪练");
        ((RadioButton) findViewById(R.id.rb_tab_left)).setText("陪练购买");
        ((RadioButton) findViewById(R.id.rb_tab_right)).setText("我的陪练");
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rg_tabs)).setOnCheckedChangeListener(this);
        // A missing "merchantId" extra becomes 0.
        purchaseFragment = new PartnerPurchaseFragment(getIntent().getIntExtra("merchantId", 0), this);
        engagementFragment = new PartnerEngagementFragment();
        // One transaction adds both fragments and hides the engagement one, so the purchase tab is
        // what shows first.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, purchaseFragment)
                .add(R.id.fl_content, engagementFragment)
                .hide(engagementFragment)
                .commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked id other than the left tab counts as the right tab.
        boolean left = checkedId == R.id.rb_tab_left;
        getSupportFragmentManager().beginTransaction()
                .show(left ? purchaseFragment : engagementFragment)
                .hide(left ? engagementFragment : purchaseFragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so every click here means going back.
        onBackPressed();
    }
}
