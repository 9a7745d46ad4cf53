/*
 * Asks for the video named by vodVideoId when the screen opens and fills the title, summary and
 * player from the reply. The reply is read twice: once as a Result for the success flag and
 * message, then as raw JSON for its data object.
 */
package com.talsatix.dfssclub.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video on demand (extra vodVideoId): its title, summary and player.
 */
public class VideoDetailActivity extends DataLoadActivity implements View.OnClickListener {

    private String vodVideoId;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            vodVideoId = bundle.getString("vodVideoId");
        }
        findViewById(R.id.video_detail_btn_back).setOnClickListener(this);
        loadData(API.GET_VOD_VIDEO_DETAIL, true);
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    protected void initParams(MParam param) {
        if (param.getApi() == API.GET_VOD_VIDEO_DETAIL) {
            param.addParam("vodVideoId", vodVideoId);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        Result r = fromJson(result, Result.class);
        if (!r.isSuccess()) {
            showToast(r.getFriendlyMessage());
            return;
        }
        try {
            JSONObject data = new JSONObject(result).optJSONObject("data");
            // A reply without a data object leaves the screen empty and shows no message.
            if (data == null) return;
            ((TextView) findViewById(R.id.video_detail_tv_title)).setText(data.optString("title"));
            ((TextView) findViewById(R.id.video_detail_tv_content)).setText(data.optString("summary"));
            // optString gives an empty string for a missing key, so a reply without playUrl shows
            // the texts but starts no player.
            String playUrl = data.optString("playUrl");
            if (!TextUtils.isEmpty(playUrl)) {
                VideoView videoView = (VideoView) findViewById(R.id.video_detail_video);
                // The MediaController gives the user play, pause and seek controls over the video.
                videoView.setMediaController(new MediaController(this));
                videoView.setVideoURI(Uri.parse(playUrl));
                videoView.start();
            }
        } catch (JSONException e) {
            // A body that does not parse as a JSON object ends up here, and the views stay as they
            // were.
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_detail;
    }
}
