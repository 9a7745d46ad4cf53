package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.util.ImageLoaderUtil;

/**
 * After a paid sign-up: shows the school's reminder picture (extra content, its URL), then leads
 * to the main screen.
 */
public class ReminderActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ImageLoaderUtil.display(bundle.getString("content"), (ImageView) findViewById(R.id.reminder_iv_content));
        }
        findViewById(R.id.reminder_btn_back).setOnClickListener(this);
        findViewById(R.id.reminder_btn_ok).setOnClickListener(this);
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
        return R.layout.activity_reminder;
    }
}
