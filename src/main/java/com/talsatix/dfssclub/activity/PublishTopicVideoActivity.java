/*
 * Lets the user write a club topic with text and one video, then uploads the video and posts the
 * topic. A video comes from the recorder library or the system picker. onActivityResult passes it
 * to initVideoData, which grabs a cover frame, uploads it at once, and measures duration and size.
 * Publish runs checkBeforePublish, publishTopic and checkAndUp. Picked files are compressed on a
 * worker thread, then upVideoFile uploads the video, and the returned id triggers the ADD_TOPIC
 * request built in initParams. Club list, location and video hand-off data are shared through
 * static fields on F, and isClicked guards the chain.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest.permission;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.FV;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.EmojiAdapter;
import com.talsatix.dfssclub.adapter.EmojiPageAdapter;
import com.talsatix.dfssclub.adapter.PublishTopicSelectPhotoAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.model.Club;
import com.talsatix.dfssclub.model.Emoji;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.RefreshLocation;
import com.talsatix.dfssclub.model.ResultAddTopic;
import com.talsatix.dfssclub.model.TopicRefreshEvent;
import com.talsatix.dfssclub.result.ResultGetInitData;
import com.talsatix.dfssclub.result.ResultUpVideo;
import com.talsatix.dfssclub.util.EmojiJsonTool;
import com.talsatix.dfssclub.util.EmojiUtil;
import com.talsatix.dfssclub.util.GPS_Presenter;
import com.talsatix.dfssclub.util.VideoUpUtil;
import com.talsatix.dfssclub.view.ClubPickerView;
import com.talsatix.dfssclub.view.EmojiViewPager;
import com.talsatix.dfssclub.view.KeyboardListenerView;
import com.mabeijianxi.smallvideorecord2.LocalMediaCompress;
import com.mabeijianxi.smallvideorecord2.MediaRecorderForResultActivity;
import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.mabeijianxi.smallvideorecord2.model.AutoVBRMode;
import com.mabeijianxi.smallvideorecord2.model.BaseMediaBitrateConfig;
import com.mabeijianxi.smallvideorecord2.model.LocalMediaConfig;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.mabeijianxi.smallvideorecord2.model.OnlyCompressOverBean;
import com.neusmart.common.util.L;
import com.neusmart.common.view.NoScrollGridView;
import com.neusmart.common.view.alertview.AlertViewFull;
import com.neusmart.common.view.alertview.OnItemClickListener;
import com.neusmart.common.view.svprogresshud.SVProgressHUD;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.viewpagerindicator.CirclePageIndicator;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 功能描述：发布视频话题
 */
public class PublishTopicVideoActivity extends DataLoadActivity implements View.OnClickListener, KeyboardListenerView.KeyboardStateChangedListener,
        AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener, OnItemClickListener, ClubPickerView.OnClubPickListener,BDLocationListener,GPS_Presenter.GPS_Interface {
    /**
     * Reports soft keyboard state changes to onKeyboardStateChanged, which may hide the emoji
     * panel.
     */
    private KeyboardListenerView keyboardListenerView;
    private EditText etInput;

    /**
     * Emoji panel; onClick, onBackPressed and keyboard events hide it, and only the emoji button
     * toggles it open.
     */
    private View replyContainer;
    private EmojiViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * Parsed emoji list with a copy of its last entry inserted by getView at every 21st slot, so
     * each page of 21 ends with that entry; onItemClick indexes it by page * 21 + position.
     */
    private List<Emoji> emojiList;

    /**
     * Shows the video cover: the grabbed frame after a pick, or the cover chosen in
     * VideoImageCoverActivity; tapping it opens that activity.
     */
    private ImageView iv_btn_video_up;

    private TextView tvClubName;
    private TextView tvLbsCity;
    private CheckBox cbShowLocation;

    /**
     * Decides whether ADD_TOPIC sends the shared location fields; false sends zero coordinates and
     * empty strings. Mirrors the location checkbox and is saved as a preference when publishing.
     */
    private boolean isShowLocation = true;
    /**
     * Club the topic is posted to: from the launching intent, else the first club option, else
     * whatever the picker returns.
     */
    private long snsClubId;
    private String clubName;
    private NoScrollGridView photoGridView;
    private List<String> imagePathList;
    private PublishTopicSelectPhotoAdapter photoAdapter;
    /**
     * Text captured by checkBeforePublish and sent as content in initParams.
     */
    private String inputContent;
    /**
     * True until the first successful GET_INIT_DATA response; later responses come from tapping
     * the club button and open the picker.
     */
    private boolean isFirstLoad = true;
    /**
     * Filled with club options from F.initData; its choice arrives in onClubPick.
     */
    private ClubPickerView mClubPickerView;

    private AlertViewFull mAlertView;

    private boolean isClicked;
    /**
     * Content Uri of a picked file, kept after F.videoUri is cleared so compressVideo can query
     * its MIME type.
     */
    private Uri sdVideoUri;

    /**
     * Columns per emoji grid; pages hold three rows, so 3 * 7 = 21 cells, the figure behind
     * getView, getGridView and onItemClick.
     */
    private static final int LINE_EMOJI_COUNT = 7;

    private EmojiPageAdapter adapter;

    // 压缩进度
    private ProgressDialog mProgressDialog;
    /**
     * At most one live location client; stopLocClient releases the old one before initLocation
     * builds another.
     */
    private LocationClient mLocClient;
    /**
     * Calls gpsSwitchState when GPS is switched; released in onDestroy.
     */
    private GPS_Presenter gps_presenter;

    @Override
    protected void init() {
        // Extras come first so initView knows whether a club is fixed; listeners come last so the
        // setChecked in initView does not fire onCheckedChanged and ask for permissions.
        loadExtraData();
        initView();
        setListener();
    }

    // 获取传递过来的数据
    private void loadExtraData() {
        Bundle extraData = getIntent().getExtras();
        if (extraData == null)
            return;
        // getLong yields 0 when club_id is absent.
        snsClubId = extraData.getLong("club_id");
        clubName = extraData.getString("club_name");
    }

    //页面中的控件初始化的设置
    private void initView() {
        gps_presenter = new GPS_Presenter(this,this);
        layout_video = (LinearLayout) findViewById(R.id.layout_video);
        layout_video.setVisibility(View.GONE);
        iv_btn_video_up = (ImageView) findViewById(R.id.iv_btn_video_up);
        keyboardListenerView = (KeyboardListenerView) findViewById(R.id.publish_topic_keyboard_listener_view);
        etInput = (EditText) findViewById(R.id.publish_topic_et_input);
        tvClubName = (TextView) findViewById(R.id.publish_topic_tv_club_name);
        tvLbsCity = (TextView) findViewById(R.id.publish_topic_tv_lbs_city);
        tvLbsCity.setText(F.lbsCity);
        cbShowLocation = (CheckBox) findViewById(R.id.publish_topic_cb_show_location);
        // With no cached city the location box starts unchecked; otherwise it restores the saved
        // preference, defaulting to true.
        if (F.lbsCity==""||F.lbsCity==null){
            cbShowLocation.setChecked(false);
        }else{
            cbShowLocation.setChecked(this.getBoolean("is_publish_show_location", true));
        }

        // Action sheet whose positions 0 and 1 are handled by onItemClick(Object, int) as record
        // and pick.
        mAlertView = new AlertViewFull(null, null, "取消", null, new String[]{"拍摄", "本地视频"}, this, AlertViewFull.Style.ActionSheet, this);

        mClubPickerView = new ClubPickerView(this, this);

        // 判断下之前获取的初始化的初始化数据是否为空
        // F.initData : 初始化的数据有俱乐部的列表等
        if (F.initData == null)
            loadData(API.GET_INIT_DATA, false);
        else {
            // A club passed in is fixed: its name is shown and the picker button disabled.
            // Otherwise the picker is filled and the first option becomes the default; without
            // cached data, disposeResult does this when GET_INIT_DATA returns.
            if (clubName != null) {
                tvClubName.setText(clubName);
                findViewById(R.id.publish_topic_btn_select_club).setEnabled(false);
            } else {
                mClubPickerView.setClubs(F.initData.getClubOptions());
                tvClubName.setText(F.initData.getClubOptions().get(0).getName());
                snsClubId = F.initData.getClubOptions().get(0).getSnsClubId();
            }
        }

        initEmojiData();
    }

    //底部上传如：取消、发布等设置的点击时间的监听设置
    private void setListener() {
        // All six buttons route to onClick, which switches on the view id.
        int[] clickableViewIds = new int[]{R.id.publish_topic_btn_cancel, R.id.publish_topic_btn_publish, R.id.iv_btn_video_up,
                R.id.publish_topic_btn_select_club, R.id.publish_topic_btn_show_emoji_reply, R.id.publish_topic_btn_select_video};
        for (int viewId : clickableViewIds)
            findViewById(viewId).setOnClickListener(this);
        keyboardListenerView.setKeyboardStateChangedListener(this);
        cbShowLocation.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any tap other than the emoji toggle closes the emoji panel, and a focused input loses
        // the soft keyboard before the action runs.
        if (replyContainer != null && replyContainer.isShown() && view.getId() != R.id.publish_topic_btn_show_emoji_reply)
            replyContainer.setVisibility(View.GONE);
        if (getCurrentFocus() != null)
            hideSoftInput();
        Bundle bundle;
        switch (view.getId()) {
            case R.id.iv_btn_video_up:
                bundle = new Bundle();
                // Passes the current local path to the cover screen; its result returns under
                // request code 30000.
                bundle.putString("videoUri", videoUri); // 选取视频和拍摄视频的地址信息
                switchActivityForResult(VideoImageCoverActivity.class, 30000, bundle);
                break;

            case R.id.publish_topic_btn_cancel:
                onBackPressed();
                break;

            // isClicked blocks a second submit. It is reset when the ADD_TOPIC response arrives
            // or when the check or upload before it stops.
            case R.id.publish_topic_btn_publish:
                if (isClicked) { // 已点击发布，防止重复提交
                    showToast("请不要重复点击");
                    return;
                }
                checkBeforePublish(); // 在上传之前的文字、视频等的合法性的检查
                break;

            case R.id.publish_topic_btn_select_club:
                // Without club data the tap fetches it; disposeResult opens the picker only if an
                // earlier successful GET_INIT_DATA response already cleared isFirstLoad.
                if (F.initData == null) {
                    loadData(API.GET_INIT_DATA, false);
                } else {
                    mClubPickerView.show();
                }
                break;

            case R.id.publish_topic_btn_select_video: // 选择拍摄视频和本地视频的对话框
                mAlertView.show();
                break;

            case R.id.publish_topic_btn_show_emoji_reply: // 选择表情的跳转
                if (replyContainer != null && replyContainer.isShown())
                    hideReplyLayout();
                else
                    showReplyLayout();
                break;
        }
    }

    //在上传之前的文字、视频等的合法性的检查
    private void checkBeforePublish() {
        // Checks run in order: empty text, no chosen video, then more than 8 emoji as counted by
        // EmojiUtil; the first failure shows a toast and returns before isClicked is set.
        inputContent = etInput.getText().toString();
        if (TextUtils.isEmpty(inputContent)) {
            showToast("亲，说点什么吧~");
            return;
        }
        if (videoUri == null) {
            showToast("亲，请上传视频~");
            return;
        }
        if (EmojiUtil.emojiCount(inputContent) > 8) {
            showToast("表情最多不能超过8个");
            return;
        }
        StatService.onEvent(this, "sns_add_video_topic", "社区添加视频话题", 1);
        publishTopic();
        // The location choice is stored only when all checks pass, right after the upload chain
        // starts.
        putBoolean("is_publish_show_location", isShowLocation);
    }

    //上传视频的向服务器提交数据
    private void publishTopic() {
        // Set before any upload work, so a second tap is refused while compression or uploads run
        // in the background.
        isClicked = true;
        if (videoUri != null) {      //检查及上传视频文件
            checkAndUp();
        } else {
            loadData(API.ADD_TOPIC, true);
        }

    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case ADD_TOPIC:
                param.addParam("snsClubId", snsClubId);
                param.addParam("content", inputContent);
                param.addParam("longitude", isShowLocation ? F.longitude : 0d);
                param.addParam("latitude", isShowLocation ? F.latitude : 0d);
                param.addParam("lbsProvince", isShowLocation ? F.lbsProvince : "");
                param.addParam("lbsCity", isShowLocation ? F.lbsCity : "");
                param.addParam("location", isShowLocation ? F.location : "");
                if(videoUri!=null){
                    param.addParam("videoObjectKey",videoObjectKey);
                    param.addParam("videoThumailObjectKey",videoThumailObjectKey);
                    param.addParam("videoThumailWidth",videoThumailWidth);
                    param.addParam("videoThumailHeight",videoThumailHeight);
                }
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result returns before any branch, so no state changes.
        if (result == null)
            return;
        switch (api) {
            case ADD_TOPIC:
                ResultAddTopic response = fromJson(result, ResultAddTopic.class);
                // Cleared before the success check, so a failed post lets the user press Publish
                // again; the server's message shows either way.
                isClicked = false;
                showToast(response.getFriendlyMessage());
                if (!response.isSuccess())
                    return;
                // Posts TopicRefreshEvent on the default EventBus for its subscribers, then closes
                // this screen.
                EventBus.getDefault().post(new TopicRefreshEvent());
                finish();
                break;

            case GET_INIT_DATA: //获取初始化数据的处理
                ResultGetInitData response2 = fromJson(result, ResultGetInitData.class);
                if (!response2.isSuccess())
                    return;
                // Cached in F so later club taps open the picker without a new request.
                F.initData = response2.getData();
                mClubPickerView.setClubs(F.initData.getClubOptions());
                // The first option becomes the default only when no club came from the intent.
                if (clubName == null) {
                    tvClubName.setText(F.initData.getClubOptions().get(0).getName());
                    snsClubId = F.initData.getClubOptions().get(0).getSnsClubId();
                }

                // Example: the load started by initView arrives with isFirstLoad true, so the
                // picker stays closed and the flag turns false; a later load started by the club
                // button then opens the picker.
                if (!isFirstLoad)
                    mClubPickerView.show();
                if (isFirstLoad)
                    isFirstLoad = false;
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the topmost overlay first, in this order: emoji panel, video source sheet,
        // club picker; only with none open does the screen leave.
        if (replyContainer != null && replyContainer.isShown())
            hideReplyLayout();
        else if (mAlertView != null && mAlertView.isShowing())
            mAlertView.dismiss();
        else if (mClubPickerView != null && mClubPickerView.isShowing())
            mClubPickerView.dismiss();
        else
            super.onBackPressed();
    }

    private void showReplyLayout() {
        // Toggles visibility; onClick calls it only while the panel is hidden, so there it shows
        // the panel.
        replyContainer.setVisibility(replyContainer.isShown() ? View.GONE : View.VISIBLE);
    }

    private void hideReplyLayout() {
        replyContainer.setVisibility(View.GONE);
    }

    private void initEmojiData() {
        replyContainer = findViewById(R.id.publish_topic_reply_container);
        viewPager = (EmojiViewPager) findViewById(R.id.publish_topic_emoji_viewpager);
        indicator = (CirclePageIndicator) findViewById(R.id.publish_topic_emoji_indicator);

        // Builds emojiList and adapter; the pager below needs adapter to be non-null.
        getView();

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    @Override   //表情键盘的获取焦点的事件的设置
    public void onKeyboardStateChanged(int state) {
        // State 1 hides the emoji panel; any other state leaves it unchanged.
        if (state == 1)
            replyContainer.setVisibility(View.GONE);
    }

    @Override   // 获取定位的CheckBox真假的变化的状态来决定是否开始定位
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unchecking only records the choice; checking requests coarse and fine location and
        // starts locating only when both are granted.
        isShowLocation = checked;
        if (!checked)
            return;
        // 打开访问位置信息权限
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(permission.ACCESS_COARSE_LOCATION, permission.ACCESS_FINE_LOCATION)
                .subscribe(granted -> {
                    if (granted) {
                        initLocation();
                    } else {
                        showToast("定位权限授权失败，请到设置里开启权限");
                    }
                });

    }
    protected void initLocation(){
        LocationClient.setAgreePrivacy(true);//隐私合规
        // Drops any running client first so only one listener is registered.
        stopLocClient();
        try{
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true); // 打开GPS
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 高精度定位模式
            option.setCoorType("bd09ll"); // 设置坐标系 bd09ll
            // 5000 ms between fixes, though onReceiveLocation stops the client after the first
            // non-null result.
            option.setScanSpan(5000); // 每5s获取1次位置
            option.setIsNeedAddress(true); // 需要获取地址信息
            mLocClient.setLocOption(option);
            mLocClient.start();// 开始定位的方法
        }  catch (Exception e){
            showToast("请打开位置信息");
            e.printStackTrace();
        }

    }
    @Override
    public void gpsSwitchState(boolean isopen) {
        // Restarts locating whenever the presenter reports GPS on; off needs no action.
        if (isopen)
            initLocation();

    }
    private void stopLocClient() {
        if (mLocClient != null) {
            // Unregisters, stops and drops the client so initLocation can create a fresh one.
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
            mLocClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client and GPS presenter after the base teardown.
        stopLocClient();
        if (gps_presenter != null)
            gps_presenter.onDestroy();
    }

    @Override
    //在定位结束后 ，在次回调函数中获得定位结果
    public void onReceiveLocation(BDLocation bdLocation) {
        setListener();
        // A null fix is ignored and the client keeps running.
        if (bdLocation == null){
            return;
        }
        if (mLocClient != null){  // 拿到结果后停止定位
            mLocClient.stop();
        }
        onReceiveLoc(bdLocation); // 子类来对于定位成功后的信息来实现
    }
    /**
     * A fix with an address updates F's shared latitude, longitude, province, city and address,
     * refreshes the city label and posts RefreshLocation to subscribers; a fix without one only
     * shows a toast.
     */
    protected void onReceiveLoc(BDLocation bdLocation) {
        // 初始化地理位置

        if(bdLocation.getAddrStr() != null && bdLocation.getAddrStr()!=""){
            F.latitude =bdLocation.getLatitude();
            F.longitude = bdLocation.getLongitude();
            F.lbsProvince = bdLocation.getProvince();
            F.lbsCity = bdLocation.getCity();
            F.location = bdLocation.getAddrStr();
            tvLbsCity.setText(F.lbsCity);
            EventBus.getDefault().post(new RefreshLocation());
        }
        else{
            showToast("请打开位置信息");
        }
        // Logged in every case, including fixes without an address.
        L.d("Location", "纬度：" + bdLocation.getLatitude() + "\n经度：" + bdLocation.getLongitude()
                + "\n省份：" + bdLocation.getProvince() + "\n城市：" + bdLocation.getCity()
                + "\n位置：" + bdLocation.getAddrStr());
    }

    /**
     * Free space in whole megabytes: block size times free blocks, divided by 1024 twice. Example:
     * 4096-byte blocks and 1,000,000 free blocks give 4,096,000,000 bytes, 4,000,000 KB, then 3906
     * MB after integer division.
     */
    private Long getMemoryInfo(String path) {
        StatFs statfs = new StatFs(path);
        long blocksize = statfs.getBlockSize();
        //获取空闲存储块的总数
        long availableBlocks = statfs.getAvailableBlocks();
        return (blocksize * availableBlocks) / 1024 / 1024;
    }

    @Override    // AlertViewFull的方法的实现选择
    public void onItemClick(Object o, int position) {
        // Position -1 is ignored; 0 records a video, 1 picks a stored one.
        if (position == -1)
            return;
        switch (position) {
            case 0: // 拍摄
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(permission.CAMERA, permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                // 使用第三方的库
                                String path2 =Environment.getDataDirectory().getAbsolutePath();
                                Environment.getExternalStorageDirectory().getAbsolutePath();
                                // Recording starts only with more than 200 MB free on the data
                                // partition; otherwise a notice dialog shows.
                                if (getMemoryInfo(path2) > 200) { // 内部存储空间大于200M
                                    // The recording limit is F.maxUploadDuration in seconds,
                                    // passed as milliseconds; for example 60 becomes 60000.
                                    MediaRecorderForResultActivity.goSmallVideoRecorder(this, new MediaRecorderConfig.Buidler()
                                            .fullScreen(true)
                                            .smallVideoWidth(0)
                                            .smallVideoHeight(480)
                                            .recordTimeMax(F.maxUploadDuration * 1000)
                                            .recordTimeMin(0)
                                            .maxFrameRate(20)
                                            .videoBitrate(600000)
                                            .captureThumbnailsTime(1)
                                            .build());
                                } else {
                                    showLowStorageDialog();
                                }
                            } else {
                                showToast("没有权限，请去设置页面手动开启app的权限");
                            }
                        });
                break;
            case 1: // 本地视频
                rxPermissions = new RxPermissions(this);
                rxPermissions.request(permission.WRITE_EXTERNAL_STORAGE, permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                // Opens any app that can return an openable video; the result
                                // arrives under request code 10000.
                                Intent intent = new Intent();
                                intent.setType("video/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                startActivityForResult(intent, 10000);
                            } else {
                                showToast("没有权限，请去设置页面手动开启app的权限");
                            }
                        });
                break;
        }
    }
    /**
     * This shows a message saying system storage is too low to record.
     */
    private void showLowStorageDialog() {// 提示系统空间不足
        // Builds a centered 16sp black message inside a ConfirmAlertDialog; the dismiss listener
        // does nothing.
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
        String msg = "您的系统空间不足，请清理空间以保证正常拍摄！";
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16f);
        textView.setText(msg);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setTitle("提示");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
            }
        });
        dialog.show();
    }

    /**
     * Last grabbed frame; its size becomes the cover width and height sent with the topic.
     */
    private Bitmap bitmap;
    private int videoThumailWidth;
    private int videoThumailHeight;
    /**
     * Duration in milliseconds, read from the video metadata.
     */
    private Integer int_duration;
    /**
     * True when the video came from the system picker, which sends publishing through
     * compressVideo; recordings upload as they are.
     */
    private boolean isSD;
    /**
     * Both limit flags start false and are set by initVideoFile; checkAndUp needs both true to
     * upload.
     */
    private boolean isNotBig;
    private boolean isNotLong;
    /**
     * Folder where the cover JPEG is written before upload.
     */
    private final String OutPutFileDirPath = Environment.getExternalStorageDirectory() + "/Extract";
    /**
     * Reads a frame of videoUri, shows it as the cover and reveals the video layout, then saves it
     * as JPEG and uploads it at once so a cover key can exist before Publish. An IOException while
     * saving skips the upload and leaves videoThumailObjectKey as it was.
     */
    private void initImgList() {
        // 使用 MediaMetadataRetriever 方法截取视频的第一帧
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();  //新建 MediaMetadataRetriever
        mmr.setDataSource(videoUri);                               //input_source 为资源路径，可能为本地文件或网络文件
        bitmap = mmr.getFrameAtTime();
        videoThumailHeight = bitmap.getHeight();
        videoThumailWidth = bitmap.getWidth();
        iv_btn_video_up.setImageBitmap(bitmap);
        layout_video.setVisibility(View.VISIBLE);

        // 将所截取视频帧文件转换成文件传递给服务器
        try {
            fileImage = saveFile(bitmap,OutPutFileDirPath,"封面");
            upImageFile(fileImage);//上传服务器的封面
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Hidden until a video is chosen; initImgList shows it.
     */
    private LinearLayout layout_video;
    private File fileImage;
    /**
     * Posts the cover to the same upload endpoint as the video, with F's base URL and shared
     * headers. The first returned upload id becomes videoThumailObjectKey; errors and empty
     * answers leave the key unchanged and never touch isClicked.
     */
    private void upImageFile(File file){
        PostFormBuilder builder = OkHttpUtils.post();
        String url = F.AddVideoUrl+"/openapi/file/upload";
       builder.addFile("mFile", file.getName(), file)
            .url(url)
            .headers(FV.getVolleyHttpHeader()).build()
           .execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e,int id) {

                }

                @Override
                public void onResponse(String response,int id) {
                    L.d("ServerApi", "ResponseImage: " + response.toString());
                    if (response == null){
                        return;
                    }
                    ResultUpVideo data = fromJson(response, ResultUpVideo.class);
                    if (data.getData() == null){
                        return;
                    }
                    if (data.getData().getFiles() == null){
                        showToast("数据错误2");
                        return;
                    }
                    if (data.getData().getFiles().size() > 0){
                        videoThumailObjectKey = data.getData().getFiles().get(0).getFileUploadId();
                    }else{
                        showToast("数据错误");
                    }
                }

                @Override
                public void inProgress(float progress, long total, int id) {
                }
            });
    }
    /**
     * Video file to upload; compressVideo replaces it with the compressed output.
     */
    private File file;
    /**
     * Reads duration and size of videoUri and sets the limit flags. Example with
     * F.maxUploadDuration 60: 60900 ms truncates to 60 s and passes, 61500 ms gives 61 s and
     * fails. Size is compared in bytes with F.maxUploadSize. A zero duration or length sets
     * noVideo. If reading throws, the flags keep their earlier values.
     */
    private void initVideoFile(){
        try {
            file = new File(videoUri); // 视频文件信息
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();//新建对象
            mmr.setDataSource(file.getAbsolutePath());//绝对路径
            mmr.getFrameAtTime(); // 视频的截屏快照的图：bitmap;
            file.getName(); // 视频的名字
            // parseInt throws when the duration metadata is missing, which the catch below
            // absorbs.
            int_duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)); // 判断视频时长和大小是否超过上传限制
            if ((int_duration / 1000) > F.maxUploadDuration) {
                isNotLong = false;
            } else {
                isNotLong = true;
            }
            if ((file.length()) > F.maxUploadSize) {
                isNotBig = false;
            } else {
                isNotBig = true;
            }
            if(int_duration == 0||file.length()==0){
                noVideo = true;
            }else{
                noVideo = false;
            }
        } catch (Exception e){

        } catch (OutOfMemoryError e) {
        }
    }

    //保存图片到本地文件
    public static File saveFile(Bitmap bm, String path,String fileName) throws IOException {
        // mkdir creates only the last folder level. The bitmap is written as JPEG at quality 80
        // under a fixed name, so each save replaces the previous cover; write errors propagate as
        // IOException.
        String subForder = path;
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdir();
        }
        File myCaptureFile = new File(subForder, fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return myCaptureFile;
    }

    // 视频是否无效（时长或大小为0）
    private boolean noVideo = true;

    /**
     * Routes three results: 10000 a picked video, 20000 a recorded video whose path comes in the
     * video_uri extra, 30000 a chosen cover. Each new video clears F.lists and F.videoEditInfo,
     * dropping data left from editing the previous cover; errors while loading it are swallowed,
     * leaving earlier state.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10000:  // 本地视频选择
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (F.lists != null) {
                            F.lists.clear();
                        }
                        if (F.videoEditInfo != null) {
                            F.videoEditInfo = null;
                        }
                        F.videoUri = data.getData();
                        // Resolves the content Uri to a file path for MediaMetadataRetriever and
                        // File; the Uri stays in F.videoUri until initVideoData moves it to
                        // sdVideoUri.
                        videoUri = VideoUpUtil.getPath(this, F.videoUri);
                        isSD = true;
                        initVideoData();
                    } catch (Exception e) {

                    }
                }
                break;
            case 20000:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (F.lists != null) {
                            F.lists.clear();
                        }
                        if (F.videoEditInfo != null) {
                            F.videoEditInfo = null;
                        }
                        isSD = false;
                        videoUri = data.getStringExtra("video_uri");
                        initVideoData();
                    } catch (Exception e) {

                    } catch (OutOfMemoryError e) {

                    }
                }
                break;
            case 30000: // 选择封面返回来的数据
                if (resultCode == Activity.RESULT_OK) {
                    if(F.videoEditInfo != null) {
                        // The chosen cover replaces the frame: it is shown, its dimensions are
                        // read without decoding pixels, and it is uploaded for a new cover key.
                        Glide.with(this).load("file://" + F.videoEditInfo.path).into(iv_btn_video_up);
                        fileImage = new File(F.videoEditInfo.path);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;//只是得到图片的尺寸
                        BitmapFactory.decodeFile(F.videoEditInfo.path, options);
                        videoThumailHeight =  options.outHeight;
                        videoThumailWidth = options.outWidth;
                        upImageFile(fileImage);
                    }
                }

                break;
        }
    }

    /**
     * 选择得到或录制得到的数据的处理
     */
    private void initVideoData() {
        // Moves the picked Uri out of shared F into this screen before the frame and metadata are
        // read.
        if (isSD) {
            sdVideoUri = F.videoUri;
            F.videoUri = null;
        }
        //缩略图截取和封面图的按钮
        initImgList();
        //初始化视频数据的相关类型
        initVideoFile();
    }

    /**
     * Local path of the current video; null until one is chosen, which checkBeforePublish rejects.
     */
    private String videoUri;
    private String videoScreenshot;
    private String ss;
    /**
     * Refuses oversized or overlong videos, clearing isClicked so Publish can be retried; picked
     * files are compressed first, recordings go straight to upload.
     */
    private void checkAndUp() {
        if (isNotBig == false || isNotLong == false) {
            showToast("您选择的视频太大或者时间太长");
            isClicked = false;
            return;
        }
        if (isSD) {
            compressVideo();  // 对视频来“压缩”
        } else {
            upVideoFile();
        }
    }

    /**
     * 对视频来“压缩”
     */
    private void compressVideo() {
        // Uses the content resolver to check that the picked item has a MIME type containing video
        // and a resolvable path, then compresses on a new thread. A null or empty cursor, or a
        // failed check, clears isClicked and stops.
        Uri uri = sdVideoUri;
        String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Video.Media.MIME_TYPE};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        if(cursor != null && cursor.moveToFirst()){
            cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int typeColumn_ID = cursor.getColumnIndex(MediaStore.Video.Media.MIME_TYPE);// 视频的类型
            String img_path = VideoUpUtil.getPath(this, uri);// 视频的路径
            String type = cursor.getString(typeColumn_ID);// 获得视频的类型
            if (TextUtils.isEmpty(type) || !type.contains("video") || TextUtils.isEmpty(img_path)){ // 选择的是否为视频类型
                Toast.makeText(PublishTopicVideoActivity.this, "选择的不是视频或者地址错误,也可能是这种方式定制机取不到！", Toast.LENGTH_SHORT).show();
                isClicked = false;
                return;
            }
            // 压缩的级别
            BaseMediaBitrateConfig compressMode = new AutoVBRMode(28);
            compressMode.setVelocity("ultrafast");
            // 压缩配置
            final LocalMediaConfig config = new LocalMediaConfig.Buidler()
                    .setVideoPath(img_path)   // 待压缩视频的路径
                    .captureThumbnailsTime(1) // 选取截屏快照的时间
                    .doH264Compress(compressMode)
                    .setFramerate(0) // 帧率
                    .setScale(0) // 缩放比例
                    .build();
            // startCompress blocks, so it runs on this thread while dialog calls hop to the UI
            // thread. After compression videoUri and file point at the output, and the upload is
            // started from this thread.
            Thread mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    PublishTopicVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgress("", "压缩中...", -1);
                        }
                    });

                    /**
                     * 同步方法，直接返回压缩后的视频
                     */
                    OnlyCompressOverBean onlyCompressOverBean = new LocalMediaCompress(config).startCompress();

                    PublishTopicVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress(); // 隐藏压缩进度的对话框
                        }
                    });
                    videoUri = onlyCompressOverBean.getVideoPath();
                    file = new File(videoUri);
                    upVideoFile();//在将压缩的视频文件上传
                }
            });
            mThread.start(); // 在子线程中压缩
        } else {
            isClicked = false;
        }
    }

    // 对进度的弹框界面
    private void showProgress(String msg1, String msg2, int theme) {
        if (mProgressDialog == null) {
            if (theme > 0)
                mProgressDialog = new ProgressDialog(this, theme);
            else
                mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setCanceledOnTouchOutside(false);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(true);
        }
        if (!StringUtils.isEmpty(msg1))
            mProgressDialog.setTitle(msg1);
        mProgressDialog.setMessage(msg2);
        mProgressDialog.show();
    }
    // 结束对话框
    private void hideProgress() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    //视频选择后的上传到服务器中
    private String videoObjectKey; // 返回上传到服务器后的视频的标识码
    private String videoThumailObjectKey; // 返回上传到服务器后的封面图的标识码
    /**
     * Uploads file with F's base URL and shared headers, reporting progress to updateProgress.
     * Success passes the first returned id to ADD_TOPIC; every failure branch clears isClicked.
     */
    private void upVideoFile(){
        PostFormBuilder builder = OkHttpUtils.post();
        String url = F.AddVideoUrl+"/openapi/file/upload";
        builder.addFile("mFile", file.getName(), file)  // 文件
                .url(url)   // 路径url
                .headers(FV.getVolleyHttpHeader())  // 上传文件附带的header
                .build()   // 构建请求
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e,int id) {
                        isClicked = false;
                    }

                    @Override
                    public void onResponse(String response,int id) {
                        L.d("ServerApi", "ResponseVideo: " + response.toString());
                        if (response == null){
                            isClicked = false;
                            return;
                        }
                        ResultUpVideo data = fromJson(response, ResultUpVideo.class);
                        if (data.getData() == null){
                            isClicked = false;
                            return;
                        }
                        if (data.getData().getFiles() == null){
                            showToast("数据错误2");
                            isClicked = false;
                            return;

                        }
                        // An empty files list leaves videoObjectKey unset, and the topic is not
                        // posted; Publish can be tapped again.
                        if (data.getData().getFiles().size() > 0){
                            videoObjectKey = data.getData().getFiles().get(0).getFileUploadId();
                            loadData(API.ADD_TOPIC, true);
                        }else{
                            showToast("数据错误");
                            isClicked = false;
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // Scaled by 100 and truncated: 0.374 becomes 37.
                        updateProgress((int) (100 * progress));
                    }
                });
    }

    // 每次进度变化就通知
    private void updateProgress(int current) {
        // 0 opens the HUD, 100 closes it and resets the bar for the next upload, and any other
        // value updates bar and text; for example 37 sets both to 37 percent.
        if (current == 0) {
            SVProgressHUD.showWithProgress(PublishTopicVideoActivity.this, "上传进度 0%", SVProgressHUD.SVProgressHUDMaskType.Black);
        } else if (current == 100) {
            SVProgressHUD.dismiss(PublishTopicVideoActivity.this);
            SVProgressHUD.getProgressBar(PublishTopicVideoActivity.this).setProgress(0);
        } else {
            SVProgressHUD.getProgressBar(PublishTopicVideoActivity.this).setProgress(current);
            SVProgressHUD.setText(PublishTopicVideoActivity.this, "上传进度 " + current + "%");
        }
    }

    @Override
    public void onClubPick(Club club) {
        // The picked club replaces the id sent with ADD_TOPIC and the shown name.
        snsClubId = club.getSnsClubId();
        tvClubName.setText(club.getName());
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_publish_topic_video;
    }

    @Override
    // onItemClick的 GridView的点击时间
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cell 20 is the last cell of a full page, holding the inserted copy, so it deletes; the
        // last cell of the final page does the same. Any other cell maps to index page * 21 +
        // position; page 1, cell 5 is index 26, and its code is appended.
        if (position == 20)
            delete();
        else if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && (position == lastPageCount - 1)) {
            delete();
        } else {
            String emojiCode = emojiList.get((viewPager.getCurrentItem() * LINE_EMOJI_COUNT * 3 + position)).getCode();
            etInput.append(emojiCode);
        }
    }
    private void delete() {
        // Nothing is removed with the cursor at the start; otherwise the final character of the
        // whole text is deleted, wherever the cursor is.
        int currentIndex = etInput.getSelectionStart();
        if (currentIndex > 0) {
            String content = etInput.getText().toString();
            if (!TextUtils.isEmpty(content)) {
                etInput.getEditableText().delete((content.length() - 1), content.length());
            }
        }
    }

    /**
     * Start index of the next page while getGridView runs.
     */
    private int next;
    /**
     * Cell count of the final page; onItemClick treats its last cell as delete.
     */
    private int lastPageCount;
    private List<View> gridViewList = new ArrayList<View>();
    /**
     * 按每页21个表情生成所有页的GridView
     */
    private void getGridView() {
        // A page whose end would reach or pass the list size takes the rest and ends the loop.
        // Example with 52 entries: pages 0-20 and 21-41, then a last page 42-51 with lastPageCount
        // 52 - 63 + 21 = 10.
        boolean flag = true;
        while (flag) {
            GridView gridView = new GridView(this);
            final int currentPageEnd = next + 3 * LINE_EMOJI_COUNT;// 下一页的起始值
            if (emojiList.size() == 0 || currentPageEnd >= emojiList.size()) {// 刚好取完，最后一页
                if (currentPageEnd - emojiList.size() <= 3 * LINE_EMOJI_COUNT) {
                    gridView.setNumColumns(LINE_EMOJI_COUNT);
                    gridView.setAdapter(new EmojiAdapter(this, emojiList.subList(next, emojiList.size())));
                    gridViewList.add(gridView);
                    next = emojiList.size() - 1;
                    lastPageCount = emojiList.size() - currentPageEnd + (3 * LINE_EMOJI_COUNT);
                    gridView.setOnItemClickListener(this);
                    gridView.setBackgroundColor(Color.TRANSPARENT);
                    gridView.setHorizontalSpacing(5);
                    gridView.setVerticalSpacing(0);
                    gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                    gridView.setCacheColorHint(0);
                    int padding = 5 * 7;
                    gridView.setPadding(padding, padding, padding, padding);
                    gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                    gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    gridView.setGravity(Gravity.CENTER);
                }
                flag = false;

            } else {
                gridView.setNumColumns(LINE_EMOJI_COUNT);
                gridView.setAdapter(new EmojiAdapter(this, emojiList.subList(next, currentPageEnd)));
                next = currentPageEnd;
                gridViewList.add(gridView);
                gridView.setOnItemClickListener(this);
                gridView.setBackgroundColor(Color.TRANSPARENT);
                gridView.setHorizontalSpacing(5);
                gridView.setVerticalSpacing(0);
                gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                gridView.setCacheColorHint(0);
                int padding = 5 * 7;
                gridView.setPadding(padding, padding, padding, padding);
                gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
                gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                gridView.setGravity(Gravity.CENTER);

            }
        }
        // Wraps every page built above; initEmojiData attaches it to the pager.
        adapter = new EmojiPageAdapter(gridViewList);
    }
    /**
     * 加载表情数据，在每页末尾插入删除键后分页
     */
    private void getView() {
        emojiList = EmojiJsonTool.parseEmojiData(this);
        Emoji emoji = emojiList.get(emojiList.size() - 1);
        // Each index divisible by 21 gets a copy of the last parsed entry inserted just before it,
        // landing at 20, 41, 62 and so on; the bound grows with each insert. Example: 50 entries
        // gain copies at 20 and 41, giving 52, and the original last entry closes the final page.
        for (int i = 1; i < emojiList.size(); i++) {

            if (i % 21 == 0) {
                emojiList.add(i - 1, emoji);
            }
        }
        getGridView();
    }
}
