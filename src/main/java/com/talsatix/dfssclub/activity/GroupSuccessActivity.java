/*
 * Ends the group-purchase flow with a success screen. Both of its buttons and the back key open
 * the main screen and close this one, so the user can't step back into the finished flow.
 */
package com.talsatix.dfssclub.activity;

import android.view.KeyEvent;
import android.view.View;

import com.talsatix.dfssclub.R;

public class GroupSuccessActivity extends DataLoadActivity implements View.OnClickListener {


    @Override
    protected void init() {
        initData();
        initView();
        setListener();
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.back_to,
                R.id.btn_commit,

        };
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_to:
            // Falls through, so both buttons act the same.
            case R.id.btn_commit:
                switchActivity(MainActivity.class, null);
                finish();
                break;
        }

    }

    private void initData() {

    }

    private void initView() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down action of the back key is caught; returning true consumes it. Every other
        // key gets the default handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {//禁止返回
                switchActivity(MainActivity.class, null);
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_group_success;
    }

}
