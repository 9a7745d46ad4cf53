/*
 * Lets the user write and publish a club topic with text, emoji, up to nine photos and an optional
 * location. Publishing runs in steps: checkBeforePublish validates the input. With photos, they
 * are compressed off the main thread, UPLOAD_NOTIFY is requested, its result feeds the inherited
 * photo upload, and onFinishUpload sends ADD_TOPIC; without photos, ADD_TOPIC is sent at once.
 * Request parameters are filled in initParams and responses handled in disposeResult, while
 * isClicked blocks a second publish. Club options and location values are read from and written to
 * shared fields of F, and the emoji panel is built once into pages of 21 cells.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.EmojiAdapter;
import com.talsatix.dfssclub.adapter.EmojiPageAdapter;
import com.talsatix.dfssclub.adapter.PublishTopicSelectPhotoAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.Club;
import com.talsatix.dfssclub.model.Emoji;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.RefreshLocation;
import com.talsatix.dfssclub.model.ResultAddTopic;
import com.talsatix.dfssclub.model.TopicRefreshEvent;
import com.talsatix.dfssclub.result.ResultGetInitData;
import com.talsatix.dfssclub.result.ResultGetUploadNotify;
import com.talsatix.dfssclub.util.EmojiJsonTool;
import com.talsatix.dfssclub.util.EmojiUtil;
import com.talsatix.dfssclub.util.GPS_Presenter;
import com.talsatix.dfssclub.view.ClubPickerView;
import com.talsatix.dfssclub.view.EmojiViewPager;
import com.talsatix.dfssclub.view.KeyboardListenerView;
import com.neusmart.common.util.L;
import com.neusmart.common.view.NoScrollGridView;
import com.neusmart.common.view.alertview.AlertView;
import com.neusmart.common.view.alertview.OnItemClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.viewpagerindicator.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own listener for buttons, keyboard state, emoji cells, the location
 * checkbox, photo tiles, the action sheet, the club picker and location results, so the callbacks
 * below are told apart by their parameter types.
 */
public class PublishTopicActivity extends UploadPhotoBaseActivity implements View.OnClickListener, KeyboardListenerView
        .KeyboardStateChangedListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener,
        PublishTopicSelectPhotoAdapter.OnSelectPhotoActionListener, OnItemClickListener, ClubPickerView
                .OnClubPickListener, BDLocationListener, GPS_Presenter.GPS_Interface {

    /**
     * Decides whether ADD_TOPIC sends location; it follows the checkbox through initView and
     * onCheckedChanged, and is saved as a preference when a publish starts.
     */
    private boolean isShowLocation = true;
    /**
     * Stays true until the first successful GET_INIT_DATA; that first load leaves the club picker
     * closed, while later loads, which can only come from a club button tap, open it.
     */
    private boolean isFirstLoad = true;
    private boolean isClicked;
    /**
     * Snapshot taken by checkBeforePublish; ADD_TOPIC sends this value, so edits made while photos
     * are processed are not included.
     */
    private String inputContent;
    /**
     * Club the topic goes to: from the extras, the first club option, or the picker's choice;
     * Bundle.getLong gives 0 when the key is missing.
     */
    private long snsClubId;
    private String clubName;
    private EditText etInput;
    private AlertView mAlertView;
    private ClubPickerView mClubPickerView;
    /**
     * Photo paths in display order, plus the marker entry "image_add_url" that stands for the add
     * tile; the marker is kept last and is appended after changes while the list is under
     * getMaxPhotoNum.
     */
    private List<String> imagePathList;
    private NoScrollGridView photoGridView;
    private PublishTopicSelectPhotoAdapter photoAdapter;
    private TextView tvClubName;
    private TextView tvLbsCity;
    private CheckBox cbShowLocation;


    /**
     * Columns per emoji page; with three rows a page holds 21 cells (LINE_EMOJI_COUNT * 3), the
     * count that getView, getGridView and onItemClick rely on.
     */
    private static final int LINE_EMOJI_COUNT = 7;
    private KeyboardListenerView keyboardListenerView;
    private EmojiViewPager viewPager;
    private View replyContainer;
    private CirclePageIndicator indicator;
    private EmojiPageAdapter adapter;
    private List<Emoji> emojiList;
    /**
     * One GridView per emoji page, handed to EmojiPageAdapter.
     */
    private List<View> gridViewList = new ArrayList<>();
    /**
     * Index in emojiList where the next page built by getGridView starts.
     */
    private int next = 0;
    /**
     * Number of cells on the last emoji page; onItemClick treats the last of them as delete.
     */
    private int lastPageCount;
    private GPS_Presenter gps_presenter;
    /**
     * Current location client, or null when stopped.
     */
    private LocationClient mLocClient;


    @Override
    protected void init() {
        // loadExtraData runs first because initView reads clubName, and setListener runs last
        // because it needs the views that initView looks up.
        loadExtraData();
        initView();
        setListener();
    }

    private void loadExtraData() {
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        snsClubId = extras.getLong("club_id");
        // A missing name stays null, which makes initView offer the club picker instead of a fixed
        // club.
        clubName = extras.getString("club_name");
    }

    private void initView() {
        gps_presenter = new GPS_Presenter(this, this);
        keyboardListenerView = findViewById(R.id.publish_topic_keyboard_listener_view);
        etInput = findViewById(R.id.publish_topic_et_input);

        imagePathList = new ArrayList<>();
        photoGridView = findViewById(R.id.publish_topic_photo_gridview);
        photoAdapter = new PublishTopicSelectPhotoAdapter(this, imagePathList);
        photoGridView.setAdapter(photoAdapter);

        tvClubName = findViewById(R.id.publish_topic_tv_club_name);
        tvLbsCity = findViewById(R.id.publish_topic_tv_lbs_city);
        tvLbsCity.setText(F.lbsCity);
        cbShowLocation = findViewById(R.id.publish_topic_cb_show_location);
        // The box starts checked only when a city is known (length above one) and the saved
        // preference, default true, allows it; otherwise ADD_TOPIC starts with no location.
        if (F.lbsCity.length() > 1) {
            cbShowLocation.setChecked(getBoolean("is_publish_show_location", true));
        } else {
            cbShowLocation.setChecked(false);
        }
        isShowLocation = cbShowLocation.isChecked();

        // Action sheet whose item positions 0 and 1 are handled by onItemClick(Object, int).
        mAlertView = new AlertView(null, null, "取消", null, new String[]{"拍照", "从手机选择"}, this, AlertView
                .Style.ActionSheet, this);
        mClubPickerView = new ClubPickerView(this, this);

        // Without cached init data the club list is fetched, and disposeResult fills the picker
        // and the default club when it arrives.
        if (F.initData == null) {
            loadData(API.GET_INIT_DATA, false);
        } else {
            // A club passed in the extras is fixed: its name is shown and the select button
            // disabled; otherwise the first club option becomes the default.
            if (clubName != null) {
                tvClubName.setText(clubName);
                findViewById(R.id.publish_topic_btn_select_club).setEnabled(false);
            } else {
                mClubPickerView.setClubs((ArrayList<Club>) F.initData.getClubOptions());
                tvClubName.setText(F.initData.getClubOptions().get(0).getName());
                snsClubId = F.initData.getClubOptions().get(0).getSnsClubId();
            }
        }
        initEmojiData();

    }

    /**
     * Also called from onReceiveLocation; setting a listener again replaces the previous one.
     */
    private void setListener() {
        int[] clickViews = {R.id.publish_topic_btn_cancel, R.id.publish_topic_btn_publish, R.id
                .publish_topic_btn_select_club, R.id
                .publish_topic_btn_show_emoji_reply, R.id.publish_topic_btn_select_photo};
        for (int id : clickViews) {
            findViewById(id).setOnClickListener(this);
        }

        keyboardListenerView.setKeyboardStateChangedListener(this);
        cbShowLocation.setOnCheckedChangeListener(this);
        photoAdapter.setOnSelectPhotoActionListener(this);
    }

    @Override
    public void onClick(View view) {

        // Any button other than the emoji toggle closes the emoji panel; the toggle's own case
        // decides whether to open or close it.
        if (replyContainer != null && replyContainer.isShown()) {
            if (view.getId() != R.id.publish_topic_btn_show_emoji_reply) {
                replyContainer.setVisibility(View.GONE);
            }
        }
        // The soft keyboard is hidden before the action below runs.
        if (getCurrentFocus() != null) {
            hideSoftInput();
        }

        switch (view.getId()) {
            case R.id.publish_topic_btn_cancel:
                onBackPressed();
                break;
            case R.id.publish_topic_btn_publish:
                if (isClicked) {
                    showToast("请不要重复点击");
                } else {
                    checkBeforePublish();
                }
                break;
            case R.id.publish_topic_btn_select_club:
                // If init data is still missing, the tap fetches it, and disposeResult opens the
                // picker on arrival unless this is the first successful load.
                if (F.initData == null) {
                    loadData(API.GET_INIT_DATA, false);
                } else {
                    mClubPickerView.show();
                }

                break;
            case R.id.publish_topic_btn_select_photo:
                onAddPhoto();
                break;
            case R.id.publish_topic_btn_show_emoji_reply:
                if (replyContainer != null && replyContainer.isShown()) {
                    hideReplyLayout();
                } else {
                    showReplyLayout();
                }
                break;
        }
    }


    private void checkBeforePublish() {
        inputContent = etInput.getText().toString();
        // A topic needs text or at least one entry in imagePathList, and text with more than 8
        // emoji codes is refused.
        if (TextUtils.isEmpty(inputContent) && imagePathList.size() == 0) {
            showToast("亲，说点什么吧~");
        } else if (EmojiUtil.emojiCount(inputContent) > 8) {
            showToast("表情最多不能超过8个");
        } else {
            publishTopic();
            // The location choice is stored only when a publish actually starts; initView reads it
            // the next time the screen opens.
            putBoolean("is_publish_show_location", isShowLocation);
        }
    }

    private void publishTopic() {
        // Set before any request goes out, so a second tap only shows a toast. It is cleared when
        // the ADD_TOPIC response arrives or the UPLOAD_NOTIFY request fails.
        isClicked = true;
        if (imagePathList.size() > 0) {
            processPhotosAndUpload();
        } else {
            loadData(API.ADD_TOPIC, true);
        }
    }

    private void processPhotosAndUpload() {
        // 把压缩工作放在异步线程中
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressHUD();
                // A publish tapped again after a failed UPLOAD_NOTIFY compresses the photos afresh.
                fileUploads.clear();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                for (String path : imagePathList) {
                    // The add-tile marker is not a file, so it is skipped; each real path is
                    // compressed in turn on the background thread.
                    if (!"image_add_url".equals(path)) {
                        compressPhoto(path);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                dismissProgressHUD();
                // Runs back on the main thread once every photo is compressed; the UPLOAD_NOTIFY
                // response in disposeResult carries the flow on.
                loadData(API.UPLOAD_NOTIFY, true);
            }
        }.execute();
    }

    @Override
    protected void initParams(MParam params) {
        // Each request's parameters are added here before the shared loadData(params) sends it;
        // GET_INIT_DATA adds none.
        switch (params.getApi()) {
            case UPLOAD_NOTIFY:
                params.addParam("fileUploads", fileUploads);
                break;
            case ADD_TOPIC:
                params.addParam("snsClubId", snsClubId);
                params.addParam("content", inputContent);
                // With location hidden, the fields are still sent, as 0.0 coordinates and empty
                // place names; unchecking the box sends longitude 0.0 and lbsCity "".
                params.addParam("longitude", isShowLocation ? F.longitude : 0.0);
                params.addParam("latitude", isShowLocation ? F.latitude : 0.0);
                params.addParam("lbsProvince", isShowLocation ? F.lbsProvince : "");
                params.addParam("lbsCity", isShowLocation ? F.lbsCity : "");
                params.addParam("location", isShowLocation ? F.location : "");
                // fileUploadIds is inherited upload state; without photos this request goes
                // straight from publishTopic.
                params.addParam("fileUploadIds", fileUploadIds);
                break;
        }
        loadData(params);
    }

    @Override
    protected void disposeResult(API api, String response) {
        // A null response is treated as a failed request; only a failed UPLOAD_NOTIFY clears
        // isClicked here, and every API returns without further changes.
        if (response == null) {
            if (api == API.UPLOAD_NOTIFY) {
                isClicked = false;
            }
            return;
        }
        switch (api) {
            case UPLOAD_NOTIFY:
                ResultGetUploadNotify resultGetUploadNotify = fromJson(response, ResultGetUploadNotify.class);
                if (!resultGetUploadNotify.isSuccess()) {
                    isClicked = false;
                    showToast(resultGetUploadNotify.getFriendlyMessage());
                } else {
                    // The file entries from the server are stored in the inherited uploadNotifies
                    // before uploadNextPhoto is called.
                    uploadNotifies = resultGetUploadNotify.getData().getFiles();
                    uploadNextPhoto(false);
                }
                break;
            case GET_INIT_DATA:
                ResultGetInitData resultGetInitData = fromJson(response, ResultGetInitData.class);
                if (!resultGetInitData.isSuccess()) {
                    // On failure F.initData stays null, so the next club button tap fetches it
                    // again.
                    return;
                }
                F.initData = resultGetInitData.getData();
                mClubPickerView.setClubs((ArrayList<Club>) F.initData.getClubOptions());
                // A club fixed by the extras keeps its id; otherwise the first option becomes the
                // default.
                if (clubName == null) {
                    tvClubName.setText(F.initData.getClubOptions().get(0).getName());
                    snsClubId = F.initData.getClubOptions().get(0).getSnsClubId();
                }
                if (!isFirstLoad) {
                    mClubPickerView.show();
                }
                isFirstLoad = false;
                break;
            case ADD_TOPIC:
                ResultAddTopic resultAddTopic = fromJson(response, ResultAddTopic.class);
                // isClicked is cleared and the server's message shown whether or not the publish
                // worked, so a failure allows another attempt.
                isClicked = false;
                showToast(resultAddTopic.getFriendlyMessage());
                if (!resultAddTopic.isSuccess()) {
                    return;
                }
                // On success, subscribers are told through TopicRefreshEvent, and then the screen
                // closes.
                EventBus.getDefault().post(new TopicRefreshEvent());
                finish();
                break;
        }
    }


    @Override
    public void onBackPressed() {//返回
        // Back first closes whichever overlay is open, checked in this order: emoji panel, photo
        // action sheet, club picker; it leaves the screen only when none is open.
        if (replyContainer != null && replyContainer.isShown()) {
            hideReplyLayout();
        } else if (mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
        } else if (mClubPickerView != null && mClubPickerView.isShowing()) {
            mClubPickerView.dismiss();
        } else {
            super.onBackPressed();
        }
    }


    private void showReplyLayout() {
        // Toggles the panel; onClick calls it only while the panel is hidden, so from there it
        // always opens it.
        replyContainer.setVisibility(replyContainer.isShown() ? View.GONE : View.VISIBLE);
    }

    private void hideReplyLayout() {
        replyContainer.setVisibility(View.GONE);
    }

    private void initEmojiData() {

        replyContainer = findViewById(R.id.publish_topic_reply_container);
        viewPager = findViewById(R.id.publish_topic_emoji_viewpager);
        indicator = findViewById(R.id.publish_topic_emoji_indicator);
        // getView fills emojiList and gridViewList and creates adapter, so it must run before the
        // adapter is set on the pager.
        getView();
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
    }

    /**
     * 获取表情的gridview的子view
     */
    private void getView() {
        emojiList = EmojiJsonTool.parseEmojiData(this);
        // The last parsed entry serves as the delete key and is inserted at indices 20, 41, 62 and
        // so on, so each full page ends with it; for 30 parsed entries one copy goes in at 20, the
        // list grows to 31, and page two holds indices 21 to 30, ending with the original delete.
        Emoji delete = emojiList.get(emojiList.size() - 1);
        for (int i = 1; i < emojiList.size(); i++) {
            if (i % 21 == 0) {
                emojiList.add(i - 1, delete);
            }
        }

        getGridView();
    }

    private void getGridView() {
        boolean flag = true;
        while (flag) {
            GridView gridView = new GridView(this);
            // For 50 entries, the pages cover 0 to 20 and 21 to 41; then next is 42 and next_temp
            // 63 reaches the size, so the last page gets entries 42 to 49 and lastPageCount
            // becomes 50 - 63 + 21 = 8.
            int next_temp = next + 21;// GridView要显示的最后一个表情

            if (emojiList.size() == 0 || next_temp >= emojiList.size()) {// 判断是显示剩下的还是默认的21个
                if (next_temp - emojiList.size() > 21) {
                    flag = false;
                } else {// 表情GridView的最后一页
                    gridView.setNumColumns(LINE_EMOJI_COUNT);
                    gridView.setAdapter(new EmojiAdapter(this, emojiList.subList(next, emojiList.size())));
                    next = emojiList.size() - 1;
                    lastPageCount = emojiList.size() - next_temp + 21;
                    gridViewList.add(gridView);
                    flag = false;
                }

            } else {
                gridView.setNumColumns(LINE_EMOJI_COUNT);
                gridView.setAdapter(new EmojiAdapter(this, emojiList.subList(next, next_temp)));
                next = next_temp;
                gridViewList.add(gridView);
            }
            // Every page reports clicks to this activity, so onItemClick receives a position
            // within the current page.
            gridView.setOnItemClickListener(this);
            gridView.setBackgroundColor(Color.TRANSPARENT);
            gridView.setHorizontalSpacing(5);
            gridView.setVerticalSpacing(0);
            gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            gridView.setCacheColorHint(Color.TRANSPARENT);
            gridView.setPadding(35, 35, 35, 35);
            gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                    .LayoutParams.WRAP_CONTENT));
            gridView.setGravity(Gravity.CENTER);
        }
        adapter = new EmojiPageAdapter(gridViewList);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 20 is the delete key that getView put at the end of each full page.
        if (position == LINE_EMOJI_COUNT * 3 - 1) {// 删除按钮
            delete();
        } else { // 表情
            // The last page may hold fewer than 21 cells; its final cell is the original delete
            // entry.
            if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && position == lastPageCount - 1) {
                delete();
            } else {
                // Pages start 21 entries apart in emojiList, so the index is page * 21 + position;
                // page 1, position 3 reads index 24.
                String emoji = emojiList.get(viewPager.getCurrentItem() * (LINE_EMOJI_COUNT * 3) + position).getCode();
                etInput.append(emoji);
            }
        }
    }

    private void delete() {
        // When the cursor is past the start, the last character of the whole text is removed,
        // whatever the cursor position.
        if (etInput.getSelectionStart() > 0) {
            String content = etInput.getText().toString();
            if (TextUtils.isEmpty(content))
                return;

            etInput.getEditableText().delete(content.length() - 1, content.length());
        }
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        // 1：软键盘弹出
        if (state == 1) {
            // The emoji panel closes when the keyboard appears, so the two are not shown together.
            replyContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The flag follows the box at once; unchecking only stops ADD_TOPIC from sending location
        // and leaves a running location client alone.
        isShowLocation = isChecked;
        if (!isChecked) {
            return;
        }
        // Checking asks for coarse and fine location; the client starts only if the request
        // reports them granted.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        ).subscribe(granted -> {
            if (granted) {
                initLocation();
            } else {
                showToast("定位权限授权失败，请到设置里开启权限");
            }
        });
    }

    // 获取定位信息的实例
    protected void initLocation() {
        // Privacy consent is set before a LocationClient is built, and an earlier client is
        // stopped first so only the new one is registered.
        LocationClient.setAgreePrivacy(true);
        stopLocClient();
        try {
            mLocClient = new LocationClient(this);
            mLocClient.registerLocationListener(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            option.setCoorType("bd09ll");
            // GPS on, high-accuracy mode, bd09ll coordinates and address lookup, with results
            // every 5000 ms; onReceiveLocation stops the client after the first non-null result.
            option.setScanSpan(5000);
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
        } catch (Exception e) {
            showToast("请打开位置信息");
            e.printStackTrace();
        }
    }

    @Override
    public void gpsSwitchState(boolean state) {
        if (state) {
            initLocation();
        }
    }

    private void stopLocClient() {
        // Unregisters, stops and drops the client, so a second call does nothing.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
            mLocClient = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location and the GPS presenter are shut down along with the screen.
        stopLocClient();
        if (gps_presenter != null) {
            gps_presenter.onDestroy();
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Listeners are set again on each result, including a null one.
        setListener(); // 设置按钮监听器
        if (location == null) {
            return;
        }
        // A non-null result stops the client, so the 5000 ms scan span yields one fix per start.
        if (mLocClient != null) {
            mLocClient.stop(); // 结束定位
        }
        onReceiveLoc(location); // 对获取到的位置信息进行显示
    }

    // 对获取到的位置进行相应显示
    protected void onReceiveLoc(BDLocation location) {
        // The shared location in F is replaced only when an address string came back, after which
        // the city label updates and RefreshLocation is posted; otherwise the user is asked to
        // turn on location and F keeps its old values.
        if (location.getAddrStr() != null && !location.getAddrStr().isEmpty()) {// 获取到了位置信息
            F.latitude = location.getLatitude();
            F.longitude = location.getLongitude();
            F.lbsProvince = location.getProvince();
            F.lbsCity = location.getCity();
            F.location = location.getAddrStr();

            tvLbsCity.setText(F.lbsCity);
            EventBus.getDefault().post(new RefreshLocation());
        } else {
            showToast("请打开位置信息");
        }
        L.d("Location", "纬度：" + location.getLatitude() + "\n经度：" + location.getLongitude() + "\n省份：" + location.getProvince() + "\n城市：" + location
                .getCity() + "\n位置：" + location.getAddrStr());
    }

    @Override
    protected int getMaxPhotoNum() {
        // Cap checked against imagePathList when photos are added or removed, and quoted in the
        // selection toast.
        return 9;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_publish_topic;
    }

    @Override
    public void onSelectPhotoDelete(int position) {
        // After removal the marker rule is restored: if only the marker is left it goes too, and
        // if it is missing while under the cap it is appended; deleting one of nine photos leaves
        // eight and brings the marker back.
        imagePathList.remove(position);
        if (imagePathList.size() == 1 && imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        } else if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
            imagePathList.add("image_add_url");
        }
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAddPhoto() {
        mAlertView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 5 is handled as a camera capture saved at capturePhotoPath and 6 as a photo
        // selection; cancelled results and other codes are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 5:
                addCapturePhoto();
                break;
            case 6:
                addSelectPhoto(data);
                break;
        }
    }

    private void addCapturePhoto() {
        // The marker is taken out first so the new photo lands before it, then put back if the
        // list is under the cap; eight photos plus marker become nine photos without it.
        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }
        imagePathList.add(capturePhotoPath);
        if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
            imagePathList.add("image_add_url");
        }
        photoAdapter.notifyDataSetChanged();
    }

    private void addSelectPhoto(Intent data) {
        int code = data.getIntExtra("code", -1);
        if (code != 100) { // code 是 imageSelect的resultCode 不是就跳出方法
            return;
        }

        if (imagePathList.contains("image_add_url")) {
            imagePathList.remove("image_add_url");
        }

        // Paths already listed are skipped, and reaching the cap stops the loop with a toast shown
        // only when more files were still waiting; the grid redraws only if a photo was added.
        boolean isAdded = false;
        List<String> files = data.getStringArrayListExtra("path");
        for (String file : files) {
            if (imagePathList.contains(file)) {
                continue;
            }
            if (imagePathList.size() == getMaxPhotoNum()) {
                showToast("最多可添加" + getMaxPhotoNum() + "张图片");
                break;
            }
            imagePathList.add(file);
            isAdded = true;
        }
        if (imagePathList.size() < getMaxPhotoNum() && !imagePathList.contains("image_add_url")) {
            imagePathList.add("image_add_url");
        }
        if (isAdded) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(Object o, int position) {//弹框的数据
        // Item 0 takes a photo and item 1 opens photo selection; other positions do nothing.
        switch (position) {
            case 0:
                takePhoto();
                break;
            case 1:
                selectPhoto();
                break;
        }
    }

    @Override
    public void onClubPick(Club club) {
        // A picked club replaces both the id that ADD_TOPIC sends and the shown name.
        snsClubId = club.getSnsClubId();
        tvClubName.setText(club.getName());
    }

    @Override
    protected void onFinishUpload() {
        // Once the inherited upload flow reports completion, the topic itself is posted with the
        // collected fileUploadIds.
        loadData(API.ADD_TOPIC, true);
    }
}
