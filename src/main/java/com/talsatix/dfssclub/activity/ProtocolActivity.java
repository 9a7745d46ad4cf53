/*
 * Shows the protocol layout with a single back button that returns through onBackPressed; it loads
 * no data, and initView does nothing.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.R;

public class ProtocolActivity extends DataLoadActivity implements View.OnClickListener {
    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void setListener() {
        // The id must exist in activity_protocol, since calling setOnClickListener on a null view
        // throws in the loop.
        int[] ids = new int[]{
                R.id.protocol_btn_back,
        };
        for (int i = 0, size = ids.length; i < size; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.protocol_btn_back:
                onBackPressed();
                break;
        }

    }

    private void initView() {

    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_protocol;
    }
}
