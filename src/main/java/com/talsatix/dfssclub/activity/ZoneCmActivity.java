package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.R;

/**
 * The coach corner of campus life. No server call serves it yet, so it shows only its title.
 */
public class ZoneCmActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        // This is the only click listener here, so onClick treats every click as back.
        findViewById(R.id.zone_cm_btn_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Back button only.
        onBackPressed();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_zone_cm;
    }
}
