/*
 * Hosts the personal-area fragment. init puts a new MyFragment into mine_content_frame and makes
 * the back button behave like the system back key.
 */
package com.talsatix.dfssclub.activity;

import android.view.View;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.fragment.MyFragment;

/**
 * Container screen that hosts MyFragment inside its own frame, with a back button.
 */
public class MyZoneActivity extends DataLoadActivity implements View.OnClickListener {


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_my_zone;
    }

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        // Uses replace, so any fragment already in the frame is removed. The commit is scheduled
        // rather than run at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.mine_content_frame, new MyFragment()).commit();
    }

    private void setListener() {
        int[] ids = new int[]{
                R.id.mine_btn_back
        };
        for (int i = 0; i < ids.length; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Other view ids do nothing, because there is no default branch.
            case R.id.mine_btn_back:
                onBackPressed();
                break;
        }
    }

}
