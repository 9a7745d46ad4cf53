/*
 * Shows only the no-data layout for a video category; its setup steps, click handler and result
 * handler do nothing, and initParams passes params on unchanged without adding fields.
 */
package com.talsatix.dfssclub.fragment;

import android.os.Bundle;
import android.view.View;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

public class VideoHomePageFragmentNoData extends DataLoadFragment implements View.OnClickListener {

    public static VideoHomePageFragmentNoData newInstance(String videoCateggtyId) {
        Bundle bundle = new Bundle();
        // The id is stored under the same key that VideoHomePageFragment reads in its own setup.
        bundle.putString("categoryId", videoCateggtyId);
        VideoHomePageFragmentNoData fragment = new VideoHomePageFragmentNoData();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void init() {
        // All three steps have empty bodies, so init leaves the inflated layout as it is.
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
    }

    private void initView() {
    }

    private void setListener() {
    }

    private void initHeader() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void initParams(MParam params) {
        switch (params.getApi()) {
            default:
                break;
        }
        loadData(params);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_video_home_page_no_data;
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result returns early, and any other result reaches a switch with only a default
        // case, so no response changes the screen.
        if (result == null) {
            return;
        }
        switch (api) {
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
