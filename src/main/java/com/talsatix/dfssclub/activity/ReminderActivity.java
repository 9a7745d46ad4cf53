package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.talsatix.dfssclub.R;
import com.neusmart.common.util.ImageLoaderUtil;

/**
 * After a paid sign-up: shows the school's reminder picture (extra content, its URL), then leads
 * to the main screen.
 */
public class ReminderActivity extends ToMainActivity {

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without extras no picture is loaded.
            ImageLoaderUtil.display(bundle.getString("content"), (ImageView) findViewById(R.id.reminder_iv_content));
        }
        // There is no onClick here; both buttons use the click handling inherited from
        // ToMainActivity.
        findViewById(R.id.reminder_btn_back).setOnClickListener(this);
        findViewById(R.id.reminder_btn_ok).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_reminder;
    }
}
