/*
 * Company introduction detail page built from three parts: a WebView showing the bundled
 * newsDetail page, an ExoVideoView for an m3u8 video, and a VR panorama button with a share menu.
 * init finds the views, wires the clicks, sends the GET_ARTICLE request and loads the web page,
 * without waiting for the request to return. disposeResult stores the first label as vrUrl, plus
 * the share link, content, title, image and video URL. The play, VR and share handlers read those
 * fields later. Orientation callbacks resize the video container and switch the window's
 * fullscreen flags. Lifecycle methods resume and pause the player at points chosen by SDK level,
 * and onDestroy releases it.
 */
package com.talsatix.dfssclub.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.ShareMenuForWebViewDialog;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.util.HTML5WebView;
import com.talsatix.dfssclub.util.JavascriptBridge;
import com.google.android.exoplayer2.util.Util;
import com.jarvanmo.exoplayerview.ui.ExoVideoPlaybackControlView;
import com.jarvanmo.exoplayerview.ui.ExoVideoView;
import com.jarvanmo.exoplayerview.ui.SimpleMediaSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 企业简介详情页
 */

public class CompanyProfileSecActivity extends ShareBaseActivity implements View.OnClickListener, ShareMenuForWebViewDialog.OnShareMenuItemClickListener {
    private LinearLayout layout_content;
    private ImageView imageView;
    private ScrollView sv_pro;
    private LinearLayout webviewContainer;
    private HTML5WebView mWebView;
    private ImageView iv_play_pause;
    private View videoContainer;
    /**
     * Stays true until a tap finds a video URL and starts playback; after that, taps only toggle
     * play and pause.
     */
    private boolean isplay = true;
    /**
     * Holds the first label of the loaded article; it stays null until a successful response with
     * labels arrives.
     */
    private String vrUrl;
    private String videoUrl;
    private ExoVideoView video_teaching_video_view;
    private Button btnFullView;  //点击VR全景按钮

    private TextView share_tv;
    private JavascriptBridge jsb;
    /**
     * Feeds the query strings built by initFileUrl and initArticleUrl. initParams sends its own
     * literal 17, so changing this field alone does not change the request.
     */
    private int articleType = 17;//文章类型 17企业简介
    private String share_Url;
    private String shareTitle;
    private String title;
    private String content;
    private String titleImg;
    private int drivingSchoolId = 0;

    private String logo;
    private String imgUrl;
    /**
     * Fallback image for sharing, used whenever imgUrl is null.
     */
    private String defaultSharedLogo = "http://cdn.app.example/logo_72_72.png";

    @Override
    protected void init() {
        initView();
        setListener();
        // The article request and the web page load start together; the page does not depend on
        // the response.
        loadData(API.GET_ARTICLE, false);
        loadPro();
    }

    /**
     * Joins the asset page route with the query from initFileUrl, then scrolls the outer
     * ScrollView to y=20.
     */
    private void loadPro() {
        String url = "file:///android_asset/webApp/index.html#/newsDetail"
                + initFileUrl();
        mWebView.loadUrl(url);
        sv_pro.smoothScrollTo(0, 20);
    }

    private void initView() {

        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        // VR全景按钮
        btnFullView = (Button) findViewById(R.id.btn_vr_full_view);
        iv_play_pause = (ImageView) findViewById(R.id.iv_play_pause);
        iv_play_pause.setImageResource(R.mipmap.ic_video_play_small);


        videoContainer = findViewById(R.id.video_teaching_video_container);
        // Integer division runs first, so the height is rounded down. For example, a width of 1080
        // gives 1080/16=67 and 67*9=603 rather than 607.5.
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(F.mDisplayWidth, F.mDisplayWidth / 16 * 9));

        video_teaching_video_view = (ExoVideoView) findViewById(R.id.video_teaching_video_view);
        video_teaching_video_view.setSeekBarEnable(true);

        // The player's back control closes the page only in portrait. It returns false in both
        // cases.
        video_teaching_video_view.setBackListener(new ExoVideoPlaybackControlView.ExoClickListener() {
            @Override
            public boolean onClick(View v, boolean isPortrait) {

                if (isPortrait) {
                    finish();
                }
                return false;
            }

        });

        video_teaching_video_view.setShareListenr(new ExoVideoPlaybackControlView.MyVideoListenr() {
            @Override
            public void share() {

            }

            @Override
            public void refresh() {
                // Refresh rebuilds an m3u8 source from videoUrl and reloads it only when a URL has
                // been loaded.
                if (video_teaching_video_view != null && videoUrl != "" && videoUrl != null) {
                    SimpleMediaSource simpleMediaSource = new SimpleMediaSource(videoUrl, "m3u8");
                    video_teaching_video_view.reFresh(simpleMediaSource);
                }
            }
        });

        video_teaching_video_view.setOrientationListener(new ExoVideoPlaybackControlView.OrientationListener() {
            @Override
            public void onOrientationChange(int o) {
                // The player reports 0 for portrait, 1 for landscape and 2 for portrait full
                // screen; any other code is ignored.
                if (0 == o) {

                    changeToPortrait();

                } else if (1 == o) {

                    changeToLandscape();

                } else if (2 == o) {
                    changeToPortraitFullScreen();

                }
            }


        });


        sv_pro = (ScrollView) findViewById(R.id.sv_pro);
        imageView = (ImageView) findViewById(R.id.img_profile);
        initWebView();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Handling of the back key, in three cases. In portrait with vertical-screen mode on, the
        // key leaves that mode and is consumed. In plain portrait it finishes the page. In
        // landscape it switches the controller back and is consumed. All other keys go to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (video_teaching_video_view.isPortrait()) { // 竖屏
                if (video_teaching_video_view.isVerticalScreen()) {
                    video_teaching_video_view.setVertical();
                } else {
                    finish();
                    return false;
                }
            } else { // 横屏

                video_teaching_video_view.toggleControllerOrientation();

            }
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the fullscreen and no-limits window flags, restores the 16:9 container and shows the
     * article content again.
     */
    private void changeToPortrait() {

        //切换竖屏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(
                F.mScreenWidth,
                F.mScreenWidth / 16 * 9));

        layout_content.setVisibility(View.VISIBLE);
    }

    /**
     * Only resizes the container to the full screen size; the window flags and the content
     * visibility are left as they are.
     */
    private void changeToPortraitFullScreen() {

        //切换竖屏
        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(
                F.mScreenWidth,
                F.mScreenHeight));
    }

    /**
     * Sets the fullscreen and no-limits flags and hides the content below the video. The container
     * height is width/7*6 after rounding down; for example, 1080 gives 154*6=924.
     */
    private void changeToLandscape() {

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);


        videoContainer.setLayoutParams(new LinearLayout.LayoutParams(
                F.mScreenHeight,
                F.mScreenWidth / 7 * 6));

        layout_content.setVisibility(View.GONE);
    }


    /**
     * Builds the query for the asset page in this order: articleType, DeviceId, drivingSchoolId,
     * isShare=false, domain.
     */
    private String initFileUrl() {
        String stueds = "?articleType=" + articleType;
        String deviceid = "&DeviceId=" + F.deviceId;
        String dschool = "&drivingSchoolId=" + F.drivingSchoolId;
        String domain = "&domain=" + F.domain.substring(7, F.domain.length() - 1);
        String isShare = "&isShare=false";

        return stueds + deviceid + dschool + isShare + domain;
    }

    /**
     * 初始化webview
     */
    private void initWebView() {

        // The WebView is created in code and added to the pro_webview container filling both
        // dimensions. The bridge is attached after the view exists.
        mWebView = new HTML5WebView(this);
        webviewContainer = (LinearLayout) findViewById(R.id.pro_webview);
        webviewContainer.addView(mWebView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        //去除缩放控制
        mWebView.getSettings().setDisplayZoomControls(false);

        jsb = new JavascriptBridge(mWebView);

    }

    private void setListener() {
        // Every id in this array routes to onClick, so a new clickable view only needs its id
        // added here and a matching case.
        int[] ids = new int[]{R.id.company_profile_back, R.id.iv_play_pause
                , R.id.layout_play_pause, R.id.btn_vr_full_view,
                R.id.share_tv};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }


    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_company_profile_sec;
    }

    @Override
    protected void initParams(MParam mParam) {

        // GET_ARTICLE requests send the school id and a literal article type of 17. Requests for
        // other APIs are sent unchanged.
        switch (mParam.getApi()) {
            case GET_ARTICLE:
                mParam.addParam("drivingSchoolId", F.drivingSchoolId);
                mParam.addParam("articleType", 17);
                break;
        }
        loadData(mParam);
    }


    @Override
    protected void disposeResult(API api, String result) {

        if (result == null) {
            return;
        }
        switch (api) {
            case GET_ARTICLE: {
                ResultArticle n = fromJson(result, ResultArticle.class);
                if (n.isSuccess()) {

                    // Only the first label is used, as the VR address. An empty label list leaves
                    // vrUrl unchanged.
                    if (n.getData().getLabel().size() > 0) {
                        vrUrl = n.getData().getLabel().get(0);
                    }

                    /**
                     *  分享数据
                     */
                    share_Url = n.getData().getSharedData().getLink();

                    // The share handlers reuse these values, so shareTitle takes the article title
                    // and content becomes the share description.
                    content = n.getData().getContent();
                    shareTitle = n.getData().getTitle();
                    titleImg = n.getData().getTitleImg();
                    videoUrl = n.getData().getVideoUrl();
                } else {
                    // On failure the server's message is shown and nothing is stored.
                    showToast(n.getFriendlyMessage());
                    return;
                }
                break;
            }
        }

    }


    /**
     * @param url
     * @return 获取图片
     */
    public Bitmap returnBitMap(String url) {
        // Connects and decodes the image on the calling thread, so that thread blocks until the
        // download finishes. An IOException is printed and leaves bitmap null, which is then
        // returned.
        URL myFileUrl = null;
        Bitmap bitmap = null;
        try {
            myFileUrl = new URL(url);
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


    /**
     * 显示分享菜单
     */
    private void showShareMenuDialog() {
        // This activity receives the menu item callbacks. The dialog width is set to the display
        // width before it is shown.
        ShareMenuForWebViewDialog dialog = new ShareMenuForWebViewDialog(this);
        dialog.setOnShareMenuItemClickListener(this);
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = d.getWidth(); //设置dialog的宽度为当前手机屏幕的宽度
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.company_profile_back: {
                if (video_teaching_video_view == null) {
                    onBackPressed();
                }

                // In portrait the header back button leaves the page; in landscape it returns the
                // player to portrait instead.
                if (video_teaching_video_view.isPortrait()) { // 竖屏
                    onBackPressed();
                } else { // 横屏
                    video_teaching_video_view.toggleControllerOrientation();
                }
                break;
            }
            case R.id.share_tv: {
                showShareMenuDialog();
                break;

            }
            case R.id.iv_play_pause:
            case R.id.layout_play_pause: {
                // The cover image and the play icon are hidden on every tap, even when no video
                // URL has been loaded yet.
                imageView.setVisibility(View.GONE);
                iv_play_pause.setVisibility(View.GONE);
                // The first tap with a video URL starts the m3u8 source and flips isplay to false;
                // a tap without one only hides the cover and the icon. Later taps only toggle play
                // and pause on the already loaded player.
                if (isplay) {
                    if (videoUrl == null || videoUrl.isEmpty()) {
                        break;
                    }
                    iv_play_pause.setImageResource(R.mipmap.ic_video_transparent);
                    SimpleMediaSource simpleMediaSource = new SimpleMediaSource(videoUrl, "m3u8");
                    video_teaching_video_view.play(simpleMediaSource);
                    video_teaching_video_view.setHideTitle(true);
                    isplay = false;
                } else {
                    video_teaching_video_view.palyorPause();
                }

                break;
            }

            case R.id.btn_vr_full_view:
                // A non-empty vrUrl containing "http:" or "https" opens VRpanoramaActivity with
                // that address as stepUrl. Any other non-empty value is shown as a toast. A
                // missing value shows the "not supported" toast.
                if (vrUrl != null && vrUrl != "") {

                    if (vrUrl.contains("http:") || vrUrl.contains("https")) {


                        Bundle bundle = new Bundle();
                        bundle.putString("stepUrl", vrUrl);
                        switchActivity(VRpanoramaActivity.class, bundle);
                    } else {
                        showToast(vrUrl);

                    }


                } else {
                    showToast("暂不支持");
                }
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Above SDK 23 the player resumes in onStart and pauses in onStop. At 23 or below it uses
        // onResume and onPause. Each device runs exactly one of these pairs.
        if (Util.SDK_INT > 23) {
            video_teaching_video_view.resume();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause for SDK 23 and below.
        if (Util.SDK_INT <= 23) {
            video_teaching_video_view.resume();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (Util.SDK_INT <= 23) {
            video_teaching_video_view.pause();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (Util.SDK_INT > 23) {
            video_teaching_video_view.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the page is destroyed; this is its last use of the player.
        video_teaching_video_view.releaseSelfPlayer();

    }


    /**
     * 图片地址
     *
     * @return url
     */
    private String imageUrl() {
        // Prefers imgUrl and otherwise uses the default logo. The choice is also stored in logo
        // before being returned.
        if (imgUrl != null) {
            logo = imgUrl;
        } else {
            logo = defaultSharedLogo;
        }

        return logo;
    }

    /**
     * 分享页面的文章url
     *
     * @return url
     */
    private String initArticleUrl() {
        // Same query as initFileUrl but without isShare, for use on the public shared page.
        String etc = "?articleType=" + articleType;
        String deviceid = "&DeviceId=" + F.deviceId;
        String dschool = "&drivingSchoolId=" + F.drivingSchoolId;
        String domain = "&domain=" + F.domain.substring(7, F.domain.length() - 1);

        return etc + deviceid + dschool + domain;
    }

    /**
     * 分享URL
     *
     * @return
     */
    private String shareUrl() {


        // Replaces share_Url with the shared page route plus the article query. It both stores and
        // returns the result.
        share_Url = "http://api.app.example/H5App/Shared/index.html#/newsDetail" + initArticleUrl();
        return share_Url;
    }

    @Override
    public void onWeChatShare() {
        // This channel passes the article content as the description; the channels below pass the
        // title for both title and description.
        shareViaWeChat(shareTitle, content, imageUrl(), share_Url);
    }

    @Override
    public void onWeChatMomentsShare() {
        shareViaWeChatMoments(shareTitle, shareTitle, imageUrl(), share_Url);
    }

    @Override
    public void onSinaWeiboShare() {
        shareViaSinaWeibo(shareTitle, shareTitle, imageUrl(), share_Url);
    }

    @Override
    public void onQqShare() {
        shareViaQq(shareTitle, shareTitle, imageUrl(), share_Url);
    }
    @Override
    public void onEmailShare() {
        shareViaEmail(shareTitle, shareTitle, imageUrl(), share_Url);
    }

    @Override
    public void onQZoneShare() {

        shareViQZone(shareTitle, shareTitle, imageUrl(), share_Url);
    }

    @Override
    public void onRefresh() {
        // Reloads the embedded page; the article request is not sent again.
        mWebView.reload();
    }

    @Override
    public void onOpenBrowser() {
        // Opens share_Url through a browser chooser. It returns early when no link is stored, and
        // shows a toast when no activity can handle the VIEW intent.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");    //启动浏览器
        if (share_Url == null) {
            return;
        }
        Uri content_url = Uri.parse(share_Url);   //要打开的网址
        intent.setData(content_url);
        //查看是否找到能够响应此intent的activity
        ComponentName cn = intent.resolveActivity(getPackageManager());

        if (cn != null) {
            intent.resolveActivity(getPackageManager());
            startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            showToast("请下载浏览器");
        }
    }
}
