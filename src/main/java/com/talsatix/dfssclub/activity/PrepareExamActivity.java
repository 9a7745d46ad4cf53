/*
 * Runs the exam-preparation screen. Each tile starts one of three requests: a question-bank site,
 * a news list or a video-teaching check. disposeResult then turns the response into a web page, a
 * procedure screen, a settle screen or a video list. A tap first stores its choice in fields
 * (courseId and title, articleType, or subjectId and bindScenario) and then calls loadData;
 * initParams and disposeResult read those fields back, so the last tap decides what the pending
 * request sends and what its response opens. A successful video check goes through EventBus, which
 * this activity joins in onCreate and leaves in onDestroy. The textbook link downloads a PDF into
 * F.downloadFolder once storage permission is granted, and later taps open it in PdfViewActivity.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.BannerDisplayPosition;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.News;
import com.talsatix.dfssclub.model.VideoTeachingEvent;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.result.ResultGetArticleList;
import com.talsatix.dfssclub.result.ResultQuestionBank;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;

import okhttp3.Call;

/**
 * 开始准备考驾照
 */
public class PrepareExamActivity extends DataLoadActivity implements View.OnClickListener {
    /**
     * Avatar display options: the default avatar shows while loading, for an empty URI and on
     * failure; images are cached in memory and on disk and decoded as RGB_565, which takes two
     * bytes per pixel instead of four.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions options2;
    private CustomShapeImageView imgAvatar;
    /**
     * Starts at subject 1 and is set to 1 or 4 by a video tile or onActivityResult.
     */
    private int subjectId = 1;//科目一 : 1,科目三理论 : 4
    /**
     * Sent as bindScenario to StudentSettleActivity and paired with subjectId: 2 goes with subject
     * 1 and 3 with subject 4.
     */
    private int bindScenario = 2;
    /**
     * Article type for the news-list request and for PrepareProcedureActivity; taps set 60 for the
     * safe-open-door button and 76 for the appointment button, and the GET_ARTICLE branch acts
     * only on 49.
     */
    private int articleType = 60;
    /**
     * Question-bank course chosen by the last tile, for example 8 for motorcycle subject three; it
     * is sent as courseId and matched again in disposeResult when no site URL comes back.
     */
    private int courseId;//专属题库
    private boolean isHaveVideo = false;
    private TextView mTvTextbook;//教材下载
    /**
     * Set together with courseId by the same tap and passed as link_title when the question bank
     * returns a site URL.
     */
    private String title;
    private String titleImg;
    /**
     * Video URL of the first news item in the last news-list response; only whether it is empty
     * decides if the procedure screen opens.
     */
    private String videoUrl;
    private ImageView iv_safe_open;
    /**
     * Remote PDF for the textbook download, saved under F.downloadFolder with the name mFileName.
     */
    private String mFileUrl = "https://cdn.textbooks.example/jiao_cai/dlaqfgwlb.pdf";
    private String mFileName = "dlaqfgwlb2.pdf";
    /**
     * Local textbook path, F.downloadFolder joined with mFileName, built once in initView.
     */
    private File mTextbookFile;
    /**
     * Cached result of mTextbookFile.exists(), taken in initView and refreshed after a download;
     * it chooses between opening and downloading and sets the label text.
     */
    private boolean mIsTextbookExit;


    @Override
    protected void init() {
        // initView runs before setListener, so the textbook label and file state are ready before
        // any tap can reach onClick.
        initView();
        setListener();
    }

    private void initView() {
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.ic_avatar_default) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.mipmap.ic_avatar_default) // resource or
                // drawable
                .showImageOnFail(R.mipmap.ic_avatar_default) // resource or
                // drawable
                .cacheInMemory(true) // default false //是否cache到memory中
                .cacheOnDisc(true) // default false //是否cache到sdcard中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        options2 = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.line) // resource
                // or
                // drawable
                .showImageForEmptyUri(R.drawable.line) // resource or
                // drawable
                .showImageOnFail(R.drawable.line) // resource or
                // drawable
                .cacheInMemory(true) // default false //是否cache到memory中
                .cacheOnDisc(true) // default false //是否cache到sdcard中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imgAvatar = (CustomShapeImageView) findViewById(R.id.prepare_exam_img_avatar);
        mTvTextbook = findViewById(R.id.prepare_exam_tv_textbook);
        // The download in downloadTextbook writes to the same folder and name, so a later exists()
        // check finds the saved file.
        mTextbookFile = new File(F.downloadFolder, mFileName);
        mIsTextbookExit = mTextbookFile.exists();
        // The label shows whether the next tap will open the local PDF or start the download.
        mTvTextbook.setText(mIsTextbookExit ? "打开教材" : "教材下载");
    }

    private void setListener() {
        // Each id here must exist in the layout, because setOnClickListener on a null from
        // findViewById throws; every click goes to onClick.
        int[] viewIds = {
                R.id.practice_btn_back,
                R.id.prepare_exam_img_avatar,
                R.id.prepare_exam_ll_subject_1,
                R.id.prepare_exam_ll_subject_2,
                R.id.btn_appointment_exam,
                R.id.btn_safe_open_door,
                R.id.prepare_exam_ll_subject_1_english,
                R.id.prepare_exam_ll_subject_2_english,
                R.id.prepare_exam_ll_truck_1,
                R.id.prepare_exam_ll_truck_3,
                R.id.prepare_exam_ll_passenger_car_1,
                R.id.prepare_exam_ll_passenger_car_3,
                R.id.prepare_exam_ll_motorcycle_subject_1,
                R.id.prepare_exam_ll_motorcycle_subject_3,
                R.id.prepare_exam_ll_video_subject_1,
                R.id.prepare_exam_ll_video_subject_4,
                R.id.prepare_exam_tv_textbook

        };
        for (int viewId : viewIds) {
            findViewById(viewId).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.practice_btn_back:
                onBackPressed();
                break;
            // Each question-bank tile sets its title and courseId before the request, so
            // initParams and disposeResult see the matching pair; the other tiles use 4, 9, 10,
            // 11, 41, 12, 42, 7 and 8.
            case R.id.prepare_exam_ll_subject_1:
                title = "科目一";
                courseId = 1;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_subject_2:
                title = "科目三理论";
                courseId = 4;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_subject_1_english:
                title = "First subject item";
                courseId = 9;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_subject_2_english:
                title = "Third subject theory";
                courseId = 10;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_truck_1:
                title = "客车科目一";
                courseId = 11;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_truck_3:
                title = "客车科目三理论";
                courseId = 41;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_passenger_car_1:
                title = "货车科目一";
                courseId = 12;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_passenger_car_3:
                title = "货车科目三理论";
                courseId = 42;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_motorcycle_subject_1:
                title = "摩托车科目一";
                courseId = 7;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_motorcycle_subject_3:
                title = "摩托车科目三";
                courseId = 8;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            // Both article buttons share the news-list request and differ only in articleType,
            // which disposeResult later forwards to PrepareProcedureActivity.
            case R.id.btn_safe_open_door:
                articleType = 60;
                loadData(API.GET_NEWS_LIST, true);
                break;
            case R.id.btn_appointment_exam:
                articleType = 76;
                loadData(API.GET_NEWS_LIST, true);
                break;
            case R.id.prepare_exam_ll_video_subject_1:
            case R.id.prepare_exam_ll_video_subject_4:
                // The same check as the twin screens; after a login onActivityResult resumes it.
                boolean subject1 = v.getId() == R.id.prepare_exam_ll_video_subject_1;
                if (!F.isLogin()) {
                    // Request codes 18 and 19 record which tile was tapped, so onActivityResult
                    // can restore the subject after login; for example, 19 restores subjectId 4
                    // and bindScenario 3.
                    switchActivityForResult(LoginActivity.class, subject1 ? 18 : 19, null);
                } else if (Build.VERSION.SDK_INT <= 18) {
                    // API level 18 is Android 4.3, so devices on 4.3 and below get this dialog
                    // instead of the check.
                    showOldAndroidUnsupportedDialog();
                } else {
                    // subjectId feeds the check request and later the video list; bindScenario is
                    // used only if the server answers with status 100000.
                    subjectId = subject1 ? 1 : 4;
                    bindScenario = subject1 ? 2 : 3;
                    loadData(API.VIDEO_TEACHING_CHECK, true);
                }
                break;
            case R.id.prepare_exam_tv_textbook:
                // Storage permissions are requested on every tap, and nothing happens if they are
                // refused.
                RxPermissions rxPermissions = new RxPermissions(this);
                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                ).subscribe(granted -> {
                    if (granted) {
                        // Opens the PDF when the cached flag says the file exists, otherwise
                        // starts the download; only the download callback updates the label.
                        if (mIsTextbookExit) {
                            openPdfFile(mTextbookFile);
                        } else {
                            downloadTextbook();
                        }
                        // The app's image, download and web-app folders are created if missing,
                        // and mkdirs also creates any missing parent directories.
                        File imagesFolder = new File(F.imagesFolder);
                        if (!imagesFolder.exists()) {
                            imagesFolder.mkdirs();
                        }
                        File downloadFolder = new File(F.downloadFolder);
                        if (!downloadFolder.exists()) {
                            downloadFolder.mkdirs();
                        }
                        File webappFolder = new File(F.webappFolder);
                        if (!webappFolder.exists()) {
                            webappFolder.mkdirs();
                        }
                    }

                });
                break;
        }
    }

    /**
     * 课本下载
     */
    private void downloadTextbook() {
        // The HUD goes up before the request and is dismissed in both callbacks, so it stays up
        // until the download ends either way.
        showProgressHUD();
        // FileCallBack saves the body to F.downloadFolder under mFileName, the same path that
        // mTextbookFile points to.
        OkHttpUtils
                .get()
                .url(mFileUrl)
                .build()
                .execute(new FileCallBack(F.downloadFolder, mFileName) {
                    // On failure the progress HUD is dismissed and a toast is shown.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressHUD();
                        showToast("下载文件失败");

                    }

                    @Override
                    public void onResponse(File response, int id) {
                        dismissProgressHUD();
                        // Existence is rechecked instead of assumed, and the flag and label change
                        // together, so the next tap opens the PDF.
                        mIsTextbookExit = mTextbookFile.exists();
                        mTvTextbook.setText(mIsTextbookExit ? "打开教材" : "教材下载");
                    }
                });
    }

    /**
     * 阅读教材
     */
    private void openPdfFile(File file) {
        // PdfViewActivity receives the file's absolute path under the key pdf_file_path.
        Bundle bundle = new Bundle();
        bundle.putString("pdf_file_path", file.getAbsolutePath());
        switchActivity(PdfViewActivity.class, bundle);
    }

    /**
     * Builds a centred message view inside ConfirmAlertDialog; dismissing the dialog finishes this
     * activity, so the user leaves the screen instead of going back to the tiles.
     */
    private void showOldAndroidUnsupportedDialog() {
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(16);
        textView.setText("系统检测到您的系统较老，目前Android4.3及其以下版本不支持视频教学，建议从PC电脑访问官网www.school.example，点击网络授课入口进行网上学习。\n" +
                "The system detects that your system is older. At present, Android 4.3 and below don't support video teaching. It is recommended to visit the official website www.school.example from PC and click on the online teaching portal for online learning.");
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.addContentView(textView);
        dialog.setTitle("提示");
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from login resumes a video request; a cancelled login or any other
        // request code leaves the fields untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 18:
                    // Sets the same fields the subject 1 tile sets when the user is already logged
                    // in: subjectId 1 and bindScenario 2.
                    subjectId = 1;
                    bindScenario = 2;
                    loadData(API.VIDEO_TEACHING_CHECK, true);
                    break;
                case 19:
                    // Sets the same fields as the subject 4 tile: subjectId 4 and bindScenario 3.
                    subjectId = 4;
                    bindScenario = 3;
                    loadData(API.VIDEO_TEACHING_CHECK, true);
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns, so an avatar changed elsewhere, for example after
        // logging in, is shown again from F.mUser.
        ImageLoaderUtil.display(this,
                F.mUser.getAvatar(), imgAvatar, options);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_prepare_exam;
    }

    @Override
    protected void initParams(MParam param) {
        // cases are API ordinals
        switch (param.getApi().ordinal()) {
            // Each branch reads fields the last tap set: courseId for ordinal 339, subjectId for
            // 112 and 91, and articleType with a take count of 10 for 141 and 116.
            case 339:
                param.addParam("courseId", courseId);
                break;
            case 2:
                // The banner request asks for the INDEX display position.
                param.addParam("displayPosition", BannerDisplayPosition.INDEX.getPosition());
                break;
            case 112:
                param.addParam("subjectId", subjectId);
                break;
            case 91:
                param.addParam("subjectId", subjectId);
                break;
            case 141:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takeCount", 10);
                param.addParam("articleType", articleType);
                break;
            case 116:
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takeCount", 10);
                param.addParam("takenId", "");
                param.addParam("articleType", articleType);
                break;
        }
        // loadData runs for every API, including ordinals with no case, which get no parameters
        // added here.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String json) {
        // A null body is ignored, with no toast and no navigation.
        if (json == null) return;
        switch (api) {
            case GET_QUESTION_BANK_SITE:
                ResultQuestionBank resultquestionBank = fromJson(json, ResultQuestionBank.class);
                // On failure the server's friendly message is shown and handling stops.
                if (!resultquestionBank.isSuccess()) {
                    showToast(resultquestionBank.getFriendlyMessage());
                    return;
                }
                // An empty site URL falls back to a bundled asset page whose path ends in the
                // courseId; for example, courseId 8 opens the page ending in submenu/8. courseId 9
                // or 10 matches no branch, so nothing opens.
                if (TextUtils.isEmpty(resultquestionBank.getData().getSiteUrl())) {
                    Intent intents = new Intent();
                    Bundle bundle = new Bundle();
                    if (courseId == 1) {
                        bundle.putInt("newsId", 0);
                        bundle.putString("title", "科目一");
                        bundle.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/1");
                        bundle.putBoolean("useJSBack", true);
                        intents.putExtras(bundle);
                        intents.setClass(PrepareExamActivity.this, NeuWebViewActivity.class);
                        startActivity(intents);
                    } else if (courseId == 4) {
                        bundle.putInt("newsId", 0);
                        bundle.putString("title", "科目三理论");
                        bundle.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/4");
                        bundle.putBoolean("useJSBack", true);
                        intents.putExtras(bundle);
                        intents.setClass(PrepareExamActivity.this, NeuWebViewActivity.class);
                        startActivity(intents);
                    } else if (courseId == 7){
                        bundle.putInt("newsId", 0);
                        bundle.putString("title", "摩托车科目一");
                        bundle.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/7");
                        bundle.putBoolean("useJSBack", true);
                        intents.putExtras(bundle);
                        intents.setClass(PrepareExamActivity.this, NeuWebViewActivity.class);
                        startActivity(intents);
                    } else if (courseId == 8){
                        bundle.putInt("newsId", 0);
                        bundle.putString("title", "摩托车科目三");
                        bundle.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/8");
                        bundle.putBoolean("useJSBack", true);
                        intents.putExtras(bundle);
                        intents.setClass(PrepareExamActivity.this, NeuWebViewActivity.class);
                        startActivity(intents);
                    }  else if (courseId == 12){
                        bundle.putInt("newsId", 0);
                        bundle.putString("title", "货车科目一");
                        bundle.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/12");
                        bundle.putBoolean("useJSBack", true);
                        intents.putExtras(bundle);
                        intents.setClass(PrepareExamActivity.this, NeuWebViewActivity.class);
                        startActivity(intents);
                    }  else if (courseId == 42) {
                        bundle.putInt("newsId", 0);
                        bundle.putString("title", "货车科目三理论");
                        bundle.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/42");
                        bundle.putBoolean("useJSBack", true);
                        intents.putExtras(bundle);
                        intents.setClass(PrepareExamActivity.this, NeuWebViewActivity.class);
                        startActivity(intents);
                    }  else if (courseId == 11) {
                        bundle.putInt("newsId", 0);
                        bundle.putString("title", "客车科目一");
                        bundle.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/11");
                        bundle.putBoolean("useJSBack", true);
                        intents.putExtras(bundle);
                        intents.setClass(PrepareExamActivity.this, NeuWebViewActivity.class);
                        startActivity(intents);
                    } else if (courseId == 41) {
                        bundle.putInt("newsId", 0);
                        bundle.putString("title", "客车科目三理论");
                        bundle.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/41");
                        bundle.putBoolean("useJSBack", true);
                        intents.putExtras(bundle);
                        intents.setClass(PrepareExamActivity.this, NeuWebViewActivity.class);
                        startActivity(intents);
                    }
                    return;
                }
                String url;
                // A non-empty site URL opens in TbsActivity with the title from the tap and
                // sharing turned off.
                url = resultquestionBank.getData().getSiteUrl();
                Intent intent = new Intent();
                Bundle bundle2 = new Bundle();
                bundle2.putString("link_title", title);
                bundle2.putString("link_url", url);
                bundle2.putBoolean("Can_Share", false);
                intent.putExtras(bundle2);
                intent.setClass(PrepareExamActivity.this, TbsActivity.class);
                startActivity(intent);
                break;
            case VIDEO_TEACHING_CHECK:
                Result result = fromJson(json, Result.class);
                // Status 0 opens the video list through the event handler below; 100000 sends the
                // user to StudentSettleActivity with the bindScenario chosen with the subject;
                // any other status shows the server message.
                if (result.getStatus() == 0) {
                    // The event reaches onEventMainThread below, which reads subjectId when it is
                    // delivered.
                    EventBus.getDefault().post(new VideoTeachingEvent());
                } else if (result.getStatus() == 100000) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", bindScenario);
                    switchActivity(StudentSettleActivity.class, bundle);
                } else {
                    showHintDialog(result.getFriendlyMessage(), "确定（OK）", null);
                }
                break;
            case GET_ARTICLE:
                ResultArticle resultItemArticle = fromJson(json, ResultArticle.class);
                if (!resultItemArticle.isSuccess()) {
                    showToast(resultItemArticle.getFriendlyMessage());
                    return;
                }
                // Only articleType 49 is handled: the article content is treated as a URL and
                // opened with ACTION_VIEW. A null article or empty content shows the no-data
                // toast, and other types end with no action.
                if (articleType == 49) {
                    if (resultItemArticle.getData() == null) {
                        showToast("暂无数据");
                    } else {
                        String Url = resultItemArticle.getData().getContent();
                        if (Url == null || Url.isEmpty()) {
                            showToast("暂无数据");
                        } else {
                            Intent intent1 = new Intent();
                            intent1.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(Url);
                            intent1.setData(content_url);
                            startActivity(intent1);
                        }
                    }
                    return;
                }
                break;
            case GET_NEWS_LIST:
                ResultGetArticleList resultGetArticleList = fromJson(json, ResultGetArticleList.class);
                if (!resultGetArticleList.isSuccess()) {
                    showToast(resultGetArticleList.getFriendlyMessage());
                    return;
                }
                // Null data shows the under-construction toast; otherwise only the first news item
                // is checked, and an empty list or a missing video URL shows the same toast.
                if (resultGetArticleList.getData() == null || resultGetArticleList.getData().equals("")) {
                    showToast("正在建设中");
                } else {
                    if (resultGetArticleList.getData().getNews().size() > 0) {
                        // The first item is cast to News; its video URL is kept in videoUrl, but
                        // here only whether it is present matters.
                        videoUrl = ((News) resultGetArticleList.getData().getNews().get(0)).getVideoUrl();
                        if (videoUrl == null || videoUrl.isEmpty()) {
                            showToast("正在建设中");
                        } else {
                            // PrepareProcedureActivity receives only article_type, for example 76
                            // after the appointment button, and not the news item itself.
                            Bundle bundle = new Bundle();
                            bundle.putInt("article_type", articleType);
                            switchActivity(PrepareProcedureActivity.class, bundle);
                        }
                    } else {
                        showToast("正在建设中");
                    }

                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so events posted after a
        // VIDEO_TEACHING_CHECK reach this activity while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 进入视频列表
     */
    public void onEventMainThread(VideoTeachingEvent event) {
        // EventBus calls this handler on the main thread because of its method name; subjectId is
        // read at delivery, for example 4 after the subject 4 tile or request code 19.
        Bundle bundle = new Bundle();
        bundle.putInt("subject_id", subjectId);
        switchActivity(VideoSubjectActivity.class, bundle);
    }
}
