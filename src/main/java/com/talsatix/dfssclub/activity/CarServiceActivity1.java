/*
 * Fills the shared simple-tabs layout with a title, hides its tab group, makes the back button act
 * as the system back, and adds one MaintainFragment to fl_content.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.fragment.MaintainFragment;

/**
 * 汽车服务: hosts the car-maintenance goods list (MaintainFragment), which closes this screen when
 * it opens a goods detail.
 */
public class CarServiceActivity1 extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_simple_tabs;
    }

    @Override
    protected void init() {
        ((TextView) findViewById(R.id.tv_title)).setText("汽车服务");
        findViewById(R.id.rg_tabs).setVisibility(View.GONE);
        findViewById(R.id.btn_back).setOnClickListener(this);
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is only added when the container is empty.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new MaintainFragment()).commit();
        }
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }
}
