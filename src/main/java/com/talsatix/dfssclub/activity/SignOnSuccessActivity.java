package com.talsatix.dfssclub.activity;

import android.view.KeyEvent;
import android.view.View;

import com.talsatix.dfssclub.R;

/**
 * Last screen of the sign-up flow. Every exit goes to MainActivity, so Back cannot lead to the
 * steps already done.
 */
public class SignOnSuccessActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        findViewById(R.id.sign_on_success_btn_back).setOnClickListener(this);
        findViewById(R.id.sign_on_success_btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        toMain();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toMain() {
        switchActivity(MainActivity.class, null);
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sign_on_success;
    }
}
