/*
 * Fills the title, content and praise count from the extras and plays link_url when it is given.
 * The share extras go into the inherited menu fields. The share button opens ShareMenuDialog with
 * this activity as its listener, and it is hidden when there is no shareLink.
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
import com.talsatix.dfssclub.dialog.ShareMenuDialog;

/**
 * A live stream (extras link_url, link_title, content, praisedCountTxt) with its share data
 * (shareTitle, shareContent, shareCoverImg, shareLink).
 */
public class VideoLiveActivity extends ShareBaseActivity implements View.OnClickListener,
        ShareMenuDialog.OnShareMenuItemClickListener {

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        findViewById(R.id.video_detail_btn_back).setOnClickListener(this);
        View share = findViewById(R.id.video_detail_btn_share);
        share.setOnClickListener(this);
        // Both listeners are set before this return, so without extras the back and share buttons
        // still respond, though nothing is shown.
        if (bundle == null) return;
        menuTitle = bundle.getString("shareTitle");
        menuText = bundle.getString("shareContent");
        menuImage = bundle.getString("shareCoverImg");
        menuLink = bundle.getString("shareLink");
        // Only shareLink decides visibility; the title, text and image may still be empty.
        share.setVisibility(TextUtils.isEmpty(menuLink) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.video_detail_tv_title)).setText(bundle.getString("link_title"));
        ((TextView) findViewById(R.id.video_detail_tv_content)).setText(bundle.getString("content"));
        ((TextView) findViewById(R.id.video_detail_tv_praised)).setText(bundle.getString("praisedCountTxt"));
        String url = bundle.getString("link_url");
        // A missing link_url leaves the player idle while the texts are shown.
        if (!TextUtils.isEmpty(url)) {
            VideoView videoView = (VideoView) findViewById(R.id.video_detail_video);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_detail_btn_share) {
            ShareMenuDialog dialog = new ShareMenuDialog(this);
            dialog.setOnShareMenuItemClickListener(this);
            dialog.show();
        } else {
            // Any other click goes back; the back button is the only other view given this
            // listener.
            onBackPressed();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_detail;
    }
}
