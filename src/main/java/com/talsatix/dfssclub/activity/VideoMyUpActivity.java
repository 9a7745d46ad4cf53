/*
 * Lists the current user's uploaded videos by filling in ItemListActivity's hooks: the list API,
 * the screen title, the userId request parameter and the tap action, which opens
 * VideoDetailActivity with the item's vodVideoId.
 */
package com.talsatix.dfssclub.activity;

import android.os.Bundle;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;

import org.json.JSONObject;

/**
 * The videos the logged-in user has uploaded; a tap opens the video.
 */
public class VideoMyUpActivity extends ItemListActivity {

    public VideoMyUpActivity() {
        // Item fields shown on each row, in this order.
        super("title", "statusTxt", "publishTime");
    }

    @Override
    protected API getListApi() {
        return API.GET_VOD_VIDEO_LIST_BY_USER_ID;
    }

    @Override
    protected String getScreenTitle() {
        return "我的视频";
    }

    @Override
    protected void addListParams(MParam param) {
        // F.mUser must be non-null here, so this screen needs a logged-in user.
        param.addParam("userId", F.mUser.getUserId());
    }

    @Override
    protected void onItemClick(JSONObject item) {
        Bundle bundle = new Bundle();
        bundle.putString("vodVideoId", item.optString("vodVideoId"));
        switchActivity(VideoDetailActivity.class, bundle);
    }
}
