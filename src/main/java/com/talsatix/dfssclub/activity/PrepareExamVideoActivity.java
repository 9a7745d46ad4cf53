/*
 * Serves as the exam-preparation hub, where each button opens a local screen, opens or downloads a
 * PDF textbook, or starts a server check whose answer decides the next screen. Click handlers and
 * login results first set the shared fields subjectId, bindScenario and articleType, then call
 * loadData. initParams reads those fields to add request parameters, and disposeResult reads them
 * again when it routes each response. A successful video check can chain into a SUBJECT_EDU_AUTH
 * request, and the supportVideoType it stores is reused when a VideoTeachingEvent arrives over
 * EventBus. Logged-out users are sent to LoginActivity first, and for the video entries the
 * returned request code replays the same check.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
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
import com.talsatix.dfssclub.result.ResultCheckVideo;
import com.talsatix.dfssclub.result.ResultGetArticleList;
import com.talsatix.dfssclub.result.ResultLiveCheck;
import com.talsatix.dfssclub.result.ResultLiveProgress;
import com.talsatix.dfssclub.zxing.MipcaActivityCapture;
import com.talsatix.liveclass.activity.CourseListActivity;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.util.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class PrepareExamVideoActivity extends DataLoadActivity implements View.OnClickListener {

    /**
     * Filled from the current user's avatar on every onResume, using options.
     */
    private CustomShapeImageView imgAvatar;

    /**
     * options shows the default avatar while loading, for an empty URI and on failure; options2
     * does the same with the line drawable.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions options2;

    /**
     * Sent as subjectId by initParams and passed on as subject_id; it is always set together with
     * bindScenario (1 with 2, 4 with 3, 50 with 50, 51 with 51) before a check is requested.
     */
    private int subjectId = 1;

    /**
     * Forwarded to StudentSettleActivity when a live or video check returns status 100000.
     */
    private int bindScenario = 2;

    /**
     * Sent as articleType in the article-list request and forwarded as article_type; set to 60 by
     * the safe-open-door button and to 76 by the exam-booking button.
     */
    private int articleType = 60;

    private String title;

    private String titleImg;

    /**
     * Both filled from a COURSE_LIVE_PROGRESS response.
     */
    private String progressTxt;
    private String msg;

    private boolean isHaveVideo = false;

    private TextView mTvTextbook;

    /**
     * Video link of the first article in the last list response; only whether it is empty is
     * checked.
     */
    private String videoUrl;

    /**
     * Decides whether the textbook button opens the PDF or downloads it, and which label it shows.
     */
    private boolean mIsTextbookExit;
    private File mTextbookFile;

    /**
     * Saved by the download callback as mFileName inside F.downloadFolder, the same path
     * mTextbookFile points to.
     */
    private String mFileUrl = "https://cdn.textbook.example/jiao_cai/dlaqfgwlb.pdf";
    private String mFileName = "dlaqfgwlb2.pdf";
    private String category_code;
    private boolean filterBySchoolId = false;



    /**
     * Set by each successful VIDEO_TEACHING_CHECK; 1 routes to VideoSubjectChooseActivity and any
     * other value to a SUBJECT_EDU_AUTH request. It stays 0 until a check succeeds.
     */
    private int supportVideoType=0;

    @Override
    protected void init() {
        initView();
        setListener();
    }

    private void initView() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.line)
                .showImageForEmptyUri(R.drawable.line)
                .showImageOnFail(R.drawable.line)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        imgAvatar = (CustomShapeImageView) findViewById(R.id.prepare_exam_img_avatar);
        mTvTextbook = (TextView) findViewById(R.id.prepare_exam_tv_textbook);

        // File existence is checked here and again after each download only, so a file deleted
        // while this screen is open still counts as present.
        mTextbookFile = new File(F.downloadFolder, mFileName);
        mIsTextbookExit = mTextbookFile.exists();
        mTvTextbook.setText(mIsTextbookExit ? "打开教材" : "教材下载");
    }

    private ImageView iv_safe_open;

    private void setListener() {
        // Each id must exist in the layout, since calling setOnClickListener on a null view throws
        // in the loop below.
        int[] ids = new int[]{
                R.id.practice_btn_back,
                R.id.prepare_exam_img_avatar,
                R.id.prepare_exam_ll_subject_1,
                R.id.prepare_exam_tv_update,
                R.id.prepare_exam_ll_subject_2,
                R.id.btn_appointment_exam,
                R.id.btn_safe_open_door,
                R.id.prepare_exam_ll_truck,
                R.id.prepare_exam_ll_passenger_car,
                R.id.prepare_exam_ll_motorcycle_subject_1,
                R.id.prepare_exam_ll_motorcycle_subject_3,
                R.id.prepare_exam_ll_video_subject_1,
                R.id.prepare_exam_ll_video_subject_4,
                R.id.prepare_exam_tv_textbook,
                R.id.subject_btn_live_1,
                R.id.subject_btn_live_3,
                R.id.subject_btn_sign_offline,
                R.id.prepare_exam_ll_video_subject_50,
                R.id.prepare_exam_ll_video_subject_51,

        };
        for (int i = 0, size = ids.length; i < size; i++) {
            findViewById(ids[i]).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.practice_btn_back:
                onBackPressed();
                break;

            case R.id.subject_btn_live_1:
                // Live entries start LoginActivity without a request code, so after logging in the
                // user has to tap again.
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                } else {
                    bindScenario = 2;
                    subjectId = 1;
                    loadData(API.COURSE_LIVE_CHECK, false);
                }
                break;

            case R.id.subject_btn_live_3:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                } else {
                    // Same scenario as the subject-4 video check.
                    bindScenario = 3;
                    subjectId = 4;
                    loadData(API.COURSE_LIVE_CHECK, false);
                }
                break;

            case R.id.subject_btn_sign_offline:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                } else {
                    // Permission is requested on every tap; the scanner opens with request code 33
                    // only when the camera is granted, otherwise a toast is shown.
                    RxPermissions rxPermissions = new RxPermissions(this);
                    rxPermissions.request(Manifest.permission.CAMERA).subscribe(granted -> {
                        if (granted) {
                            Intent intent = new Intent();
                            intent.setClass(PrepareExamVideoActivity.this, MipcaActivityCapture.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(intent, 33);
                        } else {
                            showToast("相机权限授权失败");
                        }
                    });
                }
                break;

            case R.id.prepare_exam_ll_video_subject_1:
                // The statistics event is sent before the login check, so taps by logged-out users
                // are counted too.
                StatService.onEvent(this, "click_video_subject1", "科目一视频", 1);
                //科目一视频
                if (!F.isLogin()) {
                    // Request code 18 lets onActivityResult run the subject-1 check once login
                    // returns RESULT_OK.
                    switchActivityForResult(LoginActivity.class, 18, null);
                } else {
                    // API level 18 is Android 4.3; this and older releases get a dialog that
                    // closes the screen instead of running the check.
                    if (Build.VERSION.SDK_INT <= 18) {
                        showOldAndroidUnsupportedDialog();
                    } else {
                        // The fields must be set before loadData, because initParams reads
                        // subjectId when it builds the request.
                        subjectId = 1;
                        bindScenario = 2;
                        loadData(API.VIDEO_TEACHING_CHECK, true);
                    }
                }
                break;

            case R.id.prepare_exam_ll_video_subject_4:
                StatService.onEvent(this, "click_video_subject4", "科目四视频", 1);
                //科目四视频
                if (!F.isLogin()) {
                    // Request code 19 replays the subject-4 check after login.
                    switchActivityForResult(LoginActivity.class, 19, null);
                } else {
                    if (Build.VERSION.SDK_INT <= 18) {
                        showOldAndroidUnsupportedDialog();
                    } else {
                        subjectId = 4;
                        bindScenario = 3;
                        loadData(API.VIDEO_TEACHING_CHECK, true);
                    }
                }
                break;

            case R.id.prepare_exam_ll_video_subject_50:
                if (!F.isLogin()) {
                    // Codes 80 and 81 pair with subjects 50 and 51 in onActivityResult.
                    switchActivityForResult(LoginActivity.class, 80, null);
                } else {
                    if (Build.VERSION.SDK_INT <= 18) {
                        showOldAndroidUnsupportedDialog();
                    } else {
                        subjectId = 50;
                        bindScenario = 50;
                        loadData(API.VIDEO_TEACHING_CHECK, true);
                    }
                }
                break;

            case R.id.prepare_exam_ll_video_subject_51:
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 81, null);
                } else {
                    if (Build.VERSION.SDK_INT <= 18) {
                        showOldAndroidUnsupportedDialog();
                    } else {
                        subjectId = 51;
                        bindScenario = 51;
                        loadData(API.VIDEO_TEACHING_CHECK, true);
                    }
                }
                break;

            case R.id.prepare_exam_tv_textbook:
                //教材下载
                if (mIsTextbookExit) {
                    openPdfFile(mTextbookFile);
                } else {
                    downloadTextbook();
                }
                break;

            case R.id.prepare_exam_tv_update:
                //教材升级
                downloadTextbook();
                break;
            case R.id.btn_safe_open_door:
                // As on the twin screen: the article type picks the list that GET_NEWS_LIST loads.
                articleType = 60;
                loadData(API.GET_NEWS_LIST, true);
                break;
            case R.id.btn_appointment_exam:
                articleType = 76;
                loadData(API.GET_NEWS_LIST, true);
                break;
        }
    }

    /**
     * Shows the progress HUD until one of the two callbacks hides it; on success the label is
     * recomputed from the file on disk, not from the file the callback returns.
     */
    private void downloadTextbook() {
        showProgressHUD();
        OkHttpUtils.get().url(mFileUrl).build().execute(new FileCallBack(F.downloadFolder, mFileName) {
            @Override
            public void onError(Call call, Exception e, int i) {
                dismissProgressHUD();
                showToast("下载文件失败");
            }

            @Override
            public void onResponse(File file, int i) {
                dismissProgressHUD();
                mIsTextbookExit = mTextbookFile.exists();
                mTvTextbook.setText(mIsTextbookExit ? "打开教材" : "教材下载");
            }
        });
    }


    /**
     * Passes the absolute path under the pdf_file_path key.
     */
    private void openPdfFile(File file) {
        Bundle bundle = new Bundle();
        bundle.putString("pdf_file_path", file.getAbsolutePath());
        switchActivity(PdfViewActivity.class, bundle);
    }

    /**
     * Any dismissal of the dialog finishes this activity, so an unsupported device leaves the
     * screen.
     */
    private void showOldAndroidUnsupportedDialog() {
        ConfirmAlertDialog confirmAlertDialog = new ConfirmAlertDialog(this);
        TextView contentView = new TextView(this);
        contentView.setGravity(Gravity.CENTER);
        contentView.setTextSize(16);
        contentView.setText("系统检测到您的系统较老，目前Android4.3及其以下版本不支持视频教学，建议从PC电脑访问官网www.drivingschool.example，点击网络授课入口进行网上学习。\nThe system detects that your system is older. At present, Android 4.3 and below don't support video teaching. It is recommended to visit the official website www.drivingschool.example from PC and click on the online teaching portal for online learning.");
        contentView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        confirmAlertDialog.addContentView(contentView);
        confirmAlertDialog.setTitle("提示");
        confirmAlertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        confirmAlertDialog.show();
    }

    /**
     * Only a RESULT_OK for login codes 18, 19, 80 or 81 reruns the video check, using the same
     * subject and scenario the click would have set; any other code or result is ignored here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 18:
                    subjectId = 1;
                    bindScenario = 2;
                    loadData(API.VIDEO_TEACHING_CHECK, true);
                    break;

                case 80:
                    subjectId = 50;
                    bindScenario = 50;
                    loadData(API.VIDEO_TEACHING_CHECK, true);
                    break;
                case 81:
                    subjectId = 51;
                    bindScenario = 51;
                    loadData(API.VIDEO_TEACHING_CHECK, true);
                    break;
                case 19:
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
        // Runs on every resume, so an avatar that changed elsewhere, such as after login, shows up
        // when the user returns.
        ImageLoaderUtil.display(this, F.mUser.getAvatar(), imgAvatar, options);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initParams(MParam params) {
        // cases are API ordinals
        switch (params.getApi().ordinal()) {
            case 115:
                params.addParam("subjectId", subjectId);
                break;
            case 2:
                params.addParam("displayPosition", BannerDisplayPosition.INDEX.getPosition());
                break;
            case 112:
                params.addParam("subjectId", subjectId);
                break;
            case 91:
                params.addParam("subjectId", subjectId);
                break;
            case 141:
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                params.addParam("takeCount", 10);
                params.addParam("articleType", articleType);
                break;
            // Matches the list case above except that it also sends an empty takenId; both read
            // the articleType set by the caller.
            case 116:
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                params.addParam("takeCount", 10);
                params.addParam("takenId", "");
                params.addParam("articleType", articleType);
                break;
            case 113:
                params.addParam("subjectId", subjectId);
                break;
            case 93:
                params.addParam("subjectId", subjectId);
                break;
        }
        // Reached for every API, including ones without a case, which go out with no added fields.
        loadData(params);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // A null result is dropped with no message to the user.
        if (result == null) {
            return;
        }
        switch (api) {
            case COURSE_LIVE_PROGRESS://网课进度
                ResultLiveProgress resultProgress = fromJson(result, ResultLiveProgress.class);
                resultProgress.getStatus();
                msg = resultProgress.getData().getMsg();
                progressTxt = resultProgress.getData().getProgressTxt();
                break;
            case COURSE_LIVE_CHECK:
                ResultLiveCheck resultCheck = fromJson(result, ResultLiveCheck.class);

                if (resultCheck.getStatus() == 0) {
                    category_code=resultCheck.getData().getCourseCategoryCode();
                    filterBySchoolId=resultCheck.getData().isCourseFilterBySchoolId();
                    // The token, school id and optional API address are stored in the live-class
                    // module's singleton before CourseListActivity starts.
                    com.talsatix.liveclass.F.INSTANCE.setAccessToken(resultCheck.getData().getCourseToken());
                    // The school id arrives as a string and is parsed here; a non-numeric value
                    // throws NumberFormatException.
                    int schoolId = Integer.parseInt(resultCheck.getData().getCourseSchoolId());
                    com.talsatix.liveclass.F.INSTANCE.setSchoolId(schoolId);
                    String courseApiAddress = resultCheck.getData().getCourseApiAddress();
                    // A null address leaves the module's current domain unchanged.
                    if (courseApiAddress!=null){
                        com.talsatix.liveclass.F.INSTANCE.setDomin(courseApiAddress);
                    }
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("category_code", category_code);
                    bundle.putBoolean("filterBySchoolId", filterBySchoolId);
                    intent.putExtras(bundle);
                    intent.setClass(this, CourseListActivity.class);
                    startActivity(intent);
                } else if (resultCheck.getStatus() == 100000) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", bindScenario);
                    switchActivity(StudentSettleActivity.class, bundle);
                } else {
                    // Any other status shows the server's friendly message.
                    showHintDialog(resultCheck.getFriendlyMessage(), "确定（OK）", null);
                }
                break;
            case VIDEO_TEACHING_CHECK:    //鉴权

                ResultCheckVideo resultCheckVideo = fromJson(result, ResultCheckVideo.class);
                if (resultCheckVideo.getStatus() == 0) {

                    supportVideoType = resultCheckVideo.getData().getSupportVideoType();
                    // For example, with subjectId 4 a type of 1 opens VideoSubjectChooseActivity
                    // with subject_id 4; any other type sends SUBJECT_EDU_AUTH for subject 4, and
                    // if that succeeds VideoSubjectEduActivity opens.
                    if(supportVideoType == 1){
                        Bundle bundle = new Bundle();
                        bundle.putInt("subject_id", subjectId);
                        switchActivity(VideoSubjectChooseActivity.class, bundle);

                    }else{
                        loadData(API.SUBJECT_EDU_AUTH, true);
                    }


                } else if (resultCheckVideo.getStatus() == 100000) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", bindScenario);
                    switchActivity(StudentSettleActivity.class, bundle);
                } else {
                    showHintDialog(resultCheckVideo.getFriendlyMessage(), "确定（OK）", null);
                }
                break;
            case GET_ARTICLE:      ///实时获取文章数据(非列表)
                ResultArticle resultArticle = fromJson(result, ResultArticle.class);
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                // A successful response is acted on only when articleType is 49; for other types
                // nothing happens.
                if (articleType == 49) {
                    if (resultArticle.getData() == null) {
                        showToast("暂无数据");
                        return;
                    }
                    String url = resultArticle.getData().getContent();
                    // The article content is treated as a URL and handed to whichever app handles
                    // ACTION_VIEW.
                    if (url != null && !url.isEmpty()) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        showToast("暂无数据");
                    }
                }
                break;
            case GET_NEWS_LIST:      ///文章列表获取
                ResultGetArticleList resultGetArticleList = fromJson(result, ResultGetArticleList.class);
                if (!resultGetArticleList.isSuccess()) {
                    showToast(resultGetArticleList.getFriendlyMessage());
                    return;
                }
                // No data, an empty list, or a first article without a video link all give the
                // same under-construction toast.
                if (resultGetArticleList.getData() == null || resultGetArticleList.getData().equals("")) {
                    showToast("正在建设中");
                    return;
                }
                List<News> newsList = resultGetArticleList.getData().getNews();
                if (newsList.size() > 0) {
                    // Only the first article's link is checked; PrepareProcedureActivity then
                    // loads the list again itself from article_type.
                    videoUrl = newsList.get(0).getVideoUrl();
                    if (videoUrl != null && !videoUrl.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("article_type", articleType);
                        switchActivity(PrepareProcedureActivity.class, bundle);
                    } else {
                        showToast("正在建设中");
                    }
                } else {
                    showToast("正在建设中");
                }
                break;
            case SUBJECT_EDU_AUTH:     //教学鉴权
                // Only the success flag is read; a success opens the subject's video teaching
                // screen.
                Result resultSubject = fromJson(result, Result.class);
                if (!resultSubject.isSuccess()) {
                    showToast(resultSubject.getFriendlyMessage());
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("subject_id", subjectId);
                switchActivity(VideoSubjectEduActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, so VideoTeachingEvent is delivered only while this
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus delivers this on the main thread. It repeats the routing of a successful video
     * check using the last subjectId and supportVideoType; before any check has succeeded the type
     * is 0, so a SUBJECT_EDU_AUTH request is sent.
     */
    public void onEventMainThread(VideoTeachingEvent event) {
       if(supportVideoType == 1){
            Bundle bundle = new Bundle();
            bundle.putInt("subject_id", subjectId);
            switchActivity(VideoSubjectChooseActivity.class, bundle);

        }else{
            loadData(API.SUBJECT_EDU_AUTH, true);
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_prepare_exam_video;
    }
}
