/*
 * Shows a page built from two sources. The first is a page bundled in the app's assets, loaded
 * into an HTML5WebView with device, school and domain values in its address. The second is a
 * GET_ARTICLE request for article type 17, whose answer supplies a panorama link, a title image
 * address and a video address. init builds the views first, then registers clicks, sends the
 * request and loads the page, because loadPro needs mWebView. The panorama button opens
 * VRpanoramaActivity only for http or https links that disposeResult stored, and the play control
 * hides the cover image and icon until onPlayStateChanged shows the icon again.
 */
package com.talsatix.dfssclub.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.util.HTML5WebView;
import com.talsatix.dfssclub.util.JavascriptBridge;
import com.sina.sinavideo.sdk.VDVideoExtListeners;
import com.sina.sinavideo.sdk.VDVideoViewController;
import com.sina.sinavideo.sdk.data.VDVideoInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 驾校简介
 */
public class CompanyProfileSecTestActivity extends DataLoadActivity implements View.OnClickListener,
        VDVideoExtListeners.OnVDVideoPreparedListener, VDVideoExtListeners.OnVDVideoCompletionListener,
        VDVideoExtListeners.OnVDVideoErrorListener, VDVideoExtListeners.OnPlayStateChangedListener {

    private HTML5WebView mWebView;
    private JavascriptBridge jsb;
    private VDVideoViewController controller;
    private String vrUrl;
    private boolean isFullScreen;
    private View videoContainer;
    private String titleImg;
    private Button btnFullView;
    private ImageView iv_play_pause;
    private boolean isplay = true;
    private String videoUrl;
    private ScrollView sv_pro;
    private ImageView imageView;
    private LinearLayout webviewContainer;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_company_profile_sec_test;
    }

    @Override
    protected void init() {
        initView();
        setListener();
        loadData(API.GET_ARTICLE, false);
        loadPro();
    }

    private void loadPro() {
        // The query from initFileUrl is appended after #/newsDetail, so all of it lands in the URL
        // fragment rather than in the asset file path.
        mWebView.loadUrl("file:///android_asset/webApp/index.html#/newsDetail" + initFileUrl());
        // Scrolls the surrounding ScrollView to 20 pixels below its top.
        sv_pro.smoothScrollTo(0, 20);
    }

    private void initView() {
        btnFullView = (Button) findViewById(R.id.btn_vr_full_view);
        iv_play_pause = (ImageView) findViewById(R.id.iv_play_pause);
        iv_play_pause.setImageResource(R.mipmap.ic_video_play_small);
        sv_pro = (ScrollView) findViewById(R.id.sv_pro);
        imageView = (ImageView) findViewById(R.id.img_profile);

        initWebView();
    }

    /**
     * 驾校简介文件加载地址
     */
    private String initFileUrl() {
        String deviceId = "&DeviceId=" + F.deviceId;//设备号
        String drivingSchoolIds = "&drivingSchoolId=" + F.drivingSchoolId;//驾校ID
        String host = F.domain.substring("http://".length(), F.domain.length() - "/".length());
        String domain = "&domain=" + host;
        // Example result:
        // ?articleType=17&DeviceId=<device>&drivingSchoolId=<id>&isShare=false&domain=api.example.com;
        // none of the values is URL-encoded.
        String path = "?articleType=17" + deviceId + drivingSchoolIds + "&isShare=false" + domain;//请求的参数
        return path;
    }


    private void initWebView() {
        mWebView = new HTML5WebView(this);
        webviewContainer = (LinearLayout) findViewById(R.id.pro_webview);
        webviewContainer.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.getSettings().setDisplayZoomControls(false);
        jsb = new JavascriptBridge(mWebView);
    }

    private void setListener() {
        // The play icon and its surrounding layout both lead to the same case in onClick.
        int[] resIds = {R.id.company_profile_back, R.id.iv_play_pause, R.id.layout_play_pause, R.id.btn_vr_full_view};
        for (int id : resIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                // Same article type as the bundled page's query, but fetched here for the
                // panorama, image and video fields.
                param.addParam("articleType", 17);
                break;
            default:
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String response) {
        if (response != null) {
            switch (api) {
                case GET_ARTICLE:
                    ResultArticle resultArticle = fromJson(response, ResultArticle.class);
                    if (!resultArticle.isSuccess()) {
                        showToast(resultArticle.getFriendlyMessage());
                        // On failure the fields below keep their previous values, so the panorama
                        // button keeps using the earlier link, or the not-supported toast if there
                        // was none.
                        return;
                    }
                    // Only the first label is used as the panorama link; with an empty list vrUrl
                    // stays unchanged.
                    if (resultArticle.getData().getLabel().size() > 0) {
                        vrUrl = resultArticle.getData().getLabel().get(0);
                    }

                    titleImg = resultArticle.getData().getTitleImg();    //图片地址
                    videoUrl = resultArticle.getData().getVideoUrl();
                    if (videoUrl != null && videoUrl != ("")) {
                    }

                    break;
            }
        }
    }

    /**
     * 获取网络图片
     *
     * @param imageUrl 图片网络地址
     * @return Bitmap 返回位图
     */
    public Bitmap returnBitMap(String imageUrl) {
        // Opens a blocking HTTP connection and decodes the body on the calling thread, so on
        // Android this must run off the main thread. It returns null when the connection fails
        // with an IOException or when BitmapFactory cannot decode the stream.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(imageUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl
                    .openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.company_profile_back:
                onBackPressed();
                break;
            case R.id.layout_play_pause:
            case R.id.iv_play_pause:
                // A tap only hides the cover image and the play icon; the icon comes back through
                // onPlayStateChanged.
                imageView.setVisibility(View.GONE);
                iv_play_pause.setVisibility(View.GONE);
                break;

            case R.id.btn_vr_full_view:
                if (vrUrl != null && !vrUrl.equals("")) {
                    // The first five characters tell an http or https address apart from other
                    // text. Any other value is shown to the user as a toast. A vrUrl shorter than
                    // five characters is compared whole.
                    String vrStart = vrUrl.length() < 5 ? vrUrl : vrUrl.substring(0, 5);
                    if (vrStart.equals("http:") || vrStart.equals("https")) {
                        Bundle bundle = new Bundle();
                        // The link is passed to VRpanoramaActivity under the stepUrl key.
                        bundle.putString("stepUrl", vrUrl);
                        switchActivity(VRpanoramaActivity.class, bundle);
                    } else {
                        showToast(vrUrl);
                    }
                } else {
                    showToast("暂不支持");
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onPlayStateChanged(boolean isPlaying) {
        iv_play_pause.setVisibility(View.VISIBLE);
        iv_play_pause.setImageResource(isPlaying ? R.mipmap.ic_video_transparent : R.mipmap.ic_video_play_small);
    }

    @Override
    public void onVDVideoCompletion(VDVideoInfo info, int status) {
    }

    @Override
    public void onVDVideoError(VDVideoInfo info, int errWhat, int errExtra) {

    }

    @Override
    public void onVDVideoPrepared(VDVideoInfo info) {

    }

    /**
     * These lifecycle overrides only call through to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }


}
