/*
 * Shows the child article categories of one parent category as tabs over a ViewPager, and offers
 * an action sheet to record a video or pick one from storage for upload. init reads the title and
 * parentCategoryId extras, builds the views and a pager adapter over an empty list, and then
 * requests the child categories. disposeResult appends them to that shared list and refreshes the
 * adapter. For GET_ARTICLE responses it opens a web page or VideoLiveActivity depending on the
 * flag. Action-sheet choices go through runtime permission requests; recording is gated on free
 * internal space, and a picked file is handed to VideoUpActivity from onActivityResult.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.BannerVideoHomeAdapter;
import com.talsatix.dfssclub.adapter.MyAfterFragmentPagerAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.model.Category;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.VideoCategory;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.result.ResultGetAfterCategoryList;
import com.talsatix.dfssclub.result.ResultGetVideoSlides;
import com.talsatix.dfssclub.util.VideoUpUtil;
import com.talsatix.dfssclub.view.AutoFlowView;
import com.google.android.material.tabs.TabLayout;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.neusmart.common.view.alertview.AlertViewFull;
import com.neusmart.common.view.alertview.OnItemClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播
 */
public class AfterHomePageActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnItemClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MyAfterFragmentPagerAdapter adapter;
    private String title;
    /**
     * Shared by the pager adapter, the category response handler and onCheckedChanged. It is
     * created once in initView and only appended to afterwards.
     */
    private List<Category> list;
    private List<ResultGetVideoSlides.Data.Items> videoList;
    private TextView video_tv_title;
    public VideoCategory allType;
    private AutoFlowView mAutoFlowView;
    private BannerVideoHomeAdapter bannerAdapter;
    private String parentCategoryId;
    private int checkPosition;
    private boolean isSelect;
    private LinearLayout layout_select, layout_content;
    private AlertViewFull mAlertView;
    private int articleId;
    private String content;
    private String link_title, link_url, videoUrl;
    private int articleType, articleTypeLine;
    private Boolean noVideoUrl = false;
    private Boolean isNoLineVideoUrl = false;
    private String shareTitle;
    private String shareCoverImg;
    private String shareContent;
    private String shareLink;
    private String praisedCountTxt;
    private int ListAll = 0;
    /**
     * Reset to true in onResume and in the handler's message-1 branch.
     */
    private boolean isGoToLive = true;

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_after_home_page;
    }

    @Override
    protected void init() {
        // Extras are read first because initView puts title on the header and the category request
        // sends parentCategoryId.
        loadExtraData();
        initView();
        setListener();
        // The request is made only after initView, because disposeResult writes into list and
        // notifies adapter, which are created there.
        loadData(API.GET_CATEGORY_CHILDREN_BY_PARENT_ID, true);
    }

    private void loadExtraData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, title and parentCategoryId stay null: the header gets null text and the
        // request carries a null parent id.
        if (bundle == null) return;
        title = bundle.getString("link_title");
        parentCategoryId = bundle.getString("parentCategoryId");
    }

    private void setListener() {
        int[] ids = {R.id.video_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initView() {
        video_tv_title = (TextView) findViewById(R.id.video_tv_title);
        video_tv_title.setText(title);
        // The two option labels map to positions 0 and 1 in onItemClick.
        mAlertView = new AlertViewFull(null, null, "取消", null,
                new String[]{"拍摄", "本地视频"}, this, AlertViewFull.Style.ActionSheet, this);
        list = new ArrayList<>();
        layout_select = findViewById(R.id.layout_select);
        layout_content = findViewById(R.id.layout_content);
        layout_content.setVisibility(View.VISIBLE);
        videoList = new ArrayList<>();
        // Must follow the list assignment: the pager adapter is built over that list instance.
        creatTablayout();
    }

    @Override
    protected void initParams(MParam param) {
        // Adds the fields each API needs to the request and then hands the same param to loadData.
        API api = param.getApi();
        switch (api) {

            //文章列表
            case GET_ARTICLE:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takeCount", 10);
                // GET_ARTICLE always asks for 10 items of article type 56 for the current driving
                // school.
                param.addParam("articleType", 56);
                break;

            //以文找二级文
            case GET_CATEGORY_CHILDREN_BY_PARENT_ID:
                param.addParam("categoryType", 1);//文章分类
                param.addParam("parentCategoryId", parentCategoryId);
                break;
        }
        loadData(param);
    }

    private void switchDetailWeb(String title, String link) {
        if (link == null || link.isEmpty()) return;
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("link_title", title);
        intent.putExtra("link_url", link);
        intent.putExtra("Can_Share", false);
        startActivity(intent);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null response is ignored for every API.
        if (result == null) return;
        switch (api) {

            //文章列表
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(result, ResultArticle.class);
                // On a failed response the server's friendly message is shown and nothing else
                // changes.
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }

                if (resultArticle.getData() == null || resultArticle.getData().equals(""))
                    break;

                // Flags 1 and 3 both open getFlagImg in the web view. An empty value shows a
                // different toast for each flag instead.
                if (resultArticle.getData().getFlag() == 1) {
                    if (resultArticle.getData().getFlagImg() == null || resultArticle.getData().getFlagImg().isEmpty()) {
                        showToast("直播暂未开始");
                        break;
                    }
                    switchDetailWeb(resultArticle.getData().getTitle(), resultArticle.getData().getFlagImg());
                } else if (resultArticle.getData().getFlag() == 3) {
                    if (resultArticle.getData().getFlagImg() == null || resultArticle.getData().getFlagImg().isEmpty()) {
                        showToast("直播已结束");
                        break;
                    }
                    switchDetailWeb(resultArticle.getData().getTitle(), resultArticle.getData().getFlagImg());
                } else if (resultArticle.getData().getFlag() == 2) {

                    //传过来的视频链接
                    videoUrl = resultArticle.getData().getVideoUrl();
                    if (videoUrl == null || videoUrl.isEmpty()) {
                        noVideoUrl = true;
                    } else {
                        noVideoUrl = false;
                        if (videoUrl.contains("http:") || videoUrl.contains("https")) {
                            //文章标题
                            link_title = resultArticle.getData().getTitle();
                            //视频地址
                            link_url = videoUrl;
                            //文章id - 收藏
                            articleId = resultArticle.getData().getArticleId();
                            //文章类型
                            articleTypeLine = resultArticle.getData().getArticleType();
                            //文章内容 - 简介
                            content = resultArticle.getData().getContent();

                            //分享标题
                            shareTitle = resultArticle.getData().getSharedData().getTitle();
                            //分享图片
                            shareCoverImg = resultArticle.getData().getSharedData().getCoverImg();
                            //分享内容
                            shareContent = resultArticle.getData().getSharedData().getContent();
                            //分享链接
                            shareLink = resultArticle.getData().getSharedData().getLink();
                            //点赞数
                            praisedCountTxt = resultArticle.getData().getPraisedCountTxt();

                            isNoLineVideoUrl = false;
                        } else {
                            isNoLineVideoUrl = true;
                        }
                    }

                    // 视频链接的判断
                    if (isNoLineVideoUrl) {
                        showToast(videoUrl);
                        return;
                    } else if (noVideoUrl) {
                        showToast("暂无内容");
                        break;
                    }

                    //开启直播
                    Bundle bundle = new Bundle();
                    bundle.putString("link_url", link_url);  // 当前地址
                    bundle.putString("link_title", link_title); //当前标题

                    bundle.putString("content", content); //简介

                    bundle.putInt("articleId", articleId);  //文章id
                    bundle.putInt("articleType", articleTypeLine) ; //articleType - 文章类型

                    bundle.putString("shareTitle", shareTitle); //分享标题
                    bundle.putString("shareCoverImg", shareCoverImg); //分享图片
                    bundle.putString("shareContent", shareContent); //分享内容
                    bundle.putString("shareLink", shareLink); //分享链接

                    bundle.putString("praisedCountTxt", praisedCountTxt); //点赞

                    Intent intent = new Intent(this, VideoLiveActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            //以文找二级文
            case GET_CATEGORY_CHILDREN_BY_PARENT_ID:
                ResultGetAfterCategoryList categoryList = fromJson(result, ResultGetAfterCategoryList.class);
                if (!categoryList.isSuccess()) {
                    showToast(categoryList.getFriendlyMessage());
                    return;
                }
                // Items are appended rather than replacing the list, and an empty item list leaves
                // the tabs unchanged.
                if (categoryList.getData().getItems().size() > 0) {
                    list.addAll(categoryList.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
                break;
        }

    }

    private void creatTablayout() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is created while list is still empty. Tabs appear once the category response
        // fills the list and notifies it.
        adapter = new MyAfterFragmentPagerAdapter(getSupportFragmentManager(), this, list);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        // This listener and the TabLayout one added below are held separately by ViewPager, so
        // both receive page events.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Remembers the selected page so the handler can return to it later.
                lastCheckPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Builds the tabs from the adapter's pages, so the tab count follows list.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_back:
                onBackPressed();
                break;
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is used directly as both the page index and the list index, so the radio
        // buttons' ids must be 0 to n-1. Any other id would fail in list.get.
        checkPosition = checkedId;
        // When the selection panel is open, picking a category also closes it and shows the
        // content again.
        if (isSelect) {
            viewPager.setCurrentItem(checkedId);
            isSelect = false;
            layout_content.setVisibility(View.VISIBLE);
            layout_select.setVisibility(View.GONE);
        } else {
            viewPager.setCurrentItem(checkedId);
        }
        // Logs a statistics event carrying the chosen category's name.
        StatService.onEvent(this, "click_vod_category", list.get(checkedId).getCategoryName(), 1);
    }

    /**
     * Written by the page listener and read by the handler.
     */
    private int lastCheckPosition;

    @Override
    public void onResume() {
        super.onResume();
        isGoToLive = true;
    }

    private Handler handler = new Handler () {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 moves the pager back to the last selected page and lets the live entry be
            // used again.
            if(msg.what == 1) {
                viewPager.setCurrentItem(lastCheckPosition);
                isGoToLive = true; //可以再次点击直播
            }
        }
    };
    @Override
    public void onStop() {

        super.onStop();
    }

    /**
     * Returns free space in MB. The available block count times the block size, cast to long so
     * the product cannot overflow int, divided by 1024 twice. For example, 51200 blocks of 4096
     * bytes is 209715200 bytes, which is 200 MB and still fails the check below, which needs more
     * than 200.
     */
    private Long getMemoryInfo(String path) {
        StatFs fs = new StatFs(path);
        int count = fs.getAvailableBlocks();
        int size = fs.getBlockSize();
        return ((long) count * (long) size) / 1024 / 1024; //换算成mb
    }

    @Override
    public void onItemClick(Object o, int position) {
        switch (position) {
            // Position -1 does nothing.
            case -1:
                break;
            case 0:
                RxPermissions rxPermissions = new RxPermissions(this);
                // The subscriber gets true only when all three permissions are granted.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {
                                // All requested permissions are granted
                                // 获取机身内存路径
                                String internalSdcardPath = Environment.getDataDirectory().getAbsolutePath();

                                // 获取外部存储路径
                                Environment.getExternalStorageDirectory().getAbsolutePath();
                                // Only the internal data directory's free space decides whether
                                // recording may start.
                                Long mSdcard = getMemoryInfo(internalSdcardPath);
                                // More than 200 MB is required. Otherwise the low-storage dialog
                                // is shown and the recorder does not open.
                                if(mSdcard > 200) {
                                    MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                                            .fullScreen(true) //是否全屏
                                            .smallVideoWidth(0) //视频宽
                                            .smallVideoHeight(480) //视频高
                                            .recordTimeMax(F.maxUploadDuration * 1000) //最长拍摄时间(1000 是一秒)
                                            .recordTimeMin(0)
                                            .maxFrameRate(20) //拍摄帧率
                                            .videoBitrate(600000) //压缩后视频码率
                                            .captureThumbnailsTime(1) //设置拍摄时的缩略图
                                            .build();
                                    // The recorder is told to open VideoUpActivity, by class name,
                                    // once a recording is finished.
                                    MediaRecorderActivity.goSmallVideoRecorder(AfterHomePageActivity.this, VideoUpActivity.class.getName(), config);
                                }else{
                                    showLowStorageDialog();
                                }
                            } else {
                                showToast("相机权限授权失败，请到设置里开启权限");
                            }
                        });
                break;
            case 1:
                // 执行上传操作 ，打开系统文件夹
                RxPermissions rxPermissions2 = new RxPermissions(this);
                // Only storage permissions are needed to pick an existing file.
                rxPermissions2.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(result -> {
                            if (result) {
                                Intent intent = new Intent();
                                intent.setType("video/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                // The request code 10000 is what onActivityResult checks for to
                                // recognise the picker's reply.
                                startActivityForResult(intent, 10000);
                            } else {
                                showToast("没有权限，请去设置页面手动开启app的权限");
                            }
                        });
                break;
        }
    }

    //内存不足弹框
    private void showLowStorageDialog() {
        // A confirm dialog whose body is a centred black message view. Its dismiss listener does
        // nothing.
        ConfirmAlertDialog mConfirmAlertDialog = new ConfirmAlertDialog(this);
        TextView msg = new TextView(this);
        msg.setGravity(Gravity.CENTER);
        msg.setTextSize(16);
        msg.setText("您的系统空间不足，请清理空间以保证正常拍摄！");
        msg.setTextColor(Color.parseColor("#000000"));
        msg.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mConfirmAlertDialog.addContentView(msg);
        mConfirmAlertDialog.setTitle("提示");
        mConfirmAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        mConfirmAlertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to the picker request is handled; cancelled picks and other
        // request codes fall through.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            try {
                // The picked Uri is also kept in F.videoUri, and its resolved path is passed as
                // the "video_uri" extra with the "sd" marker. Any exception, such as a null data
                // intent, is swallowed, so no upload screen opens.
                F.videoUri = data.getData();
                String path = VideoUpUtil.getPath(AfterHomePageActivity.this, F.videoUri);
                Intent intent1 = new Intent(this, VideoUpActivity.class);
                intent1.putExtra("video_uri", path);
                intent1.putExtra("sd", "sd");
                startActivity(intent1);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
