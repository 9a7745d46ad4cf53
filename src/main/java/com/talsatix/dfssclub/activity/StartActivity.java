/*
 * Runs the launch splash screen: it asks for privacy consent on first run, then requests the
 * device environment, which fills the app-wide settings held in F. After that response, successful
 * or not, it shows the cached launch banner with a five-second countdown and then goes to the main
 * screen. It also requests the current banner list, and caches the first banner and its image so
 * that the next launch can show them. The cache keys are prefixed with the driving school id, and
 * thisPageIsFinish, set once the screen is paused after consent, stops any pending timer and
 * navigation.
 */
package com.talsatix.dfssclub.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.BannerDisplayPosition;
import com.talsatix.dfssclub.dialog.OnPPClickLister;
import com.talsatix.dfssclub.dialog.PrivacyProtocolDialog;
import com.talsatix.dfssclub.model.Banner;
import com.talsatix.dfssclub.model.DeviceEnvironment;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultBannerList;
import com.talsatix.dfssclub.result.ResultGetDeviceEnvironment;
import com.talsatix.dfssclub.util.ACache;
import com.talsatix.dfssclub.view.Shimmer;
import com.talsatix.dfssclub.view.ShimmerTextView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class StartActivity extends DataLoadStartActivity implements View.OnClickListener {

    /**
     * Five-second splash countdown; it stays null until the first response arrives, so every
     * cancel checks for null.
     */
    private TimeCount timeCount;
    private DisplayImageOptions options;
    private ImageView add_page;
    private RelativeLayout layout_main;
    private ShimmerTextView captcha;
    private TextView show_timer;
    private RelativeLayout showPage;
    private Bitmap bitmap;

    private boolean canShare;
    private Shimmer shimmer;
    private int screenWidth;
    private int screenHeight;
    /**
     * Set in onPause once consent is given; after that no countdown starts and onFinish does not
     * navigate.
     */
    private boolean thisPageIsFinish = false;

    //Banner////
    private Banner newBanner;
    /**
     * The banner read from the cache, whose fields initBanner copies; newBanner is the first
     * banner of the latest list response.
     */
    private Banner oldBanner;

    private ACache mACache;

    /**
     * Image URL of the newest banner, compared against imgUrl (the cached banner's image URL) to
     * decide whether to download again.
     */
    private String addLink;
    private String imgUrl;
    private String detailLink;
    /**
     * Text color for the skip button; a cached banner's own color replaces this default.
     */
    private String fontColor = "#2A2A2A";
    private String title;
    private String label;
    private String shareTitle;
    private String shareContent;
    private String shareCoverImg;
    private String shareLink;

    private static Drawable drawable;
    private SharedPreferences.Editor editor;
    private SharedPreferences sp;

    private String serviceUrl;
    private String snsServiceUrl;
    private String videoTeachingServiceUrl;
    private String carApptServiceUrl;



    private DeviceEnvironment deviceEnvironment;

    /**
     * 隐私政策同意弹窗
     */
    private PrivacyProtocolDialog dialog;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_start;
    }

    /**
     * initView must run first: it loads the school id and the consent flag, and may start the
     * network request.
     */
    @Override
    protected void init() {
        initView();
        setListener();
        getScreenWH();
    }

    /**
     * Consent persists AGREEMENT_PP so later launches skip the dialog; refusing closes the splash
     * without loading anything.
     */
    private void showPrivacyProtocolDialog() {
        dialog.setOnPPClickListener(new OnPPClickLister() {

            @Override
            public void clickYes() {
                F.initMinGan(getApplicationContext());
                F.isConsentToPrivacyAgreement = true;
                editor.putBoolean("AGREEMENT_PP", true);
                // commit writes synchronously, so the flag is stored before the environment
                // request starts.
                editor.commit();
                checkDeviceEnv();
            }

            @Override
            public void clickLink(int which) {
                Bundle bundle = new Bundle();
                // Only 1 (service agreement) and 2 (privacy policy) open a page; any other value
                // does nothing, and the dialog stays behind the opened page.
                if (which == 1) {
                    bundle.putString("title", "服务协议");
                    bundle.putString("stepUrl", "https://www.school-portal.example/H5App/other/user_agreement.html");
                    switchActivity(NeuWebViewActivity.class, bundle);
                } else if (which == 2) {
                    bundle.putString("title", "隐私政策");
                    bundle.putString("stepUrl", "https://www.school-portal.example/H5App/other/agreement.html");
                    switchActivity(NeuWebViewActivity.class, bundle);
                }
            }

            @Override
            public void clickNo() {
                finish();
            }
        });
        dialog.show();
    }

    /**
     * 获取当前屏幕的宽高
     */
    private void getScreenWH() {
        // Both values are in pixels of the default display.
        WindowManager wm = getWindowManager();
        screenHeight = wm.getDefaultDisplay().getHeight();//屏幕高度
        screenWidth = wm.getDefaultDisplay().getWidth();//屏幕宽度
    }

    /**
     * 检测设备信息和获取域名等参数
     */
    protected void checkDeviceEnv() {
        loadData(API.DEVICE_ENVIRONMENT_GET, false);
    }

    private void initView() {
        // The editor and the reader both point at the same "userInfo" preferences file.
        editor = getSharedPreferences("userInfo", this.MODE_PRIVATE).edit();
        sp = getSharedPreferences("userInfo", MODE_PRIVATE);
        // The school id is read before any cache key is built, because every key below depends on
        // it. With no stored id it is 1, so the keys become "1banner" and "1bitmap".
        F.drivingSchoolId = sp.getLong("SCHOOL_ID", 1L);
        options = new DisplayImageOptions.Builder().cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        add_page = (ImageView) findViewById(R.id.add_page);
        layout_main = (RelativeLayout) findViewById(R.id.layout_main);
        show_timer = (TextView) findViewById(R.id.get_captcha);
        captcha = (ShimmerTextView) findViewById(R.id.captcha);
        showPage = (RelativeLayout) findViewById(R.id.show_page);
        mACache = ACache.get(this);
        // The dialog has to exist before showPrivacyProtocolDialog sets its listener.
        dialog = new PrivacyProtocolDialog(this);
        // 验证隐私政策是否已同意
        F.isConsentToPrivacyAgreement = sp.getBoolean("AGREEMENT_PP", false);
        if (!F.isConsentToPrivacyAgreement) {
            showPrivacyProtocolDialog();
        } else {
            F.initMinGan(getApplicationContext());
            checkDeviceEnv();
        }
    }

    private void setListener() {
        int[] ids = {R.id.captcha, R.id.add_page};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initParams(MParam param) {
        // Adds the parameters for the API named in param, then sends the request.
        switch (param.getApi()) {
            case BANNER_LIST:
                param.addParam("displayPosition", BannerDisplayPosition.LAUNCH.getPosition());
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case DEVICE_ENVIRONMENT_GET:
                param.addParam("deviceId", F.deviceId);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        switch (api) {
            // The splash continues even when the request returns null or fails, because the banner
            // and countdown start before either check.
            case DEVICE_ENVIRONMENT_GET:
                checkIsHaveBitMap();
                if (json == null) return;
                ResultGetDeviceEnvironment resultDevice = fromJson(json,
                        ResultGetDeviceEnvironment.class);
                if (!resultDevice.isSuccess())
                    return;
                if (resultDevice.getData() != null) {
                    deviceEnvironment = resultDevice.getData();
                    // The domains are copied into F below only when they are non-empty, so the
                    // defaults in F stay when the server sends none.
                    serviceUrl = deviceEnvironment.getServiceUrl();
                    snsServiceUrl = deviceEnvironment.getSnsServiceUrl();
                    videoTeachingServiceUrl = deviceEnvironment.getVideoTeachingServiceUrl();
                    carApptServiceUrl = deviceEnvironment.getCarApptServiceUrl();
                    F.launchNotice = resultDevice.getData().getLaunchNotice();
                    F.evaluationPromptIntervalMinutes = deviceEnvironment.getEvaluationPromptIntervalMinutes();
                    F.address = deviceEnvironment.getLiveVideoChatServer().getAddress();
                    F.maxChatLength = deviceEnvironment.getLiveVideoChatServer().getMaxChatLength();
                    F.heartbeatInterval = deviceEnvironment.getLiveVideoChatServer().getHeartbeatInterval();
                    F.AddVideoUrl = deviceEnvironment.getNeutvApiAddress();
                    F.auditPrompt = deviceEnvironment.getLiveVideoChatServer().getAuditPrompt();
                    F.showAppVersion = deviceEnvironment.isShowAppVersion();
                    F.maxUploadSize = resultDevice.getData().getVodVideoSetting().getMaxUploadSize();
                    F.maxUploadDuration = resultDevice.getData().getVodVideoSetting().getMaxUploadDuration();
                    F.format = resultDevice.getData().getVodVideoSetting().getFormat();
                    F.servicePhone = resultDevice.getData().getDefaultServicePhone();
                    F.servicePhoneIcon = resultDevice.getData().getDefaultServicePhoneIcon();
                    F.applyGrayTheme = resultDevice.getData().isApplyGrayTheme();
                    // A zero interval keeps the current value in F, and an empty video domain is
                    // likewise ignored.
                    if (resultDevice.getData().getVideoEduSliderInterval() != 0) {
                        F.videoEduSliderInterval = resultDevice.getData().getVideoEduSliderInterval();
                    }
                    if (!TextUtils.isEmpty(resultDevice.getData().getVideoEduDomain())) {
                        F.videoEduDomain = resultDevice.getData().getVideoEduDomain();
                    }
                    if ((serviceUrl != null) && (!serviceUrl.isEmpty())) {
                        F.domain = serviceUrl;
                    }
                    if ((snsServiceUrl != null) && (!snsServiceUrl.isEmpty())) {
                        F.domainSns = snsServiceUrl;
                    }
                    if ((videoTeachingServiceUrl != null) && (!videoTeachingServiceUrl.isEmpty())) {
                        F.domainVideo = videoTeachingServiceUrl;
                    }
                    if ((carApptServiceUrl != null) && !carApptServiceUrl.isEmpty()) {
                        F.domainCarApptService = carApptServiceUrl;
                    }
                }
                break;
            case BANNER_LIST:
                if (json == null) return;
                ResultBannerList resultBanner = fromJson(json,
                        ResultBannerList.class);
                if (!resultBanner.isSuccess())
                    return;
                List<Banner> banners = resultBanner.getData().getBanners();
                int size = banners.size();
                // An empty list clears the cached banner and image, so the next launch shows no
                // banner.
                if (size == 0) {
                    newBanner = null;
                    mACache.put(F.drivingSchoolId + "banner", newBanner);
                    mACache.put(F.drivingSchoolId + "bitmap", (Bitmap) null);
                    return;
                }
                // Only the first banner is used. If the cache had no banner, imgUrl is null and a
                // download always starts; otherwise one starts only when the URL has changed. The
                // image shown now came from the cache, so a new one appears on the next launch.
                newBanner = resultBanner.getData().getBanners().get(0);
                addLink = newBanner.getImgUrl();
                if (addLink != null) {
                    if (imgUrl == null) {
                        putBanner();
                    } else {
                        // 不相同 获取bitmap 存入本地缓存(url 相同 不重复获取 bitmap)
                        if (!imgUrl.equals(addLink)) {
                            putBanner();
                        }
                    }
                } else {
                    // A banner without an image clears only the cached image and leaves the cached
                    // banner object in place.
                    mACache.put(F.drivingSchoolId + "bitmap", (Bitmap) null);
                    return;
                }
                break;
        }
    }

    /**
     * The banner object is cached right away, and its image is cached later from a background
     * thread so the download stays off the main thread.
     */
    private void putBanner() {
        mACache.put(F.drivingSchoolId + "banner", newBanner);
        new Thread() {
            public void run() {
                returnBitMapAndPut(addLink);
            }

        }.start();
    }

    /**
     * 下载网络图片并存入缓存
     *
     * @param url 图片地址
     */
    public void returnBitMapAndPut(String url) {
        // A malformed URL returns before the cache is touched. If the stream cannot be decoded,
        // decodeStream returns null and a null image is cached.
        URL myFileUrl = null;
        try {
            myFileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        try {
            InputStream is = myFileUrl.openConnection().getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            mACache.put(F.drivingSchoolId + "bitmap", bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs once per launch after the environment response. A cached image causes the cached banner
     * to be loaded; either way the page shows after 100 ms, and the new banner list is requested.
     */
    private void checkIsHaveBitMap() {
        bitmap = mACache.getAsBitmap(F.drivingSchoolId + "bitmap");
        if (!thisPageIsFinish) {
            if (bitmap != null) {
                oldBanner = (Banner) mACache.getAsObject(F.drivingSchoolId + "banner");
                initBanner();
                new Handler().postDelayed(addPageTask, 100);
            } else {
                new Handler().postDelayed(addPageTask, 100);
            }
            loadData(API.BANNER_LIST, false);
        }
    }

    private void initBanner() {
        // The share title reuses the banner title; the share fields below come only from the
        // banner's shared data.
        imgUrl = oldBanner.getImgUrl();
        detailLink = oldBanner.getDetailLink();
        title = oldBanner.getTitle();
        fontColor = oldBanner.getFontColor();
        label = oldBanner.getLabel();
        shareTitle = oldBanner.getTitle();
        // A cached banner without shared data leaves the share fields null, so it offers no share.
        if (oldBanner.getSharedData() != null) {
            shareContent = oldBanner.getSharedData().getContent();
            shareCoverImg = oldBanner.getSharedData().getCoverImg();
            shareLink = oldBanner.getSharedData().getLink();
        }
    }

    Runnable addPageTask = new Runnable() {
        public void run() {
            setAddPage();
        }
    };

    private void setAddPage() {
        // Resource 0 removes the layout's background before the banner and countdown appear.
        layout_main.setBackgroundResource(0);
        if (bitmap != null) {
            add_page.setImageBitmap(bitmap);
        }
        startCountDownForNextSend();
    }

    /**
     * Makes the banner page visible and starts a 5000 ms countdown that ticks every 1000 ms; the
     * skip button's shimmer starts whether or not the countdown does.
     */
    private void startCountDownForNextSend() {
        showPage.setVisibility(View.VISIBLE);
        if (!thisPageIsFinish) {
            timeCount = new TimeCount(5000, 1000);
            timeCount.start();
        }


        toggleAnimation(captcha);
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The cast happens before the division, so the text shows whole seconds left; for
            // example, 4987 ms left gives 4.
            int i = (int) millisUntilFinished / 1000;
            show_timer.setText("" + i);
        }

        @Override
        public void onFinish() {
            // A paused splash has already finished, so it must not open the main screen a second
            // time.
            if (!thisPageIsFinish) {
                switchActivity(MainActivity.class, null);
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Skip: the countdown is cancelled first so its onFinish cannot open MainActivity
            // again.
            case R.id.captcha:
                if (timeCount != null) {
                    timeCount.cancel();
                }
                switchActivity(MainActivity.class, null);
                finish();
                break;
            case R.id.add_page:
                // A banner whose label contains the online-registration text opens the car
                // selection screen and passes the label along as "from".
                if (!TextUtils.isEmpty(label)) {
                    if (label.contains("在线报名")) {
                        if (timeCount != null) {
                            timeCount.cancel();
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("from", label);
                        switchActivity(CarChooseActivity.class, bundle);
                        finish();
                        return;
                    }
                }
                // With an empty detail link switchDetailWeb does nothing, so the countdown keeps
                // running.
                switchDetailWeb(detailLink);
                break;
        }
    }

    private void switchDetailWeb(String url) {
        // The countdown stops only when a page really opens. Sharing is turned on only when the
        // cached banner had a share link.
        if ((url != null) && (!url.isEmpty())) {


            if (timeCount != null) {
                timeCount.cancel();
            }

            if ((shareLink != null) && (!shareLink.isEmpty())) {
                canShare = true;
            } else {
                canShare = false;
            }
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("Can_Share", canShare);
            intent.putExtra("link_title", title);
            intent.putExtra("link_url", url);
            intent.putExtra("Share_TITLE", shareTitle);
            intent.putExtra("Share_CONTEN", shareContent);
            intent.putExtra("Share_COVERIMG", shareCoverImg);
            intent.putExtra("Share_LINK", shareLink);
            intent.putExtra("Is_True", true);
            intent.putExtra("from", "start");
            startActivity(intent);
            finish();
        }
    }

    public void toggleAnimation(View target) {
        // This toggles the shimmer: a second call while it is animating cancels it instead of
        // starting a new one.
        if ((shimmer != null) && shimmer.isAnimating()) {
            shimmer.cancel();
        } else {
            shimmer = new Shimmer();
            // The cached banner's font color replaces the default; a missing or unreadable one
            // leaves the text's own color.
            try {
                captcha.setTextColor(Color.parseColor(fontColor));
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            shimmer.start(captcha);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once consent is given, leaving the splash ends it. Before consent the agreement pages
        // opened from the dialog cover this screen, and it must stay alive to receive the answer.
        if (F.isConsentToPrivacyAgreement) {
            thisPageIsFinish = true;
            finish();
        }
        if (timeCount != null) {
            timeCount.cancel();
        }
        JPushInterface.onPause(this);
    }

    @Override
    protected boolean showNetworkConnection(boolean connected) {
        return false;
    }
}
