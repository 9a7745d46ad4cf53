/*
 * Shows the campus-life menu and opens a different screen for each entry: a web page for the micro
 * class, the campus consumption screen, the coach zone, and a news list of campus service guides.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.talsatix.dfssclub.R;

public class SchoolLifeActivity extends DataLoadActivity implements View.OnClickListener {

    @Override
    protected void init() {
        setListen();
    }

    public void setListen() {
        // Each id here must exist in the layout, because its view gets this activity as click
        // listener and onClick switches on the same ids.
        int ids[] = new int[]{R.id.setting_btn_back, R.id.treasure_box_11_driving_school, R.id.treasure_box_ll_coach,
                R.id.treasure_small_class, R.id.treasure_consume_class};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.setting_btn_back:
                onBackPressed();
                break;
            case R.id.treasure_small_class:
                bundle = new Bundle();
                // CommonJsWebViewActivity receives the page title and address as the "title" and
                // "url" extras.
                bundle.putString("title", "微课堂");
                bundle.putString("url", "http://microclass.example/channel/");
                switchActivity(CommonJsWebViewActivity.class, bundle);
                break;
            case R.id.treasure_consume_class:
                switchActivity(SchoolConsumeActivity1.class, null);
                break;
            case R.id.treasure_box_ll_coach:
                switchActivity(ZoneCmActivity.class, null);
                break;
            case R.id.treasure_box_11_driving_school:
                // The service-guide entry builds its Intent by hand; GetNewsListActivity receives
                // a title and articleType 10 as extras.
                Intent mIntent = new Intent();
                bundle = new Bundle();
                bundle.putString("title", "校园服务指南");
                bundle.putInt("articleType", 10);
                mIntent.putExtras(bundle);
                mIntent.setClass(this, GetNewsListActivity.class);
                startActivity(mIntent);
                break;
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_school_life;
    }


}
