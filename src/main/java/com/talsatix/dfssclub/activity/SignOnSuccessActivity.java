package com.talsatix.dfssclub.activity;

import com.talsatix.dfssclub.R;

/**
 * Last screen of the sign-up flow; every exit goes to MainActivity.
 */
public class SignOnSuccessActivity extends ToMainActivity {

    @Override
    protected void init() {
        // Both buttons use the inherited listener, so they act the same and lead to MainActivity.
        findViewById(R.id.sign_on_success_btn_back).setOnClickListener(this);
        findViewById(R.id.sign_on_success_btn_finish).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_sign_on_success;
    }
}
