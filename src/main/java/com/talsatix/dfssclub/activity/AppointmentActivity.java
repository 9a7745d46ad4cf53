/*
 * Nothing is loaded from the server; all the data comes with the intent, and show() redraws the
 * single place at position. The previous and next buttons are disabled at the ends of the list,
 * which keeps position in range as long as it starts in range.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.model.NavMap;
import com.neusmart.common.util.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * A campus-navigation place: the item at "position" of the "mData" list handed over by the
 * navigation list, with its picture and distance; previous and next step through that list.
 */
public class AppointmentActivity extends DataLoadActivity implements View.OnClickListener {
    private ArrayList<NavMap.Data.Item> items;
    private int position;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_appointment;
    }

    @Override
    protected void init() {
        // The list must be present and not empty, and position must be a valid index, or show()
        // fails at items.get.
        items = getIntent().getParcelableArrayListExtra("mData");
        position = getIntent().getIntExtra("position", 0);
        int[] ids = {R.id.btn_back, R.id.btn_previous, R.id.btn_next};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
        show();
    }

    private void show() {
        NavMap.Data.Item item = items.get(position);
        ((TextView) findViewById(R.id.tv_title)).setText(item.getName());
        ((TextView) findViewById(R.id.tv_distance)).setText(item.getDistance());
        ImageLoaderUtil.display(item.getCoverImgUrl(), (ImageView) findViewById(R.id.iv_cover));
        // With 3 items at position 2, next is disabled because 2 < 2 is false, while previous
        // stays enabled.
        findViewById(R.id.btn_previous).setEnabled(position > 0);
        findViewById(R.id.btn_next).setEnabled(position < items.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_previous:
                position--;
                show();
                break;
            case R.id.btn_next:
                position++;
                show();
                break;
        }
    }
}
