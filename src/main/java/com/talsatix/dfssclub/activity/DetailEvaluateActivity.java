/*
 * Shows one serialized item under two tabs. Both fragments get the same item, and the detail
 * fragment also gets the "merchantCategoryType" extra. Both are added to one container with the
 * comment tab hidden, and the radio group then swaps which one is shown.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.fragment.CarDetailFragment;
import com.talsatix.dfssclub.fragment.CarEvaluateFragment;
import com.talsatix.dfssclub.model.CommodityItem;

/**
 * The goods "item" handed over by the maintenance list, in two tabs: its detail and booking form
 * (CarDetailFragment, for the "merchantCategoryType" given) and its comments (CarEvaluateFragment).
 */
public class DetailEvaluateActivity extends DataLoadActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {
    private CarDetailFragment detailFragment;
    private CarEvaluateFragment evaluateFragment;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_tabs;
    }

    @Override
    protected void init() {
        // Is null when the "item" extra is absent, and is passed as it is to both fragments.
        CommodityItem item = (CommodityItem) getIntent().getSerializableExtra("item");
        ((TextView) findViewById(R.id.tv_title)).setText("商品详情");
        ((RadioButton) findViewById(R.id.rb_tab_left)).setText("详情");
        ((RadioButton) findViewById(R.id.rb_tab_right)).setText("评价");
        findViewById(R.id.btn_back).setOnClickListener(this);
        ((RadioGroup) findViewById(R.id.rg_tabs)).setOnCheckedChangeListener(this);
        detailFragment = new CarDetailFragment();
        detailFragment.setItem(item);
        // A missing extra becomes 0.
        detailFragment.setMerchantCategoryType(getIntent().getIntExtra("merchantCategoryType", 0));
        evaluateFragment = new CarEvaluateFragment();
        evaluateFragment.setItem(item);
        // The detail tab shows first, because the comment fragment is added hidden in the same
        // transaction.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, detailFragment)
                .add(R.id.fl_content, evaluateFragment)
                .hide(evaluateFragment)
                .commit();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the left tab selects the comment tab.
        boolean left = checkedId == R.id.rb_tab_left;
        getSupportFragmentManager().beginTransaction()
                .show(left ? detailFragment : evaluateFragment)
                .hide(left ? evaluateFragment : detailFragment)
                .commit();
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener.
        onBackPressed();
    }
}
