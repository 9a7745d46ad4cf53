package com.talsatix.dfssclub.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Base of the last screens of a flow: every exit (the buttons registered with this listener, and
 * Back) goes to MainActivity, so Back cannot lead to the steps already done.
 */
public abstract class ToMainActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        toMain();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes Back, so the default finish-and-return never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            toMain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void toMain() {
        // finish() after the switch takes this screen off the stack too.
        switchActivity(MainActivity.class, null);
        finish();
    }
}
