/*
 * Uploads a local video in two steps. init reads the file path and shows a thumbnail. The upload
 * button checks the file and title, disables itself, and posts the file as multipart to the file
 * service through OkHttpUtils, showing percent progress. The first returned file's upload id
 * becomes videoObjectKey, and POST_VOD_VIDEO_ADD then sends it with the trimmed title.
 * disposeResult re-enables the button, shows the server message and closes on success; each
 * failure branch here also turns the button back on.
 */
package com.talsatix.dfssclub.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.FV;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultUpVideo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

/**
 * Uploads a recorded or picked video (extra video_uri, its file path; sd when picked from
 * storage) with a title: the file goes to the file service, then the video is added under the
 * returned file id.
 */
public class VideoUpActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * File system path from the video_uri extra.
     */
    private String videoPath;
    /**
     * Set from the first step's reply and read by initParams for the second step.
     */
    private String videoObjectKey;
    private EditText etTitle;
    private TextView tvProgress;
    private Button btnUpload;

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            videoPath = bundle.getString("video_uri");
        }
        etTitle = (EditText) findViewById(R.id.video_up_et_title);
        tvProgress = (TextView) findViewById(R.id.video_up_tv_progress);
        btnUpload = (Button) findViewById(R.id.video_up_btn_upload);
        findViewById(R.id.video_up_btn_back).setOnClickListener(this);
        btnUpload.setOnClickListener(this);
        showThumbnail();
    }

    private void showThumbnail() {
        // With no path, the thumbnail view keeps its layout image.
        if (TextUtils.isEmpty(videoPath)) return;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad or unreadable path throws a RuntimeException, caught so the screen still opens
            // without a thumbnail.
            retriever.setDataSource(videoPath);
            ((ImageView) findViewById(R.id.video_up_iv_thumb)).setImageBitmap(retriever.getFrameAtTime());
        } catch (RuntimeException e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally so the retriever is freed on both paths; release itself can
                // throw, so it has its own catch.
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_up_btn_back) {
            onBackPressed();
            return;
        }
        // Checked at tap time because the file may have been removed since the screen opened.
        if (TextUtils.isEmpty(videoPath) || !new File(videoPath).exists()) {
            showToast("视频文件不存在");
            return;
        }
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            showToast("请输入视频标题");
            return;
        }
        // Disabled so a second tap cannot start another upload; it is re-enabled on failure or
        // when the add request returns.
        btnUpload.setEnabled(false);
        uploadVideo();
    }

    private void uploadVideo() {
        File file = new File(videoPath);
        // Multipart field mFile carries the file under its own name, with headers from
        // FV.getVolleyHttpHeader().
        OkHttpUtils.post()
                .addFile("mFile", file.getName(), file)
                .url(F.AddVideoUrl + "/openapi/file/upload")
                .headers(FV.getVolleyHttpHeader())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        btnUpload.setEnabled(true);
                        showToast(R.string.request_failed);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ResultUpVideo data = response == null ? null : fromJson(response, ResultUpVideo.class);
                        if (data == null || data.getData() == null || data.getData().getFiles() == null
                                || data.getData().getFiles().isEmpty()) {
                            btnUpload.setEnabled(true);
                            showToast("上传失败");
                            return;
                        }
                        // Only the first returned file is used.
                        videoObjectKey = data.getData().getFiles().get(0).getFileUploadId();
                        loadData(API.POST_VOD_VIDEO_ADD, true);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // progress is a fraction, and the cast truncates: 0.375 shows 37 percent.
                        tvProgress.setText("已上传 " + (int) (100 * progress) + "%");
                    }
                });
    }

    @Override
    protected void initParams(MParam param) {
        // Requests for other APIs pass through unchanged.
        if (param.getApi() == API.POST_VOD_VIDEO_ADD) {
            // Trimmed again so the value matches the check in onClick.
            param.addParam("title", etTitle.getText().toString().trim());
            param.addParam("videoObjectKey", videoObjectKey);
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Runs first so the button comes back even when result is null.
        btnUpload.setEnabled(true);
        if (result == null) return;
        Result r = fromJson(result, Result.class);
        showToast(r.getFriendlyMessage());
        if (r.isSuccess()) {
            finish();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_video_up;
    }
}
