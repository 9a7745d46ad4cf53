/*
 * A confirmation screen: init fills two texts from the extras, and both buttons just close the
 * screen.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talsatix.dfssclub.R;

/**
 * Confirms a placed appointment order: the order name (extra orderName) and the contact phone
 * (extra phoneNum).
 */
public class OrderCompleteActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Without extras both texts keep their layout defaults.
        if (bundle != null) {
            ((TextView) findViewById(R.id.order_complete_tv_name)).setText(bundle.getString("orderName") + " 预约已提交");
            ((TextView) findViewById(R.id.order_complete_tv_phone)).setText("联系电话：" + bundle.getString("phoneNum"));
        }
        findViewById(R.id.order_complete_btn_back).setOnClickListener(this);
        findViewById(R.id.order_complete_btn_finish).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back and finish buttons share this listener, and both simply finish.
        finish();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_order_complete;
    }
}
