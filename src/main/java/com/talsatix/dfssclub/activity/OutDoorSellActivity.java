/*
 * Static screen whose only behaviour is the back button, which init wires to onBackPressed.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.R;

public class OutDoorSellActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        setListener();
    }

    private void setListener() {
        int[] ids = new int[]{R.id.practice_btn_back};
        for (int i = 0, length = ids.length; i < length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.practice_btn_back:
                onBackPressed();
                break;

            // Only the back button is given this listener, so no other id reaches here.
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_out_door_sell;
    }
}
