/*
 * Runs the exam-preparation screen: a question-bank tab and a video tab, question-bank launchers,
 * news-based procedure guides, video teaching, live courses, a QR scanner and a downloadable PDF
 * textbook. onClick stores each request's inputs in fields such as courseId, title, articleType,
 * subjectId and bindScenario, then calls loadData with an API. initParams reads those fields to
 * build the request, and disposeResult reads them again to pick the next screen, so the latest
 * click's values are the ones used. The GET_ARTICLE request at start-up loads the textbook URL and
 * key that decide the textbook label.
 */
package com.talsatix.dfssclub.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap.Config;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioGroup;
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
import com.talsatix.dfssclub.result.ResultQuestionBank;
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

import okhttp3.Call;

/**
 * 备考页面
 */
public class PrepareExamFaguiActivity extends DataLoadActivity implements OnClickListener {

    private CustomShapeImageView imgAvatar;
    private ImageView iv_safe_open;
    private DisplayImageOptions options, options2;
    private String titleImg;
    private String msg;
    private String progressTxt;
    /**
     * Sent as articleType with GET_NEWS_LIST and passed to PrepareProcedureActivity. The open-door
     * button sets 60 and the appointment button sets 76. GET_ARTICLE ignores this field and always
     * sends 92.
     */
    private int articleType = 60;
    /**
     * Holds only the first news item's video URL from the latest GET_NEWS_LIST response; it is
     * used just to decide whether the procedure screen opens.
     */
    private String videoUrl;
    private boolean isHaveVideo = false;
    private TextView mTvTextbook;
    /**
     * Local textbook path, made of downloadFolder and the fixed mFileName, so every download
     * overwrites the same file whatever the server file is called.
     */
    private File mTextbookFile;
    /**
     * Whether mTextbookFile existed when last checked. It is refreshed only in initView and after
     * a successful download, not before each textbook click.
     */
    private boolean mIsTextbookExit;
    /**
     * Textbook URL taken from the GET_ARTICLE content. It stays empty until that response arrives
     * or when the response has no content, and downloadTextbook refuses to run while it is empty.
     */
    private String mFileUrl = "";
    private String mFileName = "dlaqfgwlb2.pdf";
    /**
     * Last path segment of mFileUrl, saved under PDFKEY after a download. Comparing it with the
     * saved value tells whether the fixed-name local file holds the current textbook.
     */
    private String mFileNameForKey = "";
    // 是否按学校id过滤
    private boolean filterBySchoolId = false;
    private TextView prepare_exam_tv_update;
    private String title;
    /**
     * Sent as subjectId by VIDEO_TEACHING_CHECK, COURSE_LIVE_CHECK, SUBJECT_EDU_AUTH and
     * SUBJECT_GET_BY_ID, and passed as subject_id to the video screens.
     */
    private int subjectId = 1;
    /**
     * Passed to StudentSettleActivity when a video or live check returns status 100000. It is set
     * together with subjectId by each video or live entry.
     */
    private int bindScenario = 2;
    /**
     * Sent as courseId with GET_QUESTION_BANK_SITE. When no site URL comes back, it also selects
     * the bundled asset page.
     */
    private int courseId;
    private String category_code;
    /**
     * Set from a successful video check. A value of 1 opens VideoSubjectChooseActivity; any other
     * value first requests SUBJECT_EDU_AUTH.
     */
    private int supportVideoType = 0;
    public static String[] permissions2 = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private RadioGroup radioGroup;
    /**
     * Id of the checked tab. It starts on home_rb_1 to match the initial visibility set in
     * initView, and it decides how a successful video check is routed.
     */
    private int rbResId = R.id.home_rb_1;
    private View llTiku, llVideo;
    @Override
    protected void init() {
        // Views must be found before listeners are attached, and before the GET_ARTICLE response
        // reaches initPDFUI, which writes into mTvTextbook.
        initView();
        setListener();
        loadData(API.GET_ARTICLE, true);
    }

    private void initView() {
        radioGroup = (RadioGroup) findViewById(R.id.home_rg_tab);
        llTiku = (View) findViewById(R.id.tiku);
        llVideo = (View) findViewById(R.id.video);

        // Avatar image options: the default avatar stands in while loading, for an empty URI and
        // on failure. Results are cached in memory and on disk and decoded as RGB_565, which uses
        // two bytes per pixel and has no alpha.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_avatar_default)
                .showImageForEmptyUri(R.mipmap.ic_avatar_default)
                .showImageOnFail(R.mipmap.ic_avatar_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Config.RGB_565)
                .build();
        // Same caching and decoding as options, but with the line drawable as the placeholder.
        options2 = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.line)
                .showImageForEmptyUri(R.drawable.line)
                .showImageOnFail(R.drawable.line)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Config.RGB_565)
                .build();
        imgAvatar = (CustomShapeImageView) findViewById(R.id.prepare_exam_img_avatar);
        // 教材下载，教材打开
        mTvTextbook = (TextView) findViewById(R.id.prepare_exam_tv_textbook);
        prepare_exam_tv_update = (TextView) findViewById(R.id.prepare_exam_tv_update);
        // Existence is checked once here; the label it feeds is drawn only after GET_ARTICLE
        // answers.
        mTextbookFile = new File(F.downloadFolder, mFileName);
        mIsTextbookExit = mTextbookFile.exists();
        // Question-bank tab visible first, matching the default rbResId.
        llTiku.setVisibility(View.VISIBLE);
        llVideo.setVisibility(View.GONE);
        // Switches the two panels and records the checked tab, so later video-check responses know
        // which tab the user is on.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.home_rb_1) {
                    llTiku.setVisibility(View.VISIBLE);
                    llVideo.setVisibility(View.GONE);
                } else if (checkedId == R.id.home_rb_2) {
                    llTiku.setVisibility(View.GONE);
                    llVideo.setVisibility(View.VISIBLE);
                }
                rbResId = checkedId;
            }
        });
    }

    private void setListener() {
        // Every id must exist in the layout: a null from findViewById would throw when the
        // listener is attached in the loop.
        int[] ids = {R.id.practice_btn_back, R.id.prepare_exam_img_avatar, R.id.prepare_exam_ll_subject_1,
                R.id.prepare_exam_tv_update,
                R.id.prepare_exam_ll_subject_2, R.id.btn_appointment_exam, R.id.btn_safe_open_door,
                R.id.prepare_exam_ll_subject_1_english, R.id.prepare_exam_ll_subject_2_english,
                R.id.prepare_exam_ll_truck_1, R.id.prepare_exam_ll_truck_3, R.id.prepare_exam_ll_passenger_car_1,
                R.id.prepare_exam_ll_passenger_car_3, R.id.prepare_exam_ll_motorcycle_subject_1, R.id.prepare_exam_ll_motorcycle_subject_3,
                R.id.prepare_exam_ll_video_subject_1, R.id.prepare_exam_ll_video_subject_4,
                R.id.prepare_exam_tv_textbook, R.id.video_subject_btn_sign_offline,
                R.id.video_subject_btn_live_1, R.id.video_subject_btn_live_3,R.id.video_prepare_exam_ll_video_subject_1,
                R.id.video_prepare_exam_ll_video_subject_4,R.id.video_prepare_exam_ll_video_subject_50,R.id.video_prepare_exam_ll_video_subject_51};
        for(int id : ids) {
            findViewById(id).setOnClickListener(this);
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
            // Both guide buttons share GET_NEWS_LIST and differ only in articleType, which the
            // response handler also forwards.
            case R.id.btn_safe_open_door:
                articleType = 60;
                loadData(API.GET_NEWS_LIST, true);
                break;
            case R.id.btn_appointment_exam:
                articleType = 76;
                loadData(API.GET_NEWS_LIST, true);
                break;
            // Each question-bank entry sets the title for the web page and the courseId. For
            // example, this entry sends courseId 42 and, if the site URL comes back empty, opens
            // the asset page ending in submenu/42.
            case R.id.prepare_exam_ll_passenger_car_3:
                title = "货车科目三理论";
                courseId = 42;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_passenger_car_1:
                title = "货车科目一";
                courseId = 12;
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
            case R.id.prepare_exam_ll_subject_1:
                title = "科目一";
                courseId = 1;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_subject_1_english:
                title = "First subject item";
                courseId = 9;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_subject_2:
                title = "科目三理论";
                courseId = 4;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_subject_2_english:
                title = "Third subject theory";
                courseId = 10;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_truck_3:
                title = "客车科目三理论";
                courseId = 41;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_ll_truck_1:
                title = "客车科目一";
                courseId = 11;
                loadData(API.GET_QUESTION_BANK_SITE, true);
                break;
            case R.id.prepare_exam_tv_textbook:
                // 申请存储权限
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                    if (granted) {
                        // 不是新文件或者已经下载过该文件了
                        if (F.getString("PDFKEY", "")
                                .equals(mFileNameForKey)) {
                            if (mIsTextbookExit) {
                                openPdfFile(mTextbookFile);
                            } else {
                                downloadTextbook();
                            }
                        } else {
                            // 去下载
                            downloadTextbook();
                        }
                        // 创建文件夹
                        final File filePhoto = new File(F.imagesFolder);
                        if (!filePhoto.exists()) {
                            filePhoto.mkdirs();
                        }

                        final File fileDown = new File(F.downloadFolder);
                        if (!fileDown.exists()) {
                            fileDown.mkdirs();
                        }

                        final File webappFile = new File(F.webappFolder);
                        if (!webappFile.exists()) {
                            webappFile.mkdirs();
                        }
                    }
                });
                break;
            // Forces a fresh download whatever PDFKEY says, and without asking for storage
            // permission.
            case R.id.prepare_exam_tv_update:
                downloadTextbook();
                break;
            case R.id.prepare_exam_ll_video_subject_1:
            case R.id.video_prepare_exam_ll_video_subject_1:
                // Records an analytics event before the login and version checks, so it counts
                // taps, not successful opens.
                StatService.onEvent(PrepareExamFaguiActivity.this, "click_video_subject1", "科目一视频", 1);
                // Request code 18 lets onActivityResult resume the subject 1 check once login
                // returns RESULT_OK.
                if(!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 18, null);
                    return;
                }
                // SDK 18 is Android 4.3. The dialog closes this activity when it is dismissed.
                if (VERSION.SDK_INT <= 18) {
                    showOldAndroidUnsupportedDialog();
                    return;
                }

                // The subject 1 video uses scenario 2. The subject 4 video below pairs subject 4
                // with scenario 3.
                subjectId = 1;
                bindScenario = 2;
                loadData(API.VIDEO_TEACHING_CHECK, true);
                break;
            case R.id.prepare_exam_ll_video_subject_4:
            case R.id.video_prepare_exam_ll_video_subject_4:
                StatService.onEvent(PrepareExamFaguiActivity.this, "click_video_subject4", "科目四视频", 1);
                if(!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 19, null);
                    return;
                }
                if (VERSION.SDK_INT <= 18) {
                    showOldAndroidUnsupportedDialog();
                    return;
                }

                subjectId = 4;
                bindScenario = 3;
                loadData(API.VIDEO_TEACHING_CHECK, true);
                break;
            // Subjects 50 and 51 use request codes 80 and 81, and unlike subjects 1 and 4 they
            // record no analytics event.
            case R.id.video_prepare_exam_ll_video_subject_50:
                if(!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 80, null);
                    return;
                }
                if (VERSION.SDK_INT <= 18) {
                    showOldAndroidUnsupportedDialog();
                    return;
                }

                subjectId = 50;
                bindScenario = 50;
                loadData(API.VIDEO_TEACHING_CHECK, true);
                break;
            case R.id.video_prepare_exam_ll_video_subject_51:
                if(!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 81, null);
                    return;
                }
                if (VERSION.SDK_INT <= 18) {
                    showOldAndroidUnsupportedDialog();
                    return;
                }
                subjectId = 51;
                bindScenario = 51;
                loadData(API.VIDEO_TEACHING_CHECK, true);
                break;
            case R.id.video_subject_btn_live_1:
                // Live entries open login without a request code, so after logging in the user
                // must tap again.
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                bindScenario = 2;
                subjectId = 1;
                loadData(API.COURSE_LIVE_CHECK, false);
                break;
            case R.id.video_subject_btn_live_3:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                // Live subject 3 is sent with bindScenario 3, matching the subject 4 video entry.
                bindScenario = 3;
                subjectId = 4;
                loadData(API.COURSE_LIVE_CHECK, false);
                break;
            case R.id.video_subject_btn_sign_offline:
                if(!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                // The scanner is started with request code 33 and CLEAR_TOP. A denied camera
                // permission only shows a toast.
                new com.tbruyelle.rxpermissions2.RxPermissions(this)
                        .request(android.Manifest.permission.CAMERA)
                        .subscribe(aBoolean -> {
                            if (aBoolean) {
                                Intent intent2 = new Intent();
                                intent2.setClass(PrepareExamFaguiActivity.this, MipcaActivityCapture.class);
                                intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(intent2, 33);
                            } else {
                                showToast("相机权限授权失败");
                            }
                        });
                break;
            default:
                break;
        }
    }
    /**
     * 下载教材到本地
     */
    private void downloadTextbook() {
        // Guards both the first download and the update button until GET_ARTICLE has supplied a
        // URL.
        if (TextUtils.isEmpty(mFileUrl)) {
            showToast("下载文件失败");
            return;
        }
        showProgressHUD();
        // Asynchronous GET streamed into downloadFolder under mFileName. The progress HUD is
        // dismissed on both error and success.
        OkHttpUtils
                .get()
                .url(mFileUrl)
                .build()
                .execute(new FileCallBack(F.downloadFolder, mFileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dismissProgressHUD();
                        showToast("下载文件失败");
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        dismissProgressHUD();
                        // Re-checked so that initPDFUI and later textbook taps see the new file.
                        // On error neither this flag nor PDFKEY changes, so the label stays as it
                        // was.
                        mIsTextbookExit = mTextbookFile.exists();
                        // 存储PDFKEY，方便管理同名不同内容的PDF文件
                        F.putString("PDFKEY", mFileNameForKey);
                        // Runs after PDFKEY is saved, so the key now matches and the label
                        // switches to open when the file exists.
                        initPDFUI();
                        showToast("下载成功");
                    }
                });
    }

    /**
     * 打开教材文件
     */
    private void openPdfFile(File file) {
        // PdfViewActivity receives the absolute path under pdf_file_path.
        Bundle params = new Bundle();
        params.putString("pdf_file_path", file.getAbsolutePath());
        switchActivity(PdfViewActivity.class, params);
    }

    /**
     * Builds a centred 16sp text view inside ConfirmAlertDialog. Dismissing it finishes this
     * activity, so the user leaves the screen instead of returning to the tabs.
     */
    private void showOldAndroidUnsupportedDialog() {
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(this);
        TextView view = new TextView(this);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(16);
        view.setText("系统检测到您的系统较老，目前Android4.3及其以下版本不支持视频教学，建议从PC电脑访问官网www.school.example，点击网络授课入口进行网上学习。\nThe system detects that your system is older. At present, Android 4.3 and below don't support video teaching. It is recommended to visit the official website www.school.example from PC and click on the online teaching portal for online learning.");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        dialog.addContentView(view);
        dialog.setTitle("提示");
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled login or scan returns here without action.
        if(resultCode != RESULT_OK)
            return;

        // Replays the subject and scenario pair of the entry that sent the user to login: 18 for
        // subject 1, 19 for subject 4, 80 and 81 for subjects 50 and 51. This path skips the
        // Android version check done in onClick.
        switch (requestCode) {
            case 18:
                subjectId = 1;
                bindScenario = 2;
                loadData(API.VIDEO_TEACHING_CHECK, true);
                break;
            case 19:
                subjectId = 4;
                bindScenario = 3;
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
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so an avatar set during login or in another screen shows on
        // return.
        ImageLoaderUtil.display(this, F.mUser.getAvatar(), imgAvatar, options);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initParams(MParam param) {
        // Fills each request's parameters from the fields set by the last click, then sends it.
        // APIs without a case are sent with no extra parameters.
        switch (param.getApi()) {
            case GET_QUESTION_BANK_SITE:
                param.addParam("courseId", courseId);
                break;
            case BANNER_LIST:
                param.addParam("displayPosition", BannerDisplayPosition.INDEX.getPosition());
                break;
            case VIDEO_TEACHING_CHECK: //检测视频教学是否能看到
                param.addParam("subjectId", subjectId);
                break;
            case SUBJECT_GET_BY_ID:
                param.addParam("subjectId", subjectId);
                break;
            // The textbook article is always type 92 for the current driving school, whatever
            // articleType holds.
            case GET_ARTICLE://获取文章
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("articleType", 92);
                break;
            case GET_NEWS_LIST:// 获得新闻列表
                param.addParam("drivingSchoolId", F.drivingSchoolId);
                param.addParam("takeCount", 10);// 获取新闻的数量
                param.addParam("takenId", "");// 获得newsid之后的新闻数据
                param.addParam("articleType", articleType);
                break;
            case COURSE_LIVE_CHECK://课程直播校验
                param.addParam("subjectId", subjectId);
                break;
            case SUBJECT_EDU_AUTH:
                param.addParam("subjectId", subjectId);
                break;
            default:
                break;
        }
        // Sends the request only after its parameters have been added.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String jsonStr) {
        // A null response body is ignored silently, so no toast or dialog appears.
        if (jsonStr == null) {
            return;
        }
        Result result = null;
        switch (api) {
            case VIDEO_TEACHING_CHECK:
                ResultCheckVideo resultCheckVideo = fromJson(jsonStr, ResultCheckVideo.class);
                // Status 0 means the user may watch. 100000 sends the user to
                // StudentSettleActivity with the current bindScenario. Any other status shows the
                // server message.
                if(resultCheckVideo.getStatus() == 0) {
                    supportVideoType = resultCheckVideo.getData().getSupportVideoType();
                    // On the question bank tab a successful check only posts a VideoTeachingEvent.
                    // onEventMainThread then routes using the stored supportVideoType, which is
                    // updated just above.
                    if(rbResId == R.id.home_rb_1){
                        EventBus.getDefault().post(new VideoTeachingEvent());
                        break;
                    }
                    if(supportVideoType == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("subject_id", subjectId);
                        switchActivity(VideoSubjectChooseActivity.class, bundle);
                    } else {
                        loadData(API.SUBJECT_EDU_AUTH, true);
                    }
                } else if(resultCheckVideo.getStatus() == 100000) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("bindScenario", bindScenario);
                    switchActivity(StudentSettleActivity.class, bundle);
                } else {
                    showHintDialog(resultCheckVideo.getFriendlyMessage(), "确定（OK）", null);
                }
                break;
            case GET_QUESTION_BANK_SITE://获取题库网站
                ResultQuestionBank resultQuestionBank = fromJson(jsonStr, ResultQuestionBank.class);
                if (!resultQuestionBank.isSuccess()) {
                    showToast(resultQuestionBank.getFriendlyMessage());
                    return;
                }
                // An empty site URL falls back to the bundled page for the matching courseId.
                // Courses 9 and 10 have no branch here, so for them nothing opens.
                if (TextUtils.isEmpty(resultQuestionBank.getData().getSiteUrl())) {
                    Intent intent3 = new Intent();
                    Bundle b = new Bundle();
                    if(courseId == 1) {
                        b.putInt("newsId", 0);
                        b.putString("title", "科目一");
                        b.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/1");
                        b.putBoolean("useJSBack", true);
                        intent3.putExtras(b);
                        intent3.setClass(PrepareExamFaguiActivity.this, NeuWebViewActivity.class);
                        startActivity(intent3);
                    } else if(courseId == 4) {
                        b.putInt("newsId", 0);
                        b.putString("title", "科目三理论");
                        b.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/4");
                        b.putBoolean("useJSBack", true);
                        intent3.putExtras(b);
                        intent3.setClass(PrepareExamFaguiActivity.this, NeuWebViewActivity.class);
                        startActivity(intent3);
                    } else if(courseId == 7) {
                        b.putInt("newsId", 0);
                        b.putString("title", "摩托车科目一");
                        b.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/7");
                        b.putBoolean("useJSBack", true);
                        intent3.putExtras(b);
                        intent3.setClass(PrepareExamFaguiActivity.this, NeuWebViewActivity.class);
                        startActivity(intent3);
                    } else if(courseId == 8) {
                        b.putInt("newsId", 0);
                        b.putString("title", "摩托车科目三");
                        b.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/8");
                        b.putBoolean("useJSBack", true);
                        intent3.putExtras(b);
                        intent3.setClass(PrepareExamFaguiActivity.this, NeuWebViewActivity.class);
                        startActivity(intent3);
                    } else if(courseId == 12) {
                        b.putInt("newsId", 0);
                        b.putString("title", "货车科目一");
                        b.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/12");
                        b.putBoolean("useJSBack", true);
                        intent3.putExtras(b);
                        intent3.setClass(PrepareExamFaguiActivity.this, NeuWebViewActivity.class);
                        startActivity(intent3);
                    } else if(courseId == 42) {
                        b.putInt("newsId", 0);
                        b.putString("title", "货车科目三理论");
                        b.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/42");
                        b.putBoolean("useJSBack", true);
                        intent3.putExtras(b);
                        intent3.setClass(PrepareExamFaguiActivity.this, NeuWebViewActivity.class);
                        startActivity(intent3);
                    } else if(courseId == 11) {
                        b.putInt("newsId", 0);
                        b.putString("title", "客车科目一");
                        b.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/11");
                        b.putBoolean("useJSBack", true);
                        intent3.putExtras(b);
                        intent3.setClass(PrepareExamFaguiActivity.this, NeuWebViewActivity.class);
                        startActivity(intent3);
                    } else if(courseId == 41) {
                        b.putInt("newsId", 0);
                        b.putString("title", "客车科目三理论");
                        b.putString("stepUrl", "file:///android_asset/BeiKao/index.html#/treasury/submenu/41");
                        b.putBoolean("useJSBack", true);
                        intent3.putExtras(b);
                        intent3.setClass(PrepareExamFaguiActivity.this, NeuWebViewActivity.class);
                        startActivity(intent3);
                    }
                    return;
                }
                // A non-empty site URL opens TbsActivity with the title from the last click and
                // sharing turned off.
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putString("link_title", PrepareExamFaguiActivity.this.title);
                b.putString("link_url", resultQuestionBank.getData().getSiteUrl());
                b.putBoolean("Can_Share", false);
                intent.putExtras(b);
                intent.setClass(PrepareExamFaguiActivity.this, TbsActivity.class);
                startActivity(intent);
                break;
            case GET_ARTICLE:
                ResultArticle resultArticle = fromJson(jsonStr, ResultArticle.class);
                if (!resultArticle.isSuccess()) {
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                if (resultArticle.getData().getContent() != null) {
                    String temp = resultArticle.getData().getContent();
                    mFileUrl = temp;
                    // For content a/b/book.pdf the key becomes book.pdf. Content with no slash
                    // gives lastIndexOf -1, so the whole string becomes the key.
                    mFileNameForKey = temp.substring(temp.lastIndexOf("/") + 1);
                } else {
                    mFileUrl = "";
                    mFileNameForKey = "";
                }
                // Refreshes the label whether or not content was present; empty content makes the
                // key empty.
                initPDFUI();
                break;
            case GET_NEWS_LIST:
                ResultGetArticleList resultGetArticleList = fromJson(jsonStr, ResultGetArticleList.class);
                if (!resultGetArticleList.isSuccess()) {
                    showToast(resultGetArticleList.getFriendlyMessage());
                    return;
                }
                // The procedure screen opens only when the data is present, the list is not empty
                // and its first item has a non-empty video URL. Every other case shows the
                // under-construction toast.
                if (resultGetArticleList.getData() == null || resultGetArticleList.getData().equals("")) {
                    showToast("正在建设中");
                } else {
                    int size = resultGetArticleList.getData().getNews().size();
                    if (size > 0) {
                        videoUrl = ((News) resultGetArticleList.getData().getNews().get(0)).getVideoUrl();
                        if (videoUrl == null || videoUrl.isEmpty()) {
                            showToast("正在建设中");
                        } else {
                            Bundle arg0 = new Bundle();
                            arg0.putInt("article_type", articleType);
                            switchActivity(PrepareProcedureActivity.class, arg0);
                        }
                    } else {
                        showToast("正在建设中");
                    }
                }
                break;
            case COURSE_LIVE_CHECK: {//课程直播接口
                ResultLiveCheck resultLiveCheck = fromJson(jsonStr, ResultLiveCheck.class);
                // Status 0 configures the live-class module and opens its course list; 100000 and
                // other statuses are handled as in the video check.
                if(resultLiveCheck.getStatus() == 0) {
                    category_code = resultLiveCheck.getData().getCourseCategoryCode();
                    filterBySchoolId = resultLiveCheck.getData().isCourseFilterBySchoolId();
                    // The token, school id and optional API address are set on the live-class
                    // singleton before CourseListActivity starts, so that screen sees them.
                    com.talsatix.liveclass.F.INSTANCE.setAccessToken(resultLiveCheck.getData().getCourseToken());
                    // The school id comes as a string and must parse as a decimal int; otherwise
                    // parseInt throws here, before any screen opens.
                    int courseSchoolId = Integer.parseInt(resultLiveCheck.getData().getCourseSchoolId());
                    com.talsatix.liveclass.F.INSTANCE.setSchoolId(courseSchoolId);
                    String faceApiAddress = resultLiveCheck.getData().getCourseApiAddress();
                    // A null address leaves the module's current address in place.
                    if (faceApiAddress != null) {
                        com.talsatix.liveclass.F.INSTANCE.setDomin(faceApiAddress);
                    }
                    Intent intent2 = new Intent();
                    Bundle arg0 = new Bundle();
                    arg0.putString("category_code", category_code);
                    arg0.putBoolean("filterBySchoolId", filterBySchoolId);
                    intent2.putExtras(arg0);
                    intent2.setClass(PrepareExamFaguiActivity.this, CourseListActivity.class);
                    startActivity(intent2);
                } else if(resultLiveCheck.getStatus() == 100000) {
                    Bundle b2 = new Bundle();
                    b2.putInt("bindScenario", bindScenario);
                    switchActivity(StudentSettleActivity.class, b2);
                } else {
                    showHintDialog(resultLiveCheck.getFriendlyMessage(), "确定（OK）", null);
                }
            }
            break;
            case COURSE_LIVE_PROGRESS://课程直播进度
                ResultLiveProgress resultLiveProgress = fromJson(jsonStr, ResultLiveProgress.class);
                int status = resultLiveProgress.getStatus();
                // Only stores the message and progress text; nothing on this screen displays them.
                msg = resultLiveProgress.getData().getMsg();
                progressTxt = resultLiveProgress.getData().getProgressTxt();
                break;
            case SUBJECT_EDU_AUTH:
                result = fromJson(jsonStr, Result.class);
                // A failed authorization shows the server message. Success opens
                // VideoSubjectEduActivity for the current subjectId.
                if (!result.isSuccess()) {
                    showToast(result.getFriendlyMessage());
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putInt("subject_id", subjectId);
                switchActivity(VideoSubjectEduActivity.class, bundle2);
                break;
            default:
                break;
        }

    }

    /**
     * Shows open only when the saved PDFKEY equals the current key and the local file existed at
     * the last check. A new key with an old file, or a matching key with no file, shows download.
     */
    private void initPDFUI() {
        // 是否为新文件
        boolean isNewFile = !F.getString("PDFKEY", "").equals(
                mFileNameForKey);
        mTvTextbook.setText(isNewFile ? "教材下载"
                : (mIsTextbookExit ? "打开教材" : "教材下载"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the VideoTeachingEvent posted from disposeResult reach
        // onEventMainThread. It is balanced by unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread for each VideoTeachingEvent. It reads supportVideoType
     * and subjectId as they are when the event is delivered.
     */
    public void onEventMainThread(VideoTeachingEvent videoTeachingEvent){
        if(supportVideoType == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("subject_id", subjectId);
            switchActivity(VideoSubjectChooseActivity.class, bundle);
        } else {
            loadData(API.SUBJECT_EDU_AUTH, true);

        }
    }

    @Override
    protected int getLayoutResID() {
        // Layout containing every view id looked up in initView and setListener.
        return R.layout.activity_prepare_exam_fagui;
    }

}
