/*
 * Shows video categories as pages in a ViewPager with matching tabs, and starts recording or
 * picking a video. init builds the pager and tabs first, then requests the categories.
 * disposeResult appends them to list, the same list the pager adapter was built with, and notifies
 * the adapter. Radio-button changes move the pager and report the chosen category to Baidu
 * Mobstat. onItemClick handles two choices: record a new video after permission and free-space
 * checks, or choose an existing one through the system picker.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.StatFs;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.baidu.mobstat.StatService;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.MySchoolNavigationFragmentPagerAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.model.Category;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetAfterCategoryList;
import com.google.android.material.tabs.TabLayout;
import com.mabeijianxi.smallvideorecord2.MediaRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;
import com.neusmart.common.view.alertview.OnItemClickListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

public class SchoolNavigationHomePageActivity extends DataLoadActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnItemClickListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MySchoolNavigationFragmentPagerAdapter adapter;
    /**
     * Categories shown by the pager adapter; filled only by the category reply and indexed by
     * checkedId in onCheckedChanged.
     */
    private List<Category> list;
    /**
     * When true, the next radio change also hides layout_select, shows layout_content and clears
     * the flag.
     */
    private boolean isSelect;
    private String shareTitle;

    private String shareCoverImg;
    private LinearLayout layout_select;
    private LinearLayout layout_content;
    private int articleId;
    private String shareLink;
    private String shareContent;
    private String praisedCountTxt;
    private String link_title;
    private String link_url;
    private int articleTypeLine;
    private String content;
    private Boolean isNoLineVideoUrl = false;
    private Boolean noVideoUrl = isNoLineVideoUrl;
    private String title;
    private String videoUrl;

    @Override
    protected void init() {
        // initView must run before the category request, because the reply calls
        // notifyDataSetChanged on the adapter created there.
        initView();
        setListener();
        loadData(API.GET_CATEGORY_CHILDREN_BY_PARENT_ID, true);
    }

    private void setListener() {
        int[] ids = new int[]{R.id.video_back};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    private void initView() {
        list = new ArrayList<Category>();
        layout_select = (LinearLayout) findViewById(R.id.layout_select);
        layout_content = (LinearLayout) findViewById(R.id.layout_content);
        layout_content.setVisibility(View.VISIBLE);
        creatTablayout();
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_CATEGORY_CHILDREN_BY_PARENT_ID:
                // Both values are fixed, so every load asks for the same categories: type 2 under
                // parent id 0.
                param.addParam("categoryType", 2);
                param.addParam("parentCategoryId", 0);
                break;
        }
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        if (result == null) return;
        switch (api) {
            case GET_CATEGORY_CHILDREN_BY_PARENT_ID:
                ResultGetAfterCategoryList categoryList = fromJson(result, ResultGetAfterCategoryList.class);
                // A failed reply shows the server's friendly message and loads nothing.
                if (!categoryList.isSuccess()) {
                    showToast(categoryList.getFriendlyMessage());
                    return;
                }
                // Items are appended rather than replacing the list; the request runs once, from
                // init.
                if (categoryList.getData().getItems().size() > 0) {
                    list.addAll(categoryList.getData().getItems());
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }


    private void creatTablayout() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The adapter is built with list itself, so appending to list and notifying the adapter is
        // enough to add pages.
        adapter = new MySchoolNavigationFragmentPagerAdapter(getSupportFragmentManager(), this, list);
        adapter.notifyDataSetChanged();
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        //关联TabLayout和ViewPager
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
        if (isSelect) {
            // checkedId is used as both page index and list index, so it must lie between 0 and
            // list.size() - 1, or list.get throws.
            viewPager.setCurrentItem(checkedId);
            isSelect = false;
            layout_content.setVisibility(View.VISIBLE);
            layout_select.setVisibility(View.GONE);
        } else {
            viewPager.setCurrentItem(checkedId);
        }
        // Reports a click_vod_category event labelled with the selected category's name, counted
        // once.
        StatService.onEvent(this, "click_vod_category", list.get(checkedId).getCategoryName(), 1);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_school_navigation_home_page;
    }

    /**
     * Free space in megabytes on the file system holding filePath. Available blocks times block
     * size is cast to long first so the product does not overflow int; for example, 51200 blocks
     * of 4096 bytes is 209,715,200 bytes, and dividing by 1024 twice gives 200.
     */
    private Long getMemoryInfo(String filePath) {
        Long lastlength = null;
        StatFs statFs = new StatFs(filePath);
        lastlength = ((long) statFs.getAvailableBlocks() * statFs.getBlockSize()) / 1024 / 1024;
        return lastlength;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onItemClick(Object o, int position) {
        switch (position) {
            case 0:
                RxPermissions rxPermissions1 = new RxPermissions(this);
                // Recording needs camera and storage access; the lambda gets the combined grant
                // result, so one denied permission leads to the toast.
                rxPermissions1.request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(granted -> {
                            if (granted) {

                                String filePath = Environment.getDataDirectory().getAbsolutePath();//获取内存存储路径
                                String extendPath = Environment.getExternalStorageDirectory().getAbsolutePath();//获取SD卡存储路径

                                // Space is checked on the data directory and must be strictly
                                // above 200 MB; exactly 200, as in the getMemoryInfo example,
                                // shows the low-storage dialog.
                                if (getMemoryInfo(filePath) > 200) {
                                    // The recorder is set to full screen, height 480 with width 0,
                                    // at most 20 frames per second and 600000 bits per second. Its
                                    // maximum time is F.maxUploadDuration times 1000, so 60 gives
                                    // 60000.
                                    MediaRecorderConfig config = new MediaRecorderConfig.Buidler()
                                            .fullScreen(true)
                                            .smallVideoWidth(0)
                                            .smallVideoHeight(480)
                                            .recordTimeMax(F.maxUploadDuration * 1000)
                                            .recordTimeMin(0)
                                            .maxFrameRate(20)//设置录制的最大帧率
                                            .videoBitrate(600000)//600 kb
                                            .captureThumbnailsTime(1)
                                            .build();

                                    // VideoUpActivity's class name is handed to the recorder
                                    // together with the config.
                                    MediaRecorderActivity.goSmallVideoRecorder(this, VideoUpActivity.class.getName(), config);
                                } else {
                                    showLowStorageDialog();
                                }
                            } else {
                                showToast("相机权限授权失败，请到设置里开启权限");
                            }
                        });
                break;
            case 1:
                RxPermissions rxPermissions2 = new RxPermissions(this);
                // Picking needs only the storage permissions; once they are granted, the system
                // chooser opens for any openable video.
                rxPermissions2.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                Intent intent = new Intent();
                                intent.setType("video/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                // The chosen video comes back through onActivityResult with
                                // request code 10000.
                                startActivityForResult(intent, 10000);
                            } else {
                                showToast("没有权限，请去设置页面手动开启app的权限");
                            }
                        });
                break;
        }
    }

    /**
     * This shows the low-storage warning before recording. Its dismiss listener
     * does nothing.
     */
    private void showLowStorageDialog() {
        // A TextView with centred black text at size 16 is the dialog's only content, shown under
        // the title "提示".
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("您的系统空间不足，请清理空间以保证正常拍摄！");
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setTitle("提示");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

}
