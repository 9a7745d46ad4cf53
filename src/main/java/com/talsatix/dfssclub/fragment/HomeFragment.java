package com.talsatix.dfssclub.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.talsatix.dfssclub.F;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.activity.AfterHomePageActivity;
import com.talsatix.dfssclub.activity.BusQrCodeActivity;
import com.talsatix.dfssclub.activity.BuyClassHourNewActivity;
import com.talsatix.dfssclub.activity.CarChooseActivity;
import com.talsatix.dfssclub.activity.CarInsureActivity;
import com.talsatix.dfssclub.activity.CarServiceActivity1;
import com.talsatix.dfssclub.activity.CarTenancyActivity;
import com.talsatix.dfssclub.activity.CarToTrainListActivity;
import com.talsatix.dfssclub.activity.ClubPartnerActivity;
import com.talsatix.dfssclub.activity.CompanyProfileActivity;
import com.talsatix.dfssclub.activity.EnrollmentOrdersActivity;
import com.talsatix.dfssclub.activity.FashionActivity;
import com.talsatix.dfssclub.activity.GoodsClasssificationActivity;
import com.talsatix.dfssclub.activity.LadderPublicActivity;
import com.talsatix.dfssclub.activity.LoginActivity;
import com.talsatix.dfssclub.activity.MainActivity;
import com.talsatix.dfssclub.activity.MapGoActivity;
import com.talsatix.dfssclub.activity.MerchandiseDetailsActivity;
import com.talsatix.dfssclub.activity.MerchantActivity;
import com.talsatix.dfssclub.activity.MoreServiceActivity;
import com.talsatix.dfssclub.activity.NearbyBusActivity;
import com.talsatix.dfssclub.activity.OutDoorSellActivity;
import com.talsatix.dfssclub.activity.PrepareExamFaguiActivity;
import com.talsatix.dfssclub.activity.PrepareExamVideoActivity;
import com.talsatix.dfssclub.activity.PrepareProcedureActivity;
import com.talsatix.dfssclub.activity.RecommentGetGiftActivity;
import com.talsatix.dfssclub.activity.SchoolNavigationHomePageActivity;
import com.talsatix.dfssclub.activity.SchoolShopActivity;
import com.talsatix.dfssclub.activity.StudentPlanActivity;
import com.talsatix.dfssclub.activity.StudentSettleActivity;
import com.talsatix.dfssclub.activity.TbsActivity;
import com.talsatix.dfssclub.activity.TbsPostIdActivity;
import com.talsatix.dfssclub.activity.TeachingLogActivity;
import com.talsatix.dfssclub.activity.VideoLiveActivity;
import com.talsatix.dfssclub.activity.WebActivity;
import com.talsatix.dfssclub.activity.WebGeckoviewActivity;
import com.talsatix.dfssclub.adapter.AfterItemCategoryAdapter;
import com.talsatix.dfssclub.adapter.ToDoAdapter;
import com.talsatix.dfssclub.banner.SimpleImageBanner;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.constants.BannerDisplayPosition;
import com.talsatix.dfssclub.dialog.ConfirmAlertDialog;
import com.talsatix.dfssclub.dialog.CustomAlertDialog;
import com.talsatix.dfssclub.dialog.EvaDialog;
import com.talsatix.dfssclub.dialog.MenuPopwindowDialob;
import com.talsatix.dfssclub.dialog.MyNoTipsDialog;
import com.talsatix.dfssclub.dialog.NewsDialog;
import com.talsatix.dfssclub.dialog.OnNewsClickLister;
import com.talsatix.dfssclub.dialog.PromptBoxListener;
import com.talsatix.dfssclub.dialog.WebViewDialog;
import com.talsatix.dfssclub.model.Banner;
import com.talsatix.dfssclub.model.CoachByStu;
import com.talsatix.dfssclub.model.DrivingSchool;
import com.talsatix.dfssclub.model.EnrollmentOrders;
import com.talsatix.dfssclub.model.EvalType;
import com.talsatix.dfssclub.model.EvaluatingMsgFlag;
import com.talsatix.dfssclub.model.GoToEvaEvent;
import com.talsatix.dfssclub.model.GoToMineEvent;
import com.talsatix.dfssclub.model.GoToVideoEvent;
import com.talsatix.dfssclub.model.HomeScorllTopEvent;
import com.talsatix.dfssclub.model.InitScheme;
import com.talsatix.dfssclub.model.Items;
import com.talsatix.dfssclub.model.LoginEvent;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.model.MerchantCategoryType;
import com.talsatix.dfssclub.model.News;
import com.talsatix.dfssclub.model.ReAfterEvent;
import com.talsatix.dfssclub.model.ReFreshUnreadMsgCountEvent;
import com.talsatix.dfssclub.model.RefreshEvalutingMsgEvent;
import com.talsatix.dfssclub.model.RefreshLocation;
import com.talsatix.dfssclub.model.ShowPostMsgEvent;
import com.talsatix.dfssclub.model.TodoList;
import com.talsatix.dfssclub.result.ResultLearnStatus;
import com.talsatix.dfssclub.result.Result;
import com.talsatix.dfssclub.result.ResultArticle;
import com.talsatix.dfssclub.result.ResultBannerList;
import com.talsatix.dfssclub.result.ResultBusQrCode;
import com.talsatix.dfssclub.result.ResultCarApptCheck;
import com.talsatix.dfssclub.result.ResultEvalType;
import com.talsatix.dfssclub.result.ResultEvaluationIfHaveNew;
import com.talsatix.dfssclub.result.ResultGetAfterListByCategory;
import com.talsatix.dfssclub.result.ResultGetArticleList;
import com.talsatix.dfssclub.result.ResultGetCitySchool;
import com.talsatix.dfssclub.result.ResultGetDrivingSchools;
import com.talsatix.dfssclub.result.ResultGetEvaluationPromptCount;
import com.talsatix.dfssclub.result.ResultGetMerchantByType;
import com.talsatix.dfssclub.result.ResultGetMsgUnreadImportantList;
import com.talsatix.dfssclub.result.ResultGetSchoolDetail;
import com.talsatix.dfssclub.result.ResultGetVideoSlides;
import com.talsatix.dfssclub.result.ResultGoodsList;
import com.talsatix.dfssclub.result.ResultGuideFetchContent;
import com.talsatix.dfssclub.result.ResultGuideFetchLocation;
import com.talsatix.dfssclub.result.ResultIfGraduated;
import com.talsatix.dfssclub.result.ResultInsuranceSkus;
import com.talsatix.dfssclub.result.ResultMerchantCategoryList;
import com.talsatix.dfssclub.result.ResultPostDetail;
import com.talsatix.dfssclub.result.ResultToDoList;
import com.talsatix.dfssclub.result.ResultUnreadPostXCYH;
import com.talsatix.dfssclub.result.ResultZone;
import com.talsatix.dfssclub.util.GPS_Presenter;
import com.talsatix.dfssclub.util.HtmlTagHandler;
import com.talsatix.dfssclub.util.HtmlTagUtil;
import com.talsatix.dfssclub.util.X5InitUtils;
import com.talsatix.dfssclub.view.DrivingSchoolPickerView;
import com.talsatix.dfssclub.view.HomeHeaderView;
import com.talsatix.dfssclub.view.MarqueeView;
import com.talsatix.liveclass.FD;
import com.talsatix.liveclass.model.LiveStartEvent;
import com.meg7.widget.CustomShapeImageView;
import com.neusmart.common.dialog.OnNewClickListener;
import com.neusmart.common.util.ImageLoaderUtil;
import com.neusmart.common.util.L;
import com.neusmart.common.view.NoScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for view taps, the area popup list, the school picker and Baidu
 * location results, so all those callbacks read and write the same fields below. Replies to every
 * request it sends come back through the single disposeResult switch, keyed by API.
 */
public class HomeFragment extends DataLoadFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        DrivingSchoolPickerView.OnDrivingSchoolPickListener, BDLocationListener,GPS_Presenter.GPS_Interface {

    /**
     * Set only when mContext is a MainActivity and stays null otherwise; the left avatar tap calls
     * toggle() on it.
     */
    private MainActivity mAct;

    private GPS_Presenter gps_presenter;
    private SimpleImageBanner banner;
    private ImageView iv_banner;
    private LinearLayout layout_biye_gone;
    private LinearLayout bt_drop_up_bikan;
    private RadioGroup rgTab;
    private RadioButton rb1,rb2,rb3;

    /**
     * Sent as subjectId with COURSE_LIVE_START; a LiveStartEvent overwrites it right before that
     * request.
     */
    private int subjectId = 1;

    /**
     * Chooses which banner set BANNER_LIST asks for. INDEX fills the home carousel. The other
     * positions are set by a tile tap to test whether that section has banners, and a non-empty
     * reply opens the section page and puts INDEX back.
     */
    private int displayPosition = BannerDisplayPosition.INDEX.getPosition();
    private List<Banner> bannerList;
    /**
     * Shared by banners and avatars: the default banner image shows while loading, for an empty
     * URL and on failure, and images are cached in memory and on disk. RGB_565 stores two bytes
     * per pixel and no alpha, so a 1000 × 330 banner takes about 660 KB instead of 1.32 MB.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.ic_banner_default)
            .showImageForEmptyUri(R.mipmap.ic_banner_default)
            .showImageOnFail(R.mipmap.ic_banner_default)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();
    /**
     * Same caching setup for the service-phone icon in the top bar, with that icon's own
     * placeholder for loading, empty and failed images.
     */
    private DisplayImageOptions optionsPhone = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.first_right_title_1)
            .showImageForEmptyUri(R.mipmap.first_right_title_1)
            .showImageOnFail(R.mipmap.first_right_title_1)
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private HomeHeaderView headerView;
    private TextView mTvHeadlineContent;
    private LinearLayout layout_massage_content;
    /**
     * Footer row holding the "see more" button; every place that refills commonList hides it when
     * the list is empty and shows it otherwise.
     */
    View footView;
    private DrivingSchoolPickerView mDrivingSchoolPickerView;
    private MarqueeView.InnerAdapter innerAdapter;

    private LocationClient mLocClient;

    /**
     * Latest total from GET_EVALUATION_PROMPTCOUNT, forwarded to subscribers inside an
     * EvaluatingMsgFlag.
     */
    private int count;
    private DrivingSchool citySchool;

    /**
     * The one list the row adapter was built with. Tab changes and list replies clear and refill
     * this same instance from biKanList, afterList or jiaoXueList and then notify the adapter, so
     * the instance is never replaced here.
     */
    private List<ResultGetAfterListByCategory.Data.Items> commonList;

    /**
     * The "userInfo" preferences. Keys used here: FIRST_START, showContext (the last launch notice
     * shown), SCHOOL_NAME, CITY_NAME, SCHOOL_ID, SERVICE_PHONE, SERVICE_PHONE_ICON, and
     * LOCATION_CITY, which holds the located city at the last write. Each batch of writes ends
     * with commit(), which saves synchronously.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private ImageView menu_right_title;
    private TextView tvCity;

    /**
     * Paging cursor for POST_GOODS_LIST, sent together with takeCount 2; this class does not
     * change it.
     */
    private String takenId = "";
    private ArrayList<DrivingSchool> listDrivingSchool = new ArrayList<>();
    private String content;
    /**
     * schoolName, schoolServicePhoneIcon and schoolServicePhone, with schoolId and schoolCity,
     * hold the school the server matched to the current location; showReDialog offers that school
     * as the switch target.
     */
    private String schoolName = "", schoolServicePhoneIcon = "";
    private String schoolServicePhone = "00000";
    private String cityName = "";
    /**
     * drivingSchoolName through servicePhone hold the cached choice read from preferences. They
     * become the active school when no city is located, when the switch prompt is not needed, or
     * when the user declines the switch.
     */
    public String drivingSchoolName = "";
    public String drivingSchoolCityName = "";
    public String cacheLocationCity = "";
    public String servicePhoneIcon = "";
    public String servicePhone = "";
    private Long schoolId;
    private String schoolCity;
    private DrivingSchool selectDrivingSchool;
    /**
     * Read from SCHOOL_ID with 1 as the default when nothing has been saved yet.
     */
    private Long drivingSchoolId;
    private MenuPopwindowDialob menuPopwindowDialob;
    private Boolean isFirstStartApp;

    /**
     * Merchant category set by a tile tap, or by the partner fallback, just before
     * GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE; both that reply's routing and setNextPageTital
     * branch on it.
     */
    private int MerchantType;
    /**
     * Taken from the single merchant in a list reply and sent with the goods-category and
     * goods-list requests, then passed to the shop, rental and partner pages.
     */
    private int merchantId;
    private int merchantGoodsCategoryId;
    private String merchantTitle;

    private CustomShapeImageView imgAvatar,imgAvatarRight;
    private TextView tv_login;
    private AfterItemCategoryAdapter biKanAdapter;
    private ListView myListViewBiKan;
    private List<ResultGetAfterListByCategory.Data.Items> jiaoXueList;
    private List<ResultGetAfterListByCategory.Data.Items> biKanList;
    private List<ResultGetAfterListByCategory.Data.Items> afterList;
    private NewsDialog newsDialog;
    /**
     * Unread important messages paged through in newsDialog; index is the message on screen and
     * msgId the one last sent to POST_MSG_SET_READ.
     */
    private List<ResultGetMsgUnreadImportantList.Data.Items> unreadMsgList;
    /**
     * Both start false: the initializer of noVideoUrl first assigns false to isNoLineVideoUrl and
     * then takes that value. Each video reply of GET_ARTICLE_INVEST sets them again before they
     * are read.
     */
    private Boolean isNoLineVideoUrl,noVideoUrl = isNoLineVideoUrl = false;
    /**
     * link_title through articleType hold the video article copied from GET_ARTICLE_INVEST, later
     * packed into the VideoLiveActivity extras; articleType is also the type sent by GET_NEWS_LIST
     * and ARTICLE_DETAIL.
     */
    private String link_title;
    private String link_url;
    private int articleId;
    private String praisedCountTxt;
    private int articleTypeLine;
    private int articleType;
    /**
     * Written both by the video article reply and by clickOneBanner; switchBannerWeb reads
     * whatever was written last, which is why clickOneBanner fills them right before calling it.
     */
    private String shareTitle,shareContent,shareCoverImg,shareLink;
    /**
     * Slide video items; each successful GET_APPINDEX_SLIDEVIDEOS reply appends its items to this
     * list.
     */
    private ArrayList<ResultGetVideoSlides.Data.Items> mList = new ArrayList<>();
    private List<EvalType> evalTypes;
    /**
     * The evaluation dialog last shown; a successful SUBMIT_EVAL reply dismisses it.
     */
    private EvaDialog evaDialog;
    private int index = 0;
    private String videoUrl;
    private int msgId = 0;
    private int bindScenario = 0;
    private int mRiskLastX,mRiskLastY;
    private int mStartX,mStartY;
    private boolean isRiskMove;
    private RelativeLayout mMainContent;
    private ImageView mFloatRiskBtn;
    /**
     * Tab flags; each tab change sets exactly one of them true, and the must-see tab is active at
     * start. A list reply copies into commonList only when its own flag is set, and the footer and
     * "more" buttons pick their destination from them.
     */
    private boolean isBiKan = true,isAfter = false,isJiaoXue = false;
    //智能教学链接
    private String url_znjx = "https://mp.weixin.qq.com/s/bd1-qh2M-zuFkMFMRmav_A";
    /**
     * From EVALUATION_IF_HAVE_NEW: the coach list goes to the dialog, while the fchr fields below
     * are copied from its first entry and sent with GET_EVAL_TYPE and SUBMIT_EVAL.
     */
    private List<CoachByStu> coachByStu;
    private String fchrDepartmentName;
    private String fchrLessonName;
    private String fdtmTraining;
    private String fchrEvalTargetID;
    private String fchrPhoto;
    private String fchrCoachName;
    private String fchrDatingCarID;
    /**
     * evalJson and fchrMsg hold the ratings and text entered in the evaluation dialog until
     * SUBMIT_EVAL sends them, possibly after the negative-rating confirmation.
     */
    private List<Map<String, Object>> evalJson;
    private String fchrMsg;
    private String fchrEvalClass;
    private String fchrCoachID;
    private String fchrEvalBaseName;
    /**
     * Either 4 or 5, set by a to-do tap right before POST_GUIDE_FETCHCONTENT. The reply opens the
     * returned content as a web page for 4 and puts it in the dialer as a number for 5.
     */
    private int todoType = 0;
    /**
     * Recounted on every submit of the evaluation dialog; any value above zero routes through the
     * confirmation dialog first.
     */
    private int negativeCount = 0;
    private boolean evaState = false;
    /**
     * Post whose visit ADD_VISIT_COUNT reports, set from the tapped row just before that request.
     */
    private long postId = 0L;
    /**
     * Headline HTML from GET_POST_DETAIL; initHtml hides the headline box when it is empty,
     * including after a failed reply.
     */
    private String htmlMassage = "";
    /**
     * Address loaded by initWebviewDialog into its WebViewDialog.
     */
    private String linkUrl = "https://videoedu.example/#/home?isProd=0&schoolId=1&token=YOUR_TOKEN&subjectId=1";

    /**
     * Layout resource handed to the base fragment for this screen.
     */
    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_home;
    }

    public HomeFragment() {

    }

    /**
     * Order matters: initView creates headerView, footView, the adapters and newsDialog that
     * setListener attaches listeners to, and initFloatViewListener then reads views of the
     * inflated layout. The first loads follow; the point-shop sign-in goes out only for a
     * logged-in user, and onRefreshContent repeats the same set except the teaching-video list.
     */
    @Override
    protected void init() {
        StatService.start(getActivity());
        initView();
        setListener();
        initFloatViewListener();

        loadData(API.BANNER_LIST,false);
        loadData(API.GET_APPINDEX_SLIDEVIDEOS,false);
        loadData(API.EVALUATION_IF_HAVE_NEW,false);
        loadData(API.GET_POST_LIST_AFTER,false);
        loadData(API.GET_POST_LIST_BI_KAN,true);
        loadData(API.GET_POST_LIST_JIAOXUE,false);
        if (F.isLogin()){
            loadData(API.POINT_SHOP_SIGN_IN,false);
        }
    }
    //外部唤起来源
    private String source = null;
    /**
     * Handles a deep link stored by MainActivity. The URI is cleared first, so a later InitScheme
     * event or view rebuild does not replay the same jump. Navigation waits one second on a worker
     * thread, and the requests and activity switches are issued from that thread. A URI without a
     * "path" parameter is treated like "main" and opens nothing. Only
     * InterruptedException is caught there.
     */
    private void initScheme(){
        final Uri scheme = MainActivity.getScheme();
        if(scheme != null) {
            MainActivity.setSchemeNull();
            F.initMinGan(getContext());
            L.d("Scheme", scheme.getScheme() + "..." + scheme.getHost() + "......" + scheme.getPath()+"..."+scheme.getQuery());

            // The "path" query parameter picks the destination in the worker thread below; the
            // one-second wait happens before any of the branches run.
            final String path = scheme.getQueryParameter("path");
            L.d("Scheme", "path:" + path);
            // A present "source" parameter is kept in a field and reported once with
            // CAR_VISIT_ADD; initParams reads and then clears it.
            source = scheme.getQueryParameter("source");
            if (source!=null){
                loadData(API.CAR_VISIT_ADD,false);
            }
            //延时1秒后按path跳转
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        if (path == null || path.equals("main")) {
                        } else if (path.equals("online")) { //报名
                            if (!F.isLogin()) {
                                switchActivity(CarChooseActivity.class, null);
                            } else {
                                // A logged-in user is routed by the enrollment reply: no history
                                // opens the car choice, any history opens the order list.
                                loadData(API.GET_ENROLLMENTORDERS, false);
                            }
                        } else if (path.equals("regulatory_learning")) { //网络授课
                            if (!F.isLogin()) {
                                // Request code 41: once login returns RESULT_OK, onActivityResult
                                // opens the same exam page, so the link still lands where it
                                // pointed.
                                switchActivityForResult(LoginActivity.class, 41, null);
                            } else {
                                StatService.onEvent(getActivity(), "click_network_teaching", "网络授课", 1);
                                switchActivity(PrepareExamFaguiActivity.class, null);
                            }
                        } else if (path.equals("appointment_exam")) { //约考
                            // 76 goes out as articleType with GET_NEWS_LIST; the reply opens
                            // PrepareProcedureActivity only when the first news item has a video
                            // URL.
                            articleType = 76;
                            loadData(API.GET_NEWS_LIST, false);
                        } else if (path.equals("appointment_car")) { //约车
                            if (!F.isLogin()) {
                                // Request code 17 makes onActivityResult send CAR_APPT_CHECK after
                                // a successful login, continuing the appointment flow.
                                switchActivityForResult(LoginActivity.class, 17, null);
                            } else {
                                loadData(API.CAR_APPT_CHECK, false);
                            }
                        } else if (path.equals("teaching_videos")) { //教学视频
                            // Same bundle as the teaching-video tile, so both open
                            // AfterHomePageActivity on the "jiao_xue_shi_pin" category.
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("link_title", "教学视频");
                            bundle2.putString("parentCategoryId", "jiao_xue_shi_pin");
                            switchActivity(AfterHomePageActivity.class, bundle2);
                        } else if (path.equals("shuttle_service")) { //班车服务
                            switchActivity(NearbyBusActivity.class, null);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            t.start();
        }
    }
    //获取客服信息
    private void getCustomerServiceUrl(){
        // Called whenever the active school is set. GET_DRIVING_SCHOOL_DETAIL decides whether the
        // floating service button shows and fills customerServiceUrl, and GET_POST_DETAIL reloads
        // the headline HTML.
        loadData(API.GET_DRIVING_SCHOOL_DETAIL,false);
        loadData(API.GET_POST_DETAIL,false);

    }
    //悬浮窗
    private void initFloatViewListener() {
        // The floating button shows an animated GIF through Glide, with the decoded resource
        // cached on disk. It starts hidden; only a school-detail reply with a non-empty customer
        // service URL makes it visible.
        mMainContent = (RelativeLayout) findViewById(R.id.layout_mMainContent);
        mFloatRiskBtn = (ImageView) findViewById(R.id.btn_evaluate_top);
        RequestOptions options = new RequestOptions()
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(mContext).load(R.mipmap.testgif).apply(options).into(mFloatRiskBtn);
        mFloatRiskBtn.setVisibility(View.GONE);

        // While isRiskMove is false, a tap opens the customer service page through goToService.
        findViewById(R.id.btn_evaluate_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isRiskMove) {
                    isRiskMove = true;
                } else {
                    goToService();
                }
            }
        });
    }
    //获取会话获取客服入口
    private void goToService() {
        // Asks for the two audio permissions and opens the service web page whatever the answer;
        // only the granted branch passes a title. NEW_TASK lets the start work from this context,
        // and CLEAR_TOP clears any activities above an existing instance of that page. The URL is
        // the one the last school-detail reply stored, possibly empty.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(
                "android.permission.MODIFY_AUDIO_SETTINGS",
                "android.permission.RECORD_AUDIO").subscribe(granted -> {
            if(granted){
                Bundle bundle = new Bundle();
                bundle.putString("customerServiceUrl",customerServiceUrl);
                bundle.putString("title", "星途助手");
                Intent intent = new Intent(getActivity(), TbsPostIdActivity.class);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }else{
                Bundle bundle = new Bundle();
                bundle.putString("customerServiceUrl",customerServiceUrl);
                Intent intent = new Intent(getActivity(), TbsPostIdActivity.class);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
            }

        });
    }

    private ToDoAdapter toDoAdapter;
    private List<ResultToDoList.Data.Items> toDoItemList;
    private TodoList currentTodo;
    private NoScrollListView to_do_list;
    /**
     * Title handed to the next page; depending on the flow it comes from the to-do name, the
     * merchant type through setNextPageTital, or the single goods category's name.
     */
    private String nextPageTital;
    /**
     * Empty until a school-detail reply supplies a URL, and reset to empty when the active school
     * has none.
     */
    private String customerServiceUrl = "";
    /**
     * 绑定控件
     */
    private void initView() {
        // The presenter gets this fragment as its GPS_Interface and is released in onDestroy.
        gps_presenter = new GPS_Presenter(getContext(),this);
        headerView = new HomeHeaderView(getContext());

        // The to-do list, banner, tabs and headline all live inside headerView, so headerView must
        // be built before any of them is looked up.
        to_do_list = headerView.findViewById(R.id.to_do_list);
        toDoItemList = new ArrayList<>();
        toDoAdapter = new ToDoAdapter(getActivity(), toDoItemList);
        to_do_list.setAdapter(toDoAdapter);
        footView  = LayoutInflater.from(getContext()).inflate(R.layout.foot_view_home, null);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
        jiaoXueList = new ArrayList<ResultGetAfterListByCategory.Data.Items>();
        biKanList = new ArrayList<ResultGetAfterListByCategory.Data.Items>();
        afterList = new ArrayList<ResultGetAfterListByCategory.Data.Items>();
        commonList = new ArrayList<>();
        myListViewBiKan = (ListView) findViewById(R.id.list_bi_kan);
        // Header and footer are added before setAdapter, which older ListView versions require;
        // they also shift row positions by one in the item click handler.
        myListViewBiKan.addHeaderView(headerView);
        myListViewBiKan.addFooterView(footView);
        // The same adapter serves all three tabs, since it reads commonList.
        biKanAdapter = new AfterItemCategoryAdapter(getActivity(),commonList);
        myListViewBiKan.setAdapter(biKanAdapter);
        iv_banner = headerView.findViewById(R.id.iv_banner);
        layout_biye_gone = headerView.findViewById(R.id.layout_biye_gone);
        banner = headerView.findViewById(R.id.sib_simple_usage);
        bt_drop_up_bikan = footView.findViewById(R.id.bt_drop_up_bikan);
        layout_massage_content = headerView.findViewById(R.id.layout_massage_content);
        mTvHeadlineContent = headerView.findViewById(R.id.tv_headline_content);
        layout_massage_content.setVisibility(View.GONE);
        if (mContext instanceof MainActivity) {
            mAct = (MainActivity) mContext;
        }
        mDrivingSchoolPickerView = new DrivingSchoolPickerView(getActivity(),this);
        sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        editor = sp.edit();

        tv_login = (TextView) findViewById(R.id.tv_login);
        imgAvatar = (CustomShapeImageView) findViewById(R.id.prepare_exam_img_avatar);
        imgAvatarRight = (CustomShapeImageView) findViewById(R.id.menu_img_avatar);

        bannerList = new ArrayList<>();
        menu_right_title = (ImageView) findViewById(R.id.menu_right_title);
        // Hidden until a service-phone icon is known, then shown or hidden by whether that icon
        // URL is empty.
        menu_right_title.setVisibility(View.INVISIBLE);
        tvCity = (TextView) findViewById(R.id.tv_city);


        //banner
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(F.mDisplayWidth-40,
                (int)((F.mDisplayWidth-40)*3.3/10));
        // Width is the display width minus 40 px and height is 33% of that width: on a 1080 px
        // wide display the banner is 1040 × 343 (1040 × 3.3 / 10 = 343.2, cast down).
        banner.setLayoutParams(lp);

        //首页弹窗
        if (F.launchNotice != null && F.launchNotice != "" && !sp.getString("showContext", "").equals(F.launchNotice)){
            //缓存数据
            editor.putString("showContext",F.launchNotice);
            // The notice text is stored under showContext before the dialog opens, so each
            // distinct notice shows once: the same text on a later start is skipped, and a changed
            // text shows again.
            editor.commit();
            showDialog();
        }
        // Must exist before setListener, which attaches the paging listener to it.
        newsDialog = new NewsDialog(mContext);
        // Deep links are first handled when the view is built; each InitScheme event calls this
        // again.
        initScheme();

        // The tab group sits in headerView; its change listener is set in setListener.
        rgTab = headerView.findViewById(R.id.home_rg_tab);
        rb1 = headerView.findViewById(R.id.home_rb_1);
        rb2 = headerView.findViewById(R.id.home_rb_2);
        rb3 = headerView.findViewById(R.id.home_rb_3);

    }
    //调起文章详情方法
    private void switchDetailWeb(String link_title, String link_url) {
        // Opens the link in WebActivity with sharing off; the live-article flags 1 and 3 come here
        // with the article title and its flagImg link.
        if (link_url == ""){
            return;
        }
        Intent intent  = new Intent(getActivity(),WebActivity.class);
        intent.putExtra("link_title",link_title);
        intent.putExtra("link_url",link_url);
        intent.putExtra("Can_Share",false);
        getActivity().startActivity(intent);
    }


    /**
     * Called for each request before it goes out: adds the query parameters for that API and hands
     * the MParam to loadData(params). APIs with no case, such as GET_POST_UNREAD_XCYH or
     * POINT_SHOP_SIGN_IN, go out with no extra parameters. Most values come from fields that the
     * caller set before requesting.
     */
    @Override
    protected void initParams(MParam params) {
        switch (params.getApi()) {
            case BANNER_LIST:
                params.addParam("displayPosition", displayPosition);
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case TAKING_BUS_QRCODE:
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                params.addParam("merchantCategoryType", MerchantType);
                break;
            case GET_USER_LEARNSTATUS:
                params.addParam("drivingSchoolId",F.drivingSchoolId);
                break;
            case GET_MERCHANT_GOODS_CATEGORY:
                params.addParam("merchantId",merchantId);
                break;
            case POST_GOODS_LIST:
                params.addParam("takenId",takenId);
                // Asks for two goods at a time; the POST_GOODS_LIST reply branches on counts of
                // zero, one and two.
                params.addParam("takeCount",2);
                params.addParam("merchantId",merchantId);
                params.addParam("merchantGoodsCategoryId",merchantGoodsCategoryId);
                break;
            case SEFAULT_DRIVING_SCHOOL:
                params.addParam("lbsCity", F.lbsCity);
                params.addParam("lbsProvince",F.lbsProvince);
                params.addParam("lbsLongitude",F.longitude);
                params.addParam("lbsLatitude",F.latitude);
                break;
            case GET_GOODS_INSURANCESKUS:
                params.addParam("drivingSchoolId",F.drivingSchoolId);
                break;
            case GET_ZONE_LIST:
                params.addParam("drivingSchoolId",F.drivingSchoolId);
                break;
            case GET_ARTICLE_INVEST:
                params.addParam("articleId",articleId);
                break;
            case GET_ARTICLE:
                params.addParam("drivingSchoolId",F.drivingSchoolId);
                params.addParam("articleType",87);
            case ARTICLE_DETAIL:
                params.addParam("drivingSchoolId",F.drivingSchoolId);
                params.addParam("articleType",articleType);
                break;
            case POST_MSG_SET_READ:
                params.addParam("msgId",msgId);
                break;
            case GET_POST_UNREAD_XCYH:
                break;
            case GET_POST_DETAIL:
                // The headline post is requested by category with an empty post id.
                params.addParam("postId","");
                params.addParam("categoryId","zhongdashixiang");
                break;
            case GET_POST_LIST_AFTER:
                // Each of the three tab lists is the same request with a different category:
                // "XueCheYiHou" for the after-learning tab, "KeMuXueXi" for must-see and
                // "jiao_xue_shi_pin" for teaching videos.
                params.addParam("categoryId","XueCheYiHou");
                break;
            case GET_POST_LIST_BI_KAN:
                params.addParam("categoryId","KeMuXueXi");
                break;
            case GET_POST_LIST_JIAOXUE:
                params.addParam("categoryId","jiao_xue_shi_pin");
                break;
            case POST_GUIDE_FETCHCONTENT:
                params.addParam("todo",currentTodo.getTodo());
                params.addParam("todoContent",currentTodo.getTodoContent());
                break;
            case POST_GUIDE_FETCHLOCATION:
                params.addParam("todo",currentTodo.getTodo());
                params.addParam("todoContent",currentTodo.getTodoContent());
                break;
            case GET_DRIVING_SCHOOL_DETAIL:
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case GET_NEWS_LIST:
                params.addParam("drivingSchoolId",F.drivingSchoolId);
                // First page of up to ten news items of the type held in articleType, starting
                // from an empty cursor.
                params.addParam("takeCount",10);
                params.addParam("takenId","");
                params.addParam("articleType",articleType);
                break;
            case ADD_VISIT_COUNT:
                params.addParam("postId",postId);
            case GET_EVAL_TYPE:
                params.addParam("fchrEvalTargetID",fchrEvalTargetID);
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                break;
            case SUBMIT_EVAL:
                params.addParam("appID","dfssandroid");
                params.addParam("fchrEvalClass",fchrEvalClass);
                params.addParam("fchrMsg",fchrMsg);
                params.addParam("fchrDatingCarID",fchrDatingCarID);
                params.addParam("evalJson",evalJson);
                params.addParam("fchrEvalTargetID",fchrEvalTargetID);
                params.addParam("fchrCoachID",fchrCoachID);
                break;
            case COURSE_LIVE_START:
                params.addParam("subjectId",subjectId);
                break;
            case CAR_VISIT_ADD:
                params.addParam("drivingSchoolId", F.drivingSchoolId);
                params.addParam("from",source);
                // Cleared once added, so one deep link reports its source with at most one visit
                // request.
                source = null;
                break;
        }
        loadData(params);
    }
    private void showSelCityDialog() {
        // FIRST_START is cleared before the dialog opens, so the first-start prompt shows at most
        // once, even when it is dismissed.
        editor.putBoolean("FIRST_START",false);
        editor.commit();

        if (!isSelect){
            final MyNoTipsDialog dialog = new MyNoTipsDialog(mContext);
            dialog.show();
            dialog.setClicklistener(new MyNoTipsDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // 确定
                    F.isChangeSchoolCity = true;
                    // Confirm: the school list reply opens the picker, and the pick returns
                    // through onDrivingSchoolPick.
                    loadData(API.DRIVING_SCHOOL_OPTIONS_AOTO, true);
                }

                @Override
                public void doCancel() {
                    // 取消
                    RxPermissions rxPermissions = new RxPermissions(getActivity());

                    // Cancel: locating needs coarse and fine location; granted is true only when
                    // both are granted, and only then does initLocation start the client.
                    rxPermissions.request( Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                        if(granted){
                            initLocation();
                        }else{
                            showToast("定位权限授权失败，请到设置里开启权限");
                        };
                    });

                }

                @Override
                public void setIsSelect(boolean isSelect) {
                    //checkbox返回是否选中状态
                    if (isSelect){
                        showToast("3");
                    }else{
                        showToast("4");
                    }
                }
            });
        }
    }

    protected void initLocation() {
        // Privacy consent is set before the client is built, as the Baidu location SDK expects;
        // the constructor and setup sit in the try block.
        LocationClient.setAgreePrivacy(true);
        //声明LocationClient类
        try {
            mLocClient = new LocationClient(getContext());
            //注册监听函数
            mLocClient.registerLocationListener(this);
            //配置定位SDK各配置参数，比如定位模式、定位时间间隔、坐标系类型等
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置高精度定位模式
            // bd09ll asks for Baidu's own latitude and longitude coordinates, which is what
            // F.latitude and F.longitude receive and SEFAULT_DRIVING_SCHOOL sends.
            option.setCoorType("bd09ll");//返回百度经纬度坐标
            // Asks for a fix every 5000 ms, but onReceiveLocation stops the client after the first
            // non-null result, so each call normally yields one fix.
            option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
            option.setIsNeedAddress(true);
            mLocClient.setLocOption(option);
            mLocClient.start();


        }catch (Exception e){
            // Any exception while building or starting the client ends in the toast asking the
            // user to turn on location.
            showToast("请打开位置信息");
            e.printStackTrace();
        }
    }

    /**
     * Entry point for every reply: a null reply is dropped, otherwise the case for api parses the
     * JSON with fromJson into that API's result class. Inside a case, return and break both end
     * handling, since nothing follows the switch.
     */
    @Override
    protected void disposeResult(API api, String resultStr) {
        if (resultStr == null){
            return;
        }
        switch (api) {
            case GET_NEWS_LIST:
                // Opens the procedure page only when the first news item has a non-empty video
                // URL; no data, no items or no video gives the under-construction toast. The page
                // receives articleType, not the URL.
                ResultGetArticleList resultGetArticleList = fromJson(resultStr, ResultGetArticleList.class);
                if(!resultGetArticleList.isSuccess()){
                    showToast(resultGetArticleList.getFriendlyMessage());
                    return;
                }
                if (resultGetArticleList.getData() != null && !resultGetArticleList.getData().equals("")){
                    if (resultGetArticleList.getData().getNews().size()>0){
                        videoUrl = ((News) resultGetArticleList.getData().getNews().get(0)).getVideoUrl();
                        if (videoUrl != null && videoUrl != ""){
                            Bundle bundlePre = new Bundle();
                            bundlePre.putInt("article_type",articleType);
                            switchActivity(PrepareProcedureActivity.class,bundlePre);
                        }else{
                            showToast("正在建设中");
                        }
                    }else{
                        showToast("正在建设中");
                    }
                }else{
                    showToast("正在建设中");
                }

                break;
            case GET_EVAL_TYPE: //获取评教标签
                ResultEvalType resultEvalType = fromJson(resultStr, ResultEvalType.class);
                if(!resultEvalType.isSuccess()){
                    return;
                }
                evalTypes = new ArrayList<>();
                evalTypes = resultEvalType.getData().getEvalTypes();
                // coachByStu comes from the earlier EVALUATION_IF_HAVE_NEW reply, which is what
                // sent this request.
                showEvaDialog(evalTypes,coachByStu);
                break;
            case SUBMIT_EVAL:
                Result resultEva = fromJson(resultStr, Result.class);
                // The server message is kept in content even on failure; a failure leaves the
                // dialog open so the user can try again.
                content = "" + resultEva.getFriendlyMessage();
                if (!resultEva.isSuccess()) {
                    return;
                }
                evaDialog.dismiss();
                // This fragment also receives the event and, for a logged-in user, reloads the
                // unread important messages.
                EventBus.getDefault().post(new RefreshEvalutingMsgEvent());
                break;
            case EVALUATION_IF_HAVE_NEW:
                ResultEvaluationIfHaveNew resultEvaluationIfHaveNew = fromJson(resultStr, ResultEvaluationIfHaveNew.class);
                // Prompts only when the server asks for the popup and lists at least one coach.
                // The first coach's fields become the evaluation target, GET_EVAL_TYPE then
                // fetches the tags, and its reply opens the dialog.
                if (resultEvaluationIfHaveNew.getData() != null && resultEvaluationIfHaveNew.getData().getPopupEval()&&resultEvaluationIfHaveNew.getData().getCoachByStus().size()>0){
                    coachByStu = resultEvaluationIfHaveNew.getData().getCoachByStus();
                    fchrEvalTargetID = coachByStu.get(0).getFchrEvalTargetID();
                    fchrLessonName = coachByStu.get(0).getFchrLessonName();
                    fdtmTraining = coachByStu.get(0).getFdtmTraining();
                    fchrPhoto = coachByStu.get(0).getFchrPhoto();
                    fchrDepartmentName = coachByStu.get(0).getFchrDepartmentName();
                    fchrCoachName = coachByStu.get(0).getFchrCoachName();
                    fchrEvalClass = coachByStu.get(0).getFchrEvalClass();
                    fchrDatingCarID = coachByStu.get(0).getFchrDatingCarID();
                    fchrCoachID= coachByStu.get(0).getFchrCoachID();
                    loadData(API.GET_EVAL_TYPE,false);
                }
                break;
            case GET_DRIVING_SCHOOL_DETAIL:
                ResultGetSchoolDetail resultGetSchoolDetail = fromJson(resultStr, ResultGetSchoolDetail.class);
                if (!resultGetSchoolDetail.isSuccess()) {
                    showToast(resultGetSchoolDetail.getFriendlyMessage());
                    return;
                }
                // No data or an empty URL hides the floating button and clears the URL, so a
                // school without service support does not keep the previous school's link.
                if (resultGetSchoolDetail.getData() == null){
                    mFloatRiskBtn.setVisibility(View.GONE);
                    customerServiceUrl = "";
                    break;
                }
                if (TextUtils.isEmpty(resultGetSchoolDetail.getData().getCustomerServiceUrl())){
                    mFloatRiskBtn.setVisibility(View.GONE);
                    customerServiceUrl = "";
                }else{
                    mFloatRiskBtn.setVisibility(View.VISIBLE);
                    customerServiceUrl = resultGetSchoolDetail.getData().getCustomerServiceUrl();
                }
                break;
            case POST_GUIDE_FETCHLOCATION:
                ResultGuideFetchLocation resultGuideFetchLocation = fromJson(resultStr, ResultGuideFetchLocation.class);
                if (!resultGuideFetchLocation.isSuccess()) {
                    return;
                }
                Bundle bundle1 = new Bundle();
                // Coordinates and address of the to-do place; nextPageTital, set from the to-do
                // name by the tap, becomes the base name shown on the map page.
                bundle1.putDouble("latitude", resultGuideFetchLocation.getData().getLatitude());
                bundle1.putDouble("longitude", resultGuideFetchLocation.getData().getLongitude());
                bundle1.putString("address", resultGuideFetchLocation.getData().getLocationName());
                bundle1.putString("trainingBaseName",nextPageTital);
                switchActivity(MapGoActivity.class, bundle1);
                break;
            case POST_GUIDE_FETCHCONTENT:
                ResultGuideFetchContent resultGuideFetchContent = fromJson(resultStr, ResultGuideFetchContent.class);
                if (!resultGuideFetchContent.isSuccess()) {
                    return;
                }

                if (todoType == 4) {
                    //打开内容页
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    intent.setClass(getActivity(), TbsActivity.class);
                    bundle.putString("link_title", resultGuideFetchContent.getData().getTitle());
                    bundle.putString("link_url", resultGuideFetchContent.getData().getContent());
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (todoType == 5) {
                    //打电话
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + resultGuideFetchContent.getData().getContent()));
                    startActivity(intent);
                }
                break;
            case GET_GUIDE_TODOLIST:
                ResultToDoList resultToDoList = fromJson(resultStr, ResultToDoList.class);
                if (!resultToDoList.isSuccess()) {
                    return;
                }

                // Replaces the to-do rows with the reply's items and hides the list when none
                // remain.
                List<ResultToDoList.Data.Items> listItem = resultToDoList.getData().getItems();
                toDoItemList.clear();
                if (listItem.size() > 0) {
                    toDoItemList.addAll(listItem);
                }
                toDoAdapter.notifyDataSetChanged();
                to_do_list.setVisibility(toDoItemList.size() > 0 ? View.VISIBLE : View.GONE);
                break;
            case GET_USER_IF_GRADUATED:
                ResultIfGraduated ifGraduated = fromJson(resultStr, ResultIfGraduated.class);
                ifGraduated.isSuccess();
                if (ifGraduated.getData() != null){
                    // For a graduate the pre-graduation section is hidden, the first tab made
                    // invisible and the second tab checked, which fires the tab listener and shows
                    // the after-learning list. A non-graduate gets the section and tab shown, and
                    // the checked tab is left as it is.
                    layout_biye_gone.setVisibility(ifGraduated.getData().isIsGraduated() == true ? View.GONE : View.VISIBLE);
                    rb1.setVisibility(ifGraduated.getData().isIsGraduated() == true ? View.INVISIBLE : View.VISIBLE);
                    if (ifGraduated.getData().isIsGraduated() == true){
                        rb2.setChecked(true);
                    }
                }
                break;
            case GET_POST_UNREAD_XCYH:
                ResultUnreadPostXCYH unreadPostXCYH = fromJson(resultStr, ResultUnreadPostXCYH.class);
                if (!unreadPostXCYH.isSuccess()) {
                    return;
                }
                // Posted either way, so subscribers can both show and hide their unread marker.
                if (unreadPostXCYH.getData().isExistUnread()){
                    EventBus.getDefault().post(new ShowPostMsgEvent(true));
                }else {
                    EventBus.getDefault().post(new ShowPostMsgEvent(false));
                }
                break;
            case GET_POST_LIST_BI_KAN:
                ResultGetAfterListByCategory resultGetListBiKan = fromJson(resultStr, ResultGetAfterListByCategory.class);
                if (!resultGetListBiKan.isSuccess()) {
                    return;
                }
                List<ResultGetAfterListByCategory.Data.Items> bikanListItem = resultGetListBiKan.getData().getItems();
                // A successful reply always refreshes the cached list, but it reaches the screen
                // only while the must-see tab is active; otherwise the tab listener copies it on
                // the next switch.
                biKanList.clear();
                if (bikanListItem.size()>0){
                    biKanList.addAll(bikanListItem);
                }
                if (biKanAdapter != null && myListViewBiKan != null) {
                    if (isBiKan == true){
                        commonList.clear();
                        commonList.addAll(biKanList);
                        biKanAdapter.notifyDataSetChanged();
                        if (commonList.size() == 0)
                            footView.setVisibility(View.GONE);
                        else
                            footView.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case GET_POST_DETAIL:
                ResultPostDetail resultPostDetail = fromJson(resultStr, ResultPostDetail.class);
                // A failed reply clears the headline too, which hides the box.
                if (!resultPostDetail.isSuccess()){
                    htmlMassage = "";
                    initHtml();
                    return;
                }
                if (resultPostDetail.getData() != null){
                    htmlMassage = resultPostDetail.getData().getContent();
                }else{
                    htmlMassage = "";
                }
                initHtml();
                break;
            case GET_POST_LIST_AFTER:
                ResultGetAfterListByCategory resultGetListAfter = fromJson(resultStr, ResultGetAfterListByCategory.class);
                if (!resultGetListAfter.isSuccess()) {
                    return;
                }
                List<ResultGetAfterListByCategory.Data.Items> afListItem = resultGetListAfter.getData().getItems();
                // Cached the same way: copied into commonList only while the after-learning tab is
                // active.
                afterList.clear();
                if (afListItem.size()>0){
                    afterList.addAll(afListItem);
                }
                if (isAfter == true){
                    commonList.clear();
                    commonList.addAll(afterList);
                    biKanAdapter.notifyDataSetChanged();
                    if (commonList.size() == 0)
                        footView.setVisibility(View.GONE);
                    else
                        footView.setVisibility(View.VISIBLE);
                }
                break;
            case GET_POST_LIST_JIAOXUE:
                ResultGetAfterListByCategory resultGetListJiaoXue = fromJson(resultStr, ResultGetAfterListByCategory.class);
                if (!resultGetListJiaoXue.isSuccess()) {
                    return;
                }
                List<ResultGetAfterListByCategory.Data.Items> jxListItem = resultGetListJiaoXue.getData().getItems();
                // Cached the same way: copied into commonList only while the teaching-video tab is
                // active.
                jiaoXueList.clear();
                if (jxListItem.size()>0){
                    jiaoXueList.addAll(jxListItem);
                }
                if (isJiaoXue){
                    commonList.clear();
                    commonList.addAll(jiaoXueList);
                    biKanAdapter.notifyDataSetChanged();
                    if (commonList.size() == 0)
                        footView.setVisibility(View.GONE);
                    else
                        footView.setVisibility(View.VISIBLE);
                }
                break;
            case CAR_APPT_CHECK:
                ResultCarApptCheck resultCarApptCheck = fromJson(resultStr, ResultCarApptCheck.class);
                // Not yet bound to a school record: the settle page opens with bindScenario 1.
                // Success opens the plan page, and any other failure opens nothing.
                if (resultCarApptCheck.isNotPostRelatedInfo()) {
                    //未认证
                    Bundle bundle4 = new Bundle();
                    bundle4.putInt("bindScenario", 1);
                    switchActivity(StudentSettleActivity.class, bundle4);
                } else if (resultCarApptCheck.isSuccess()){
                    resultCarApptCheck.getData();
                    switchActivity(StudentPlanActivity.class, null);
                }
                break;
            case GET_APPINDEX_SLIDEVIDEOS:
                ResultGetVideoSlides resultGetVideos = fromJson(resultStr, ResultGetVideoSlides.class);
                if (!resultGetVideos.isSuccess()){
                    return;
                }
                // Appended rather than replaced, so each successful reply adds its items to mList.
                List<ResultGetVideoSlides.Data.Items> list = resultGetVideos.getData().getItems();
                if (list.size()>0){
                    mList.addAll(list);
                    mList.size();
                }
                break;
            case POST_SCHOOLINFO_CHECK:
                Result result = fromJson(resultStr, Result.class);
                // Status 0 means the student is verified, and bindScenario picks the page: 7 the
                // training list, 8 the teaching log, 10 the service page; any other value opens
                // nothing. Any other status opens the settle page carrying the same bindScenario.
                if (result.getStatus() == 0) {
                    // 0: 已认证,可进行后续操作
                    if (bindScenario == 7) {
                        switchActivity(CarToTrainListActivity.class, null);
                    } else if (bindScenario == 8) {
                        switchActivity(TeachingLogActivity.class, null);
                    } else if (bindScenario == 10) {
                        goToService();
                    }
                    return;
                }
                // 未认证
                Bundle bundle = new Bundle();
                bundle.putInt("bindScenario", bindScenario);
                switchActivity(StudentSettleActivity.class, bundle);
                break;
            case BANNER_LIST:
                ResultBannerList resultList = fromJson(resultStr, ResultBannerList.class);
                if (!resultList.isSuccess()) {
                    return;
                }
                List<Banner> data = resultList.getData().getBanners();
                // INDEX fills the home banner. One banner is shown in the static ImageView while
                // the carousel is still fed but hidden; two or more use the carousel. An empty
                // list clears the carousel, and any exception from feeding it the empty list is
                // caught and printed.
                if (displayPosition == BannerDisplayPosition.INDEX.getPosition()) {
                    if (data.size() > 0) {
                        bannerList.clear();
                        bannerList.addAll(data);
                        if (bannerList.size() == 1) {
                            banner.setSource(bannerList).startScroll();
                            //普通图片组件来显示
                            ImageLoaderUtil.display(mContext, bannerList.get(0).getImgUrl(),iv_banner,options);
                            iv_banner.setVisibility(View.VISIBLE);
                            banner.setVisibility(View.GONE);
                        } else {
                            //banner 组件
                            banner.setSource(bannerList).startScroll();
                            iv_banner.setVisibility(View.GONE);
                            banner.setVisibility(View.VISIBLE);
                        }
                    } else {
                        try{
                            bannerList.clear();
                            banner.setSource(bannerList).startScroll();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                } else if (displayPosition == BannerDisplayPosition.FASHION.getPosition()) {
                    if (data != null && data.size() != 0) {
                        switchActivity(FashionActivity.class, null);
                        displayPosition = BannerDisplayPosition.INDEX.getPosition();
                    } else {
                        showToast("正在建设中");
                    }
                } else if (displayPosition == BannerDisplayPosition.RECOMMEND.getPosition()) {
                    if (data != null && data.size() != 0) {
                        switchActivity(RecommentGetGiftActivity.class, null);
                        displayPosition = BannerDisplayPosition.INDEX.getPosition();
                    } else {
                        showToast("正在建设中");
                    }

                } else if (displayPosition == BannerDisplayPosition.LADDER.getPosition()) {
                    if (data != null && data.size() != 0) {
                        // For the partner-training tile, a first banner link containing "http"
                        // opens the ladder page, and any other non-null text is shown as a toast;
                        // a null link does neither. Example: a link holding plain text pops up
                        // that text.
                        String detailLink = resultList.getData().getBanners().get(0).getDetailLink();
                        if (detailLink != null && detailLink.contains("http")){
                            switchActivity(LadderPublicActivity.class, null);
                        }else if(detailLink != null && !detailLink.contains("http")){
                            showToast(detailLink);
                        }
                        displayPosition = BannerDisplayPosition.INDEX.getPosition();
                    } else {
                        // No banners here falls back to the merchant list of type
                        // ClubPartnerTraining, whose single-merchant reply opens
                        // ClubPartnerActivity.
                        MerchantType = MerchantCategoryType.ClubPartnerTraining;
                        loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,false);
                    }

                } else if (displayPosition == BannerDisplayPosition.OUTSELL.getPosition()) {
                    if (data != null && data.size() != 0) {
                        switchActivity(OutDoorSellActivity.class, null);
                        displayPosition = BannerDisplayPosition.INDEX.getPosition();
                    } else {
                        showToast("正在建设中");
                    }
                }

                break;
            case GET_ENROLLMENTORDERS:
                EnrollmentOrders enrollmentOrders = fromJson(resultStr, EnrollmentOrders.class);
                // Missing data shows the server's message. An empty history opens the car choice,
                // and any history opens the order list.
                if (enrollmentOrders.getData() == null) {
                    showToast(enrollmentOrders.getFriendlyMessage());
                    return;
                }
                List<?> resultList1 = enrollmentOrders.getData().getEnrollmentHistorys();
                if (resultList1.size() == 0) {
                    switchActivity(CarChooseActivity.class, null);
                } else if (resultList1.size() >= 1) {
                    switchActivity(EnrollmentOrdersActivity.class, null);
                }
                break;
            case TAKING_BUS_QRCODE:
                ResultBusQrCode resultBusQrCode = fromJson(resultStr, ResultBusQrCode.class);
                if (!resultBusQrCode.isSuccess()) {
                    showToast(resultBusQrCode.getFriendlyMessage());
                    return;
                }
                // The QR page opens only when the reply holds a non-empty code.
                if (!TextUtils.isEmpty(resultBusQrCode.getData().getQrCode())) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("bus_code", resultBusQrCode.getData().getQrCode());
                    Intent intent = new Intent(getActivity(), BusQrCodeActivity.class);
                    intent.putExtras(bundle2);
                    startActivity(intent);
                }
                break;
            case GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE:
                ResultGetMerchantByType resultGetMerchantByType = fromJson(resultStr, ResultGetMerchantByType.class);
                if (!resultGetMerchantByType.isSuccess()) {
                    return;
                }
                List<ResultGetMerchantByType.Data> merchantData = resultGetMerchantByType.getData();
                // Routes by merchant count: null or none gives the toast. Exactly one opens the
                // rental or partner page for those two types, and for any other type looks up that
                // merchant's goods categories. Two or more open the merchant list, titled by
                // setNextPageTital.
                if (merchantData == null) {
                    showToast("正在建设中");
                    return;
                }
                if (merchantData.size() == 1) {
                    //租车和陪练直接进入对应商户页
                    if (MerchantType == MerchantCategoryType.CarRental) {
                        merchantId = resultGetMerchantByType.getData().get(0).getMerchantId();
                        Bundle bundle6 = new Bundle();
                        bundle6.putInt("merchantId",merchantId);
                        switchActivity(CarTenancyActivity.class,bundle6);
                    } else if (MerchantType == MerchantCategoryType.ClubPartnerTraining) {
                        merchantId = resultGetMerchantByType.getData().get(0).getMerchantId();
                        Bundle bundle6 = new Bundle();
                        bundle6.putInt("merchantId",merchantId);
                        switchActivity(ClubPartnerActivity.class,bundle6);
                    } else {
                        merchantId = merchantData.get(0).getMerchantId();
                        loadData(API.GET_MERCHANT_GOODS_CATEGORY,true);
                    }
                } else if (merchantData.size() == 0) {
                    showToast("正在建设中");
                } else {
                    setNextPageTital();
                    Bundle bundle5 = new Bundle();
                    bundle5.putInt("MerchantType",MerchantType);
                    bundle5.putString("merchant_title",nextPageTital);
                    switchActivity(MerchantActivity.class,bundle5);
                }
                break;
            case GET_USER_LEARNSTATUS:
                ResultLearnStatus userLearnStatus = fromJson(resultStr, ResultLearnStatus.class);
                // Status 0 needs nothing more; any other status opens the settle page with
                // bindScenario 8.
                if (userLearnStatus.getStatus() == 0) {
                    return;
                }
                Bundle bundle3 = new Bundle();
                bundle3.putInt("bindScenario",8);
                switchActivity(StudentSettleActivity.class,bundle3);
                break;
            case GET_MERCHANT_GOODS_CATEGORY:
                ResultMerchantCategoryList resultMerchantCategoryList = fromJson(resultStr, ResultMerchantCategoryList.class);
                if (!resultMerchantCategoryList.isSuccess()) {
                    return;
                }
                List<ResultMerchantCategoryList.Items> cateItems = resultMerchantCategoryList.getData().getItems();
                // The category count picks the next step. Zero keeps the merchant-type title and
                // one takes the category's name, both then loading goods directly; two or more
                // open the shop page that lists the categories.
                if (cateItems.size() == 0) {
                    setNextPageTital();
                    loadData(API.POST_GOODS_LIST,false);
                } else if (cateItems.size() == 1) {
                    nextPageTital = cateItems.get(0).getCategoryName();
                    loadData(API.POST_GOODS_LIST,false);
                } else if (cateItems.size() > 1) {
                    setNextPageTital();
                    Bundle bundle5 = new Bundle();
                    bundle5.putInt("merchant_id",merchantId);
                    bundle5.putString("merchant_title",nextPageTital);
                    switchActivity(SchoolShopActivity.class,bundle5);
                }
                break;
            case POST_GOODS_LIST:
                ResultGoodsList resultGoodsList = fromJson(resultStr, ResultGoodsList.class);
                if (!resultGoodsList.isSuccess()) {
                    return;
                }
                List<Items> items = resultGoodsList.getData().getItems();
                // With two goods requested per page: none gives a toast, one opens that item's
                // details with its goods id and order type, and two open the category page titled
                // by setNextPageTital.
                if (items.size() < 1) {
                    showToast("暂无商品");
                } else if (items.size() == 1) {
                    Bundle bundle7 = new Bundle();
                    bundle7.putInt("merchant_id",merchantId);
                    bundle7.putString("goods_id",items.get(0).getGoodsId());
                    bundle7.putInt("merchant_order_type",items.get(0).getMerchantOrderType());
                    switchActivity(MerchandiseDetailsActivity.class,bundle7);
                } else if (items.size() == 2 || items.size() == 0) {
                    setNextPageTital();
                    Bundle bundle8 = new Bundle();
                    bundle8.putInt("merchant_id",merchantId);
                    bundle8.putString("category_name",nextPageTital);
                    switchActivity(GoodsClasssificationActivity.class,bundle8);
                }
                break;
            case SEFAULT_DRIVING_SCHOOL:
                ResultGetCitySchool resultGetCitySchool = fromJson(resultStr, ResultGetCitySchool.class);
                if (!resultGetCitySchool.isSuccess()) {
                    showToast(resultGetCitySchool.getFriendlyMessage());
                    return;
                }
                // The located school goes into the school* fields, while the cached choice is read
                // from preferences, with "北京" and id 1 as defaults when nothing was saved.
                schoolName = resultGetCitySchool.getData().getSchoolName();
                schoolId = resultGetCitySchool.getData().getDrivingSchoolId();
                schoolCity = resultGetCitySchool.getData().getCity();
                schoolServicePhone = resultGetCitySchool.getData().getServicePhone();
                schoolServicePhoneIcon = resultGetCitySchool.getData().getServicePhoneIcon();
                //----------
                drivingSchoolName = sp.getString("SCHOOL_NAME","北京");
                drivingSchoolCityName = sp.getString("CITY_NAME","北京");
                drivingSchoolId = sp.getLong("SCHOOL_ID",1);
                cacheLocationCity = sp.getString("LOCATION_CITY","北京");
                servicePhone = sp.getString("SERVICE_PHONE", F.servicePhone);
                servicePhoneIcon = sp.getString("SERVICE_PHONE_ICON", F.servicePhoneIcon);

                // A located school triggers the switch prompt only when the cached LOCATION_CITY
                // differs from the current city and the cached school name also differs from the
                // located one. Example: cached city A with school X, now in city B where the
                // server proposes Y: the prompt shows. Back in A, or with X proposed, the cached
                // school is applied silently.
                if (schoolName != null && "" != schoolName){
                    if (!cacheLocationCity.equals(F.lbsCity) && !drivingSchoolName.equals(schoolName)){
                        //缓存定位的城市跟当前定位的城市不一致  且缓存学校名与定位学校名不一致
                        //跳出提示
                        showReDialog();
                    }else {
                        //缓存信息
                        F.drivingSchoolName = drivingSchoolName;
                        // The cached school becomes the active one in F, in the live-class module
                        // and in the header. Integer.parseInt of the long id as text throws for
                        // ids above Integer.MAX_VALUE.
                        F.drivingSchoolId = drivingSchoolId;
                        F.drivingSchoolCityName = drivingSchoolCityName;
                        F.servicePhone = servicePhone;
                        F.servicePhoneIcon = servicePhoneIcon;
                        //初始化liveclass的学校id为选中的id
                        FD.INSTANCE.setSchoolId1(Integer.parseInt(""+drivingSchoolId));
                        //设置控件
                        ImageLoaderUtil.display(mContext, servicePhoneIcon,menu_right_title,optionsPhone);
                        menu_right_title.setVisibility(servicePhoneIcon.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                        tvCity.setText(drivingSchoolName);
                        getCustomerServiceUrl();
                    }

                    // The current city is saved whichever branch ran, so the prompt does not come
                    // back while the user stays in this city.
                    editor.putString("LOCATION_CITY",F.lbsCity);
                    editor.commit();
                }else{
                    // No located school name: the cached choice is applied as it is, and the
                    // current city saved.
                    tvCity.setText(drivingSchoolName);
                    ImageLoaderUtil.display(mContext,servicePhoneIcon,menu_right_title,optionsPhone);
                    menu_right_title.setVisibility(servicePhoneIcon.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                    //加载缓存信息
                    F.drivingSchoolId = drivingSchoolId;
                    FD.INSTANCE.setSchoolId1(Integer.parseInt(""+drivingSchoolId));
                    F.drivingSchoolCityName = drivingSchoolCityName;
                    F.drivingSchoolName = drivingSchoolName;
                    FD.INSTANCE.setSchoolId1(Integer.parseInt(""+drivingSchoolId));
                    F.servicePhone = servicePhone;
                    F.servicePhoneIcon = servicePhoneIcon;

                    editor.putString("LOCATION_CITY",F.lbsCity);
                    editor.commit();
                    getCustomerServiceUrl();
                }
                break;
            case DRIVING_SCHOOL_OPTIONS_AOTO:
                ResultGetDrivingSchools result1 = fromJson(resultStr, ResultGetDrivingSchools.class);
                if (!result1.isSuccess()){
                    showToast(result1.getFriendlyMessage());
                    return;
                }
                // Kept for onItemClick as well; a pick in the picker comes back through
                // onDrivingSchoolPick.
                listDrivingSchool = result1.getData().getDrivingSchools();
                mDrivingSchoolPickerView.setDrivingSchools(listDrivingSchool);
                mDrivingSchoolPickerView.show();
                break;
            case GET_GOODS_INSURANCESKUS:
                ResultInsuranceSkus resultInsuranceSkus = fromJson(resultStr, ResultInsuranceSkus.class);
                if (!resultInsuranceSkus.isSuccess()) {
                    return;
                }
                // Insurance opens only when a merchant with a non-zero id exists and at least one
                // of the addition, business or compulsory SKU lists is non-empty.
                if (resultInsuranceSkus.getData() == null || resultInsuranceSkus.getData().getMerchantInfo().getMerchantId() == 0) {
                    showToast("正在建设中");
                    return;
                } else if (resultInsuranceSkus.getData().getAddition().getSkus().size() == 0
                        && resultInsuranceSkus.getData().getBusiness().getSkus().size() == 0
                        && resultInsuranceSkus.getData().getCompulsion().getSkus().size() == 0) {
                    showToast("正在建设中");
                    return;
                }
                switchActivity(CarInsureActivity.class,null);
                break;
            case GET_ZONE_LIST:
                ResultZone resultZone = fromJson(resultStr, ResultZone.class);
                // A failed reply shows its message and stops there.
                if (!resultZone.isSuccess()) {
                    showToast(resultZone.getFriendlyMessage());
                    return;
                }
                // One or more zones open the campus navigation page.
                if (resultZone.getData().getItems().size() > 0) {
                    switchActivity(SchoolNavigationHomePageActivity.class,null);
                } else {
                    showToast("正在建设中");
                }
                break;
            case GET_ARTICLE_INVEST:
                ResultArticle resultArticle =  fromJson(resultStr, ResultArticle.class);
                if(!resultArticle.isSuccess()){
                    showToast(resultArticle.getFriendlyMessage());
                    return;
                }
                if (resultArticle.getData() != null && !resultArticle.getData().equals("")){
                    // flag picks the live state: 1 and 3 open the flagImg link in a web page, or
                    // toast "not started" and "ended" when it is empty; 2 treats the article as a
                    // video; any other flag does nothing.
                    if (resultArticle.getData().getFlag() == 1){
                        if (resultArticle.getData().getFlagImg() != null && resultArticle.getData().getFlagImg() != ""){
                            switchDetailWeb(resultArticle.getData().getTitle(),resultArticle.getData().getFlagImg());
                        }else{
                            showToast("直播暂未开始");
                        }

                    }else if (resultArticle.getData().getFlag() == 3){
                        if (resultArticle.getData().getFlagImg() != null && resultArticle.getData().getFlagImg() != ""){
                            switchDetailWeb(resultArticle.getData().getTitle(),resultArticle.getData().getFlagImg());
                        }else{
                            showToast("直播已结束");
                        }

                    }else if (resultArticle.getData().getFlag() == 2){
                        videoUrl = resultArticle.getData().getVideoUrl();
                        if (videoUrl != null && videoUrl != ""){
                            noVideoUrl = false;
                            // The assignment inside the condition sets isNoLineVideoUrl: a URL
                            // with neither "http:" nor "https" is not played and is later shown as
                            // toast text. Example: "abc" gives true and the toast "abc"; a URL
                            // starting with https gives false and the article fields are copied
                            // for the player.
                            if (isNoLineVideoUrl = !videoUrl.contains("http:") && !videoUrl.contains("https")){

                            }else{
                                link_title = resultArticle.getData().getTitle();
                                link_url = videoUrl;
                                articleId = resultArticle.getData().getArticleId();
                                articleTypeLine = resultArticle.getData().getArticleType();
                                content = resultArticle.getData().getContent();
                                shareTitle = resultArticle.getData().getSharedData().getTitle();
                                shareCoverImg = resultArticle.getData().getSharedData().getCoverImg();
                                shareContent = resultArticle.getData().getSharedData().getContent();
                                shareLink = resultArticle.getData().getSharedData().getLink();
                                praisedCountTxt = resultArticle.getData().getPraisedCountTxt();
                                isNoLineVideoUrl = false;
                            }

                        }else{
                            noVideoUrl = true;
                        }
                        // Exactly one outcome: the raw text as a toast, the no-content toast, or
                        // VideoLiveActivity with the copied article and share fields.
                        if (isNoLineVideoUrl){
                            showToast(videoUrl);
                        }else if (noVideoUrl){
                            showToast("暂无内容");
                        }else {
                            Bundle bundle7 = new Bundle();
                            bundle7.putString("link_url", link_url);
                            bundle7.putString("link_title", link_title);
                            bundle7.putString("content", content);
                            bundle7.putInt("articleId", articleId);
                            bundle7.putInt("articleType", articleTypeLine);
                            bundle7.putString("shareTitle", shareTitle);
                            bundle7.putString("shareCoverImg", shareCoverImg);
                            bundle7.putString("shareContent", shareContent);
                            bundle7.putString("shareLink", shareLink);
                            bundle7.putString("praisedCountTxt", praisedCountTxt);
                            Intent intent = new Intent(getActivity(), VideoLiveActivity.class);
                            intent.putExtras(bundle7);
                            startActivity(intent);
                        }
                    }
                }else{
                    return;
                }
                break;
            case GET_ARTICLE:
                ResultArticle resultArticle2 =  fromJson(resultStr, ResultArticle.class);
                // Only a failure is acted on; a success does nothing more.
                if(!resultArticle2.isSuccess()){
                    showToast(resultArticle2.getFriendlyMessage());
                    return;
                }
                break;
            case ARTICLE_DETAIL:
                ResultArticle resultArticle1 =  fromJson(resultStr, ResultArticle.class);
                // A failure shows its message but still goes on to the data check below.
                if(!resultArticle1.isSuccess()){
                    showToast(resultArticle1.getFriendlyMessage());
                }
                if (resultArticle1.getData() == null){
                    showToast("暂无数据！");
                    return;
                }
                Intent intent1;
                Bundle bundle7 = new Bundle();
                intent1 = new Intent();
                intent1.setClass(getActivity(), TbsActivity.class);
                bundle7.putString("link_title", resultArticle1.getData().getTitle());
                // articleType was set by the tap: 84 opens the redirect URL with sharing on; 87
                // shows the service-phone dialog with content as the service hours and opens no
                // page; any other type, such as 85, needs non-null content and uses it as the page
                // URL.
                if (articleType == 84){
                    bundle7.putString("link_url", resultArticle1.getData().getRedirectUrl());
                    bundle7.putBoolean("Can_Share", true);
                    bundle7.putString("Share_TITLE", resultArticle1.getData().getSharedData().getTitle());
                    bundle7.putString("Share_CONTEN", resultArticle1.getData().getSharedData().getContent());
                    bundle7.putString("Share_COVERIMG", resultArticle1.getData().getSharedData().getCoverImg());
                    bundle7.putString("Share_LINK", resultArticle1.getData().getSharedData().getLink());
                }else if (articleType == 87){
                    if (resultArticle1.getData() != null && !resultArticle1.getData().equals("")){
                        showPhoneDialog(F.servicePhone,resultArticle1.getData().getContent());
                    }
                    break;
                }else {
                    if (resultArticle1.getData().getContent() == null){
                        showToast("暂无数据！");
                        return;
                    }
                    bundle7.putString("link_url", resultArticle1.getData().getContent());
                }
                bundle7.putInt("articleType", articleType);
                intent1.putExtras(bundle7);
                startActivity(intent1);
                break;
            case GET_EVALUATION_PROMPTCOUNT:
                ResultGetEvaluationPromptCount resultPromptCount =  fromJson(resultStr, ResultGetEvaluationPromptCount.class);
                if(!resultPromptCount.isSuccess()){
                    return;
                }
                this.count= resultPromptCount.getData().getTotalCount();
                EvaluatingMsgFlag evaluatingMsgFlag = new EvaluatingMsgFlag();
                evaluatingMsgFlag.setConut(count);
                // Subscribers receive the new count to update their badge.
                EventBus.getDefault().post(evaluatingMsgFlag);
                break;
            case GET_MSG_UNREAD_IMPORTANTLIST:
                ResultGetMsgUnreadImportantList resultUnread = fromJson(resultStr, ResultGetMsgUnreadImportantList.class);
                if (!resultUnread.isSuccess()) {
                    return;
                }
                if (resultUnread.getData() == null){
                    return;
                }
                unreadMsgList = resultUnread.getData().getItems();
                // Shows the first unread message. With one message only the confirm button shows;
                // with more only "next" shows, and the paging listener set in setListener takes
                // over. The first message is marked read straight away.
                if (unreadMsgList.size()>0){
                    index = 0;
                    showNewsDialog(unreadMsgList.get(0).getMsgContent());
                    if (unreadMsgList.size() == 1){
                        newsDialog.setShowButton(true);
                        newsDialog.setShowLast(false);
                        newsDialog.setShowNext(false);
                    }else{
                        newsDialog.setShowButton(false);
                        newsDialog.setShowLast(false);
                        newsDialog.setShowNext(true);

                    }
                    newsDialog.show();
                    msgId = unreadMsgList.get(0).getMsgId();
                    loadData(API.POST_MSG_SET_READ,false);
                }
                break;
            case POST_MSG_SET_READ:
                Result resultSetRead = fromJson(resultStr, Result.class);
                if(!resultSetRead.isSuccess()){
                    return;
                }
                break;
            case COURSE_LIVE_START:
                Result resultsubjectId = fromJson(resultStr, Result.class);
                resultsubjectId.isSuccess();
                break;
        }
    }
    //客服电话提示
    private void showPhoneDialog(String serviceContext,String titleTime){
        // The right button opens the dialer with the number filled in; ACTION_DIAL does not place
        // the call, so no call permission is needed.
        CustomAlertDialog dialog = new CustomAlertDialog(mContext);
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton(R.string.ok);
        dialog.setTitle("星途驾校客户服务电话");
        TextView  tView = new TextView(mContext);
        tView.setGravity(Gravity.CENTER);
        tView.setTextSize(16);
        tView.setText("服务时间：" + titleTime);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tView.setLayoutParams(lp);
        dialog.addContentView(tView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+serviceContext));
                startActivity(intent);
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.show();
    }
    //单图轮播点击
    private void clickOneBanner() {
        // Only the first banner is used. A banner that needs login sends a logged-out user to
        // login; for a logged-in one the token is appended with "&" when the link already has a
        // query and "?" when not. Example: "/a?x=1" becomes "/a?x=1&AuthToken=<token>", and "/a"
        // becomes "/a?AuthToken=<token>".
        StatService.onEvent(getContext(),"click_vod_slide", "视频轮播", 1);
        if (bannerList.size() == 0)
            return;
        Banner banner = bannerList.get(0);
        String url;
        if (banner.isNeedLogin()) {
            if (!F.isLogin()) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(intent);
                return;
            }
            String detailLink = banner.getDetailLink();
            if (detailLink.indexOf("?") != -1) {
                url = banner.getDetailLink() + "&AuthToken=" + F.mUser.getToken();
            } else {
                url = banner.getDetailLink() + "?AuthToken=" + F.mUser.getToken();
            }
        }else {
            url= banner.getDetailLink();
        }
        if  (url!= null && url!=""){
            // Share fields are written before switchBannerWeb, which reads them from the fields
            // rather than from arguments.
            shareTitle = banner.getSharedData().getTitle();
            shareContent = banner.getSharedData().getContent();
            shareCoverImg = banner.getSharedData().getCoverImg();
            shareLink = banner.getSharedData().getLink();
            switchBannerWeb(banner.getTitle(),url);
        }
    }
    //点击轮播图调起详情
    private void switchBannerWeb(String link_title, String link_url) {
        if (link_url == ""){
            return;
        }
        // Sharing is offered only when the banner has a non-empty share link.
        boolean Can_Share = shareLink != null && !shareLink.isEmpty();
        Intent intent  = new Intent(mContext,WebActivity.class);
        intent.putExtra("Can_Share",Can_Share);
        intent.putExtra("link_title",link_title);
        intent.putExtra("link_url",link_url);
        intent.putExtra("Share_TITLE",shareTitle);
        intent.putExtra("Share_CONTEN",shareContent);
        intent.putExtra("Share_COVERIMG",shareCoverImg);
        intent.putExtra("Share_LINK",shareLink);
        mContext.startActivity(intent);
    }
    //首页呈现文章
    private void initHtml() {
        // An empty headline hides the box. The HTML passes through HtmlTagUtil.replaceSpan and is
        // then rendered in compact mode by HtmlCompat, with HtmlTagHandler handling the NEW_SPAN
        // tag.
        layout_massage_content.setVisibility(htmlMassage == "" || htmlMassage == null ? View.GONE : View.VISIBLE);
        String html = HtmlTagUtil.replaceSpan(htmlMassage);
        mTvHeadlineContent.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT, null, new HtmlTagHandler(HtmlTagUtil.NEW_SPAN,getContext())));
    }
    private void initWebviewDialog(){
        WebViewDialog dialog = new WebViewDialog(getActivity());
        // A fresh dialog is built on each call and loads linkUrl.
        dialog.setContent(linkUrl);
        dialog.show();
    }

    /**
     * Only RESULT_OK continues a flow, keyed by the request code of the login started for it: 17
     * the car appointment check, 20 the learning status, 23 and 34 the school-info check with the
     * current bindScenario, 39 buying class hours, 41 the exam page. Any other result does
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 17:
                        loadData(API.CAR_APPT_CHECK,false);
                        break;
                    case 20:
                        loadData(API.GET_USER_LEARNSTATUS,true);
                        break;
                    case 23:
                        loadData(API.POST_SCHOOLINFO_CHECK,true);
                        break;
                    case 34:
                        loadData(API.POST_SCHOOLINFO_CHECK, true);
                        break;
                    case 39:
                        switchActivity(BuyClassHourNewActivity.class,null);
                        break;
                    case 41:
                        switchActivity(PrepareExamFaguiActivity.class, null);
                        break;
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Each tap either opens a page directly, sends the user to login, with a request code when
        // the flow should continue afterwards, or sets a field and sends a request whose reply
        // decides the page.
        switch (v.getId()) {
            case R.id.prepare_exam_img_avatar:
                mAct.toggle();
                break;
            case R.id.menu_right_title:
                StatService.onEvent(getActivity(),"click_safe_permanent", "安全到永久", 1);
                //获取客服电话
                articleType = 87;
                loadData(API.ARTICLE_DETAIL,true);
                break;
            case R.id.menu_img_avatar:
                EventBus.getDefault().post(new GoToMineEvent());
                break;
            case R.id.company_profile:
                StatService.onEvent(getActivity(),"click_dfss", "星途驾校", 1);
                switchActivity(CompanyProfileActivity.class,null);
                break;
            case R.id.apply_channel:
                StatService.onEvent(getActivity(),"click_enrollment", "在线报名", 1);
                if (!F.isLogin()){
                    switchActivity(CarChooseActivity.class,null);
                }else {
                    loadData(API.GET_ENROLLMENTORDERS,true);
                }
                break;
            case R.id.first_car_service:
                StatService.onEvent(getActivity(),"click_car_maintenance", "汽车修理", 1);
                switchActivity(CarServiceActivity1.class,null);
                break;
            case R.id.maintain_service:
                StatService.onEvent(getActivity(),"click_car_rental", "汽车租赁", 1);
                // The reply routes by merchant count; a single rental merchant opens
                // CarTenancyActivity.
                MerchantType = MerchantCategoryType.CarRental;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,false);
                break;
            case R.id.shuttle_bus_route:
                StatService.onEvent(getActivity(),"click_schoolbus_lines", "班车路线", 1);
                switchActivity(NearbyBusActivity.class, null);
                break;
            case R.id.get_to_train:
                StatService.onEvent(getActivity(),"click_car_train", "上车训练", 1);
                // Set before the login check: the check after a login (request 23) reads it too.
                bindScenario = 7;
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 23, null);
                    return;
                }
                // Verified students reach the training list; others land on the settle page with
                // scenario 7.
                loadData(API.POST_SCHOOLINFO_CHECK, true);
                break;
            case R.id.home_buy_class_time:
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 39, null);
                    return;
                }
                switchActivity(BuyClassHourNewActivity.class, null);
                break;
            case R.id.tv_login:
                switchActivity(LoginActivity.class,null);
                break;
            case R.id.study_need_look:
                StatService.onEvent(getActivity(),"click_learning_must_see", "学车必看", 1);
                switchActivity(AfterHomePageActivity.class, null);
                break;
            case R.id.shuttle_bus_code:
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 41, null);
                    return;
                }
                StatService.onEvent(getActivity(),"click_network_teaching", "网络授课", 1);
                switchActivity(PrepareExamFaguiActivity.class, null);
                break;
            case R.id.price_channel:
                StatService.onEvent(getActivity(),"click_real_question_bank", "全真题库", 1);
                // Unlike the network-lesson tile, this opens login without a request code, so
                // nothing continues after logging in.
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                switchActivity(PrepareExamFaguiActivity.class, null);
                break;
            case R.id.teaching_log:
                StatService.onEvent(getActivity(),"click_train_status", "教学日志", 1);
                if (!F.isLogin()) {
                    switchActivityForResult(LoginActivity.class, 34, null);
                    return;
                }
                bindScenario = 8;
                loadData(API.POST_SCHOOLINFO_CHECK, true);
                break;
            // These cases have no body and continue into tv_city, so they open the school picker too.
            case R.id.company_profile_back:
            case R.id.change_city:
            case R.id.tv_city:
                F.isChangeSchoolCity = true;
                // Fetches the school list; its reply opens the picker.
                loadData(API.DRIVING_SCHOOL_OPTIONS_AOTO, true);
                break;
            case R.id.get_to_consumption:
            case R.id.layout_school_consume:
                // The reply routes by merchant count, and setNextPageTital titles the next page as
                // restaurant.
                MerchantType = MerchantCategoryType.Restaurant;
                loadData(API.GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE,false);
                StatService.onEvent(getActivity(),"click_campus_consumption", "校园消费", 1);
                break;
            case R.id.layout_care_insurance:
                StatService.onEvent(getActivity(),"click_car_insurance", "汽车保险", 1);
                loadData(API.GET_GOODS_INSURANCESKUS,true);
                break;
            case R.id.online_about_car:
                StatService.onEvent(getActivity(),"click_car_appt", "在线约车", 1);
                if (!F.isLogin()){
                    switchActivityForResult(LoginActivity.class, 17, null);
                }else {
                    loadData(API.CAR_APPT_CHECK,true);
                }
                break;
            case R.id.iv_banner:
                clickOneBanner();
                break;
            case R.id.home_recommend:
                StatService.onEvent(getActivity(),"click_rec_with_gift", "推荐有礼", 1);
                // Banner probe: the reply opens the recommend page only when this position has
                // banners.
                displayPosition = BannerDisplayPosition.RECOMMEND.getPosition();
                loadData(API.BANNER_LIST, false);
                break;
            case R.id.car_beauty:
                StatService.onEvent(getActivity(),"click_partner_training", "汽车陪练", 1);
                // Banner probe for partner training, falling back to the partner merchant list
                // when there are no banners.
                displayPosition = BannerDisplayPosition.LADDER.getPosition();
                loadData(API.BANNER_LIST, false);
                break;
            case R.id.layout_qcjc:
                if (!F.isLogin()) {
                    switchActivity(LoginActivity.class, null);
                    return;
                }
                StatService.onEvent(getActivity(),"click_vehicle_inspection", "汽车检测", 1);
                // 85 makes the reply use the article content as the page URL.
                articleType = 85;
                loadData(API.ARTICLE_DETAIL,true);
                break;
            case R.id.layout_znjx:
                StatService.onEvent(getActivity(),"click_Intelligent_teaching", "智能教学", 1);
                // 84 makes the reply open the redirect URL with sharing.
                articleType = 84;
                loadData(API.ARTICLE_DETAIL,true);
                break;
            case R.id.video_jiaoxue:
                Bundle bundle = new Bundle();
                bundle.putString("link_title", "教学视频");
                bundle.putString("parentCategoryId", "jiao_xue_shi_pin");
                switchActivity(AfterHomePageActivity.class,bundle);
                break;
            case R.id.more_service:
                switchActivity(MoreServiceActivity.class, null);
                break;
            case R.id.iv_school_navigation:
            case R.id.tv_school_navigation:
                loadData(API.GET_ZONE_LIST,true);
                break;
            case R.id.view_home_more:
                Bundle bundle2 = new Bundle();
                // The destination follows the active tab: the teaching-video list, the
                // after-learning list, or, for the must-see tab, a GoToVideoEvent to subscribers.
                if (isJiaoXue == true){
                    bundle2.putString("link_title", "教学视频");
                    bundle2.putString("parentCategoryId", "jiao_xue_shi_pin");
                    switchActivity(AfterHomePageActivity.class,bundle2);
                }else if (isAfter == true){
                    bundle2.putString("link_title", "学车以后");
                    bundle2.putString("parentCategoryId", "XueCheYiHou");
                    switchActivity(AfterHomePageActivity.class,bundle2);
                }else if (isBiKan == true){
                    EventBus.getDefault().post(new GoToVideoEvent());
                }
                break;
        }
    }

    private ScrollView sv_content;
    private void setListener() {
        imgAvatar.setOnClickListener(this);
        imgAvatarRight.setOnClickListener(this);

        // These controls sit in the fragment layout and the next ones in headerView, so each group
        // is looked up in its own parent.
        int[] ids = {R.id.tv_login, R.id.tv_city,R.id.change_city,R.id.company_profile_back,R.id.menu_right_title};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }

        int[] headerIds = {R.id.company_profile, R.id.get_to_train, R.id.layout_care_insurance,
                R.id.iv_school_navigation, R.id.apply_channel, R.id.first_car_service, R.id.maintain_service,
                R.id.online_about_car, R.id.shuttle_bus_route, R.id.tv_school_navigation,
                R.id.iv_banner, R.id.home_recommend, R.id.shuttle_bus_code, R.id.car_beauty,
                R.id.home_buy_class_time,R.id.layout_school_consume,R.id.layout_znjx,
                R.id.layout_qcjc,R.id.video_jiaoxue,R.id.get_to_consumption,
                R.id.more_service,R.id.view_home_more};
        for (int id : headerIds){
            headerView.findViewById(id).setOnClickListener(this);
        }

        toDoAdapter.setOnDatePlanListener(new ToDoAdapter.OnDatePlanListener() {
            @Override
            public void onDatePlan(int item, int todo) {
                // The tapped to-do is kept in currentTodo. Codes: 1 video lessons, 2 question
                // bank, 3 car appointment after login if needed, 4 and 5 fetch content to open or
                // dial, 6 fetch a place for the map; other codes do nothing.
                currentTodo = (TodoList) toDoItemList.get(item).getTodoList().get(todo);
                switch (currentTodo.getTodo()) {
                    case 1:
                        StatService.onEvent(getActivity(),"click_network_teaching", "网络授课", 1);
                        switchActivity(PrepareExamVideoActivity.class,null);
                        break;
                    case 2:
                        StatService.onEvent(getActivity(),"click_real_question_bank", "全真题库", 1);
                        switchActivity(PrepareExamFaguiActivity.class, null);
                        break;
                    case 3:
                        StatService.onEvent(getActivity(),"click_car_appt", "在线约车", 1);
                        if (!F.isLogin()) {
                            switchActivityForResult(LoginActivity.class, 17, null);
                        } else {
                            loadData(API.CAR_APPT_CHECK, true);
                        }
                        break;
                    case 4:
                        todoType = 4;
                        loadData(API.POST_GUIDE_FETCHCONTENT, true);
                        break;
                    case 5:
                        todoType = 5;
                        loadData(API.POST_GUIDE_FETCHCONTENT, true);
                        break;
                    case 6:
                        loadData(API.POST_GUIDE_FETCHLOCATION, true);
                        // Set after the request call; the reply handler reads it when building the
                        // map page.
                        nextPageTital = currentTodo.getTodoName();
                        break;
                }
            }
        });
        newsDialog.setOnNewsClickListener(new OnNewsClickLister() {
            @Override
            public void determine() {
                // Confirm tells subscribers to refresh their unread message count.
                EventBus.getDefault().post(new ReFreshUnreadMsgCountEvent());
            }

            @Override
            public void clickLast() {
                // Going back sends no read request, since earlier messages were marked read when
                // first shown.
                newsDialog.setShowNext(true);
                index--;
                showNewsDialog(unreadMsgList.get(index).getMsgContent());
                if (index == 0){
                    newsDialog.setShowLast(false);
                }
            }

            @Override
            public void clickNest() {
                // Each forward step marks the newly shown message read. Example with three
                // messages: start at 0 with only "next"; next to 1 shows back and next; next to 2
                // hides next and shows the confirm button.
                index++;
                showNewsDialog(unreadMsgList.get(index).getMsgContent());
                msgId = unreadMsgList.get(index).getMsgId();
                loadData(API.POST_MSG_SET_READ,false);
                newsDialog.setShowLast(true);
                if (index == unreadMsgList.size()-1){
                    newsDialog.setShowButton(true);
                    newsDialog.setShowNext(false);
                }
            }
        });

        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.home_rb_1:
                        // Each tab clears commonList, fills it from its cached list, updates the
                        // flags and notifies; the cached lists are filled by replies whether or
                        // not their tab is active.
                        commonList.clear();
                        biKanAdapter.notifyDataSetChanged();
                        commonList.addAll(biKanList);
                        isBiKan = true;
                        isAfter = false;
                        isJiaoXue = false;
                        biKanAdapter.notifyDataSetChanged();
                        if (commonList.size() == 0)
                            footView.setVisibility(View.GONE);
                        else
                            footView.setVisibility(View.VISIBLE);
                        break;
                    case R.id.home_rb_2:
                        isBiKan = false;
                        isAfter = true;
                        isJiaoXue = false;
                        commonList.clear();
                        biKanAdapter.notifyDataSetChanged();
                        commonList.addAll(afterList);
                        biKanAdapter.notifyDataSetChanged();
                        if (commonList.size() == 0)
                            footView.setVisibility(View.GONE);
                        else
                            footView.setVisibility(View.VISIBLE);

                        break;
                    case R.id.home_rb_3:
                        isBiKan = false;
                        isAfter = false;
                        isJiaoXue = true;
                        commonList.clear();
                        biKanAdapter.notifyDataSetChanged();
                        commonList.addAll(jiaoXueList);
                        biKanAdapter.notifyDataSetChanged();
                        if (commonList.size() == 0)
                            footView.setVisibility(View.GONE);
                        else
                            footView.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });


        //列表条目点击
        myListViewBiKan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Moves past the header row. A click on the header gives -1 and one on the footer
                // gives the list size, so both are ignored.
                position = position-1;
                if (position < 0 || position >= commonList.size()){
                    return;
                }
                // postType 4 opens a WeChat mini program with linkId as userName and linkUrl as
                // path, after counting a visit when the row asks for it; 5 opens linkUrl in a
                // browser; every other type opens h5Url in a web page with sharing.
                if (commonList.get(position).getPostType() == 4){
                    if (commonList.get(position).isShouldAddVisitFromList()){
                        postId = commonList.get(position).getPostId();
                        loadData(API.ADD_VISIT_COUNT,false);
                    }
                    goToWX(commonList.get(position).getLinkId(), commonList.get(position).getLinkUrl());
                }else if (commonList.get(position).getPostType() == 5){
                    openBrowser(getContext(), commonList.get(position).getLinkUrl());
                }else {
                    // Type 2 uses the GeckoView page when X5 reports it has not finished
                    // initializing; everything else uses TbsActivity.
                    Intent intent;
                    // 帖子类型2: Web
                    if (commonList.get(position).getPostType() == 2 && !X5InitUtils.initFinish(getContext())) {
                        //去 gecko
                        intent = new Intent(mContext, WebGeckoviewActivity.class);
                    } else {
                        intent = new Intent(mContext, TbsActivity.class);
                    }
                    intent.putExtra("Can_Share", true);
                    intent.putExtra("link_title", commonList.get(position).getTitle());
                    intent.putExtra("link_url", commonList.get(position).getH5Url());
                    intent.putExtra("Share_TITLE", commonList.get(position).getSharingInfo().getTitle());
                    intent.putExtra("Share_CONTEN", commonList.get(position).getSharingInfo().getContent());
                    intent.putExtra("Share_COVERIMG", commonList.get(position).getSharingInfo().getCoverImg());
                    intent.putExtra("Share_LINK", commonList.get(position).getSharingInfo().getLink());
                    mContext.startActivity(intent);
                }

            }
        });


        bt_drop_up_bikan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as the view_home_more tile.
                Bundle bundle = new Bundle();
                if (isJiaoXue == true){
                    bundle.putString("link_title", "教学视频");
                    bundle.putString("parentCategoryId", "jiao_xue_shi_pin");
                    switchActivity(AfterHomePageActivity.class,bundle);
                }else if (isAfter == true){
                    bundle.putString("link_title", "学车以后");
                    bundle.putString("parentCategoryId", "XueCheYiHou");
                    switchActivity(AfterHomePageActivity.class,bundle);
                }else if (isBiKan == true){
                    EventBus.getDefault().post(new GoToVideoEvent());
                }
            }
        });

    }

    public void openBrowser(Context context, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // resolveActivity returns null when no app can open the URL, giving the toast; otherwise a
        // chooser lets the user pick a browser.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            showToast("请下载浏览器");
        }
    }

    /**
     * Launches the released build of the mini program named by userName at path through the WeChat
     * open SDK.
     */
    private void goToWX(String userName, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * With a located city, SEFAULT_DRIVING_SCHOOL decides the school in its reply. Without one,
     * the cached choice, with its "北京" and id 1 defaults, is applied to the header and F at once
     * and the service info reloaded.
     */
    private void getDrivingSchool() {
        if (null != F.lbsCity && F.lbsCity != ""){
            cityName = F.lbsCity;
            loadData(API.SEFAULT_DRIVING_SCHOOL, false);
        }else {
            drivingSchoolName = sp.getString("SCHOOL_NAME","北京");
            drivingSchoolCityName = sp.getString("CITY_NAME","北京");
            drivingSchoolId = sp.getLong("SCHOOL_ID",1);
            servicePhone = sp.getString("SERVICE_PHONE", F.servicePhone);
            servicePhoneIcon = sp.getString("SERVICE_PHONE_ICON", F.servicePhoneIcon);

            tvCity.setText(drivingSchoolName);
            ImageLoaderUtil.display(mContext, servicePhoneIcon, menu_right_title, optionsPhone);
            menu_right_title.setVisibility(servicePhoneIcon.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            F.drivingSchoolId = drivingSchoolId;
            F.drivingSchoolCityName = drivingSchoolCityName;
            F.drivingSchoolName = drivingSchoolName;
            F.servicePhone = servicePhone;
            F.servicePhoneIcon = servicePhoneIcon;
            //加载客服信息
            getCustomerServiceUrl();
        }
    }
    //差评二次确认
    private void showReCommentDialog() {
        // Confirming sends the evaluation; cancelling leaves the evaluation dialog open for
        // changes.
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.setTitle("提示");
        dialog.setLeftButton("取消");
        dialog.setRightButton("确认");
        TextView tView = new TextView(getActivity());
        tView.setGravity(Gravity.CENTER);
        tView.setTextSize(16);
        tView.setText("是否确认差评");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tView.setLayoutParams(lp);
        dialog.addContentView(tView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                loadData(API.SUBMIT_EVAL,false);
            }

            @Override
            public void onLeftClick() {
            }
        });
        dialog.show();
    }
    //评价弹窗
    private void showEvaDialog(List<EvalType> evalTypes,List<CoachByStu> coachByStu) {
        // The right button stores the entered ratings and text, counts negative ratings and either
        // asks for confirmation or submits at once. The left button does nothing.
        evaDialog = new EvaDialog(getActivity());
        evaDialog.initData(evalTypes,coachByStu);
        evaDialog.setOnEvaClickListener(new EvaDialog.OnEvaClickListener() {
            @Override
            public void onRightClick(List<Map<String, Object>> evalJson1, String fchrMsg1) {
                evalJson = evalJson1;
                fchrMsg = fchrMsg1;
                negativeCount = 0;
                // The inner loop adds one per key of an item whose fintStar is -1, so an item with
                // three keys adds 3; only whether the total is above zero matters.
                for (Map map:evalJson) {
                    for (Object key : map.keySet()) {
                        if ((Integer)map.get("fintStar") == -1 ){
                            negativeCount = negativeCount+1;
                        }
                    }
                }
                if (negativeCount>0){
                    showReCommentDialog();
                }else {
                    loadData(API.SUBMIT_EVAL,false);
                }
            }

            @Override
            public void onLeftClick() {
            }
        });
        final Window window = evaDialog.getWindow();
        Display defaultDisplay = window.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        Point size = new Point();
        defaultDisplay.getSize(size);
        // Widened to 98% of the display width: 1080 px gives 1058 (1058.4 cast down).
        lp.width = (int) (size.x * 0.98);
        window.setAttributes(lp);
        evaDialog.show();
    }
    /**
     * Shows F.launchNotice centered under the notice title; the only button closes it.
     */
    private void showDialog(){
        ConfirmAlertDialog dialog = new ConfirmAlertDialog(getActivity());
        dialog.setButton("确定");
        dialog.setTitle("公告");
        //自定义内容布局
        TextView  tView = new TextView(getActivity());
        tView.setGravity(Gravity.CENTER);
        tView.setTextSize(16);
        tView.setText(F.launchNotice);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tView.setLayoutParams(lp);
        dialog.addContentView(tView);
        dialog.setPromptBoxListener(new PromptBoxListener() {
            @Override
            public void promptConfirm() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //选择区域
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Applies the tapped entry of listDrivingSchool to the header, F and preferences, reloads
        // the service info, then resets displayPosition to INDEX and reloads the home banners for
        // that school.
        menuPopwindowDialob.dismiss();
        ImageLoaderUtil.display(mContext, listDrivingSchool.get(position).getServicePhoneIcon(),menu_right_title,optionsPhone);
        menu_right_title.setVisibility(listDrivingSchool.get(position).getServicePhoneIcon().isEmpty() ? View.INVISIBLE : View.VISIBLE);
        tvCity.setText(listDrivingSchool.get(position).getSchoolName());
        F.drivingSchoolId = listDrivingSchool.get(position).getDrivingSchoolId();
        F.drivingSchoolName = listDrivingSchool.get(position).getSchoolName();
        F.drivingSchoolCityName = listDrivingSchool.get(position).getCity();
        F.servicePhone = listDrivingSchool.get(position).getServicePhone();
        F.servicePhoneIcon = listDrivingSchool.get(position).getServicePhoneIcon();
        //加载客服信息
        getCustomerServiceUrl();
        editor.putString("SERVICE_PHONE",listDrivingSchool.get(position).getServicePhone());
        editor.putString("SERVICE_PHONE_ICON",listDrivingSchool.get(position).getServicePhoneIcon());
        editor.putString("SCHOOL_NAME",listDrivingSchool.get(position).getSchoolName());
        editor.putString("CITY_NAME",listDrivingSchool.get(position).getCity());
        editor.putLong("SCHOOL_ID",listDrivingSchool.get(position).getDrivingSchoolId());
        editor.putString("LOCATION_CITY",F.lbsCity);
        editor.commit();
        displayPosition = BannerDisplayPosition.INDEX.getPosition();
        loadData(API.BANNER_LIST,true);
    }
    //选择驾校回调
    @Override
    public void onDrivingSchoolPick(DrivingSchool drivingSchool) {
        // Applies the picked school everywhere the active school lives: the header, F, the
        // live-class module and preferences. It then reloads banners, the must-see and
        // after-learning lists and the service info, and posts ReAfterEvent.
        tvCity.setText(drivingSchool.getSchoolName());
        F.drivingSchoolId = drivingSchool.getDrivingSchoolId();
        F.drivingSchoolName = drivingSchool.getSchoolName();
        F.drivingSchoolCityName = drivingSchool.getCity();
        F.servicePhone = drivingSchool.getServicePhone();
        F.servicePhoneIcon = drivingSchool.getServicePhoneIcon();
        FD.INSTANCE.setSchoolId1(Integer.parseInt(""+drivingSchool.getDrivingSchoolId()));
        ImageLoaderUtil.display(mContext,drivingSchool.getServicePhoneIcon(),menu_right_title,optionsPhone);
        menu_right_title.setVisibility(drivingSchool.getServicePhoneIcon().isEmpty() ? View.INVISIBLE : View.VISIBLE);
        //保存学校信息到SharedPreferences
        editor.putString("SERVICE_PHONE",drivingSchool.getServicePhone());
        editor.putString("SERVICE_PHONE_ICON",drivingSchool.getServicePhoneIcon());
        editor.putString("SCHOOL_NAME",drivingSchool.getSchoolName());
        editor.putString("CITY_NAME",drivingSchool.getCity());
        editor.putLong("SCHOOL_ID",drivingSchool.getDrivingSchoolId());
        editor.putString("LOCATION_CITY",F.lbsCity);
        editor.commit();
        displayPosition = BannerDisplayPosition.INDEX.getPosition();
        loadData(API.BANNER_LIST, true);
        loadData(API.GET_POST_LIST_AFTER,false);
        loadData(API.GET_POST_LIST_BI_KAN,false);
        getCustomerServiceUrl();
        EventBus.getDefault().post(new ReAfterEvent());
    }


    /**
     * Types without a case leave the previous title in place.
     */
    private void setNextPageTital() {
        if (MerchantType == MerchantCategoryType.OutdoorSell) {
            nextPageTital = "室外销售";
        } else if (MerchantType == MerchantCategoryType.ConvenientStore) {
            nextPageTital = "便利店";
        } else if (MerchantType == MerchantCategoryType.CoffeeHouse) {
            nextPageTital = "咖啡厅";
        } else if (MerchantType == MerchantCategoryType.Restaurant){
            nextPageTital = "餐厅";
        }
    }

    /**
     * The EventBus delivers onEventMainThread methods on the main thread. After login the lists,
     * the evaluation check and the to-do list are reloaded, and old to-do rows are cleared at once
     * rather than waiting for the reply.
     */
    public void onEventMainThread(LoginEvent event) {
        loadData(API.GET_POST_LIST_AFTER,false);
        loadData(API.GET_POST_LIST_BI_KAN,false);
        loadData(API.EVALUATION_IF_HAVE_NEW,false);
        loadData(API.GET_GUIDE_TODOLIST,false);
        if (toDoAdapter != null && toDoItemList != null) {
            toDoItemList.clear();
            toDoAdapter.notifyDataSetChanged();
            to_do_list.setVisibility(toDoItemList.size() > 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void onRefreshContent() {
        // Same requests as init, without the teaching-video list; the sign-in request again only
        // for a logged-in user.
        loadData(API.BANNER_LIST,false);
        loadData(API.GET_APPINDEX_SLIDEVIDEOS,false);
        loadData(API.EVALUATION_IF_HAVE_NEW,false);
        loadData(API.GET_POST_LIST_AFTER,false);
        loadData(API.GET_POST_LIST_BI_KAN,true);
        if (F.isLogin()){
            loadData(API.POINT_SHOP_SIGN_IN,false);
        }
    }

    //显示未读消息提醒
    private void showNewsDialog(String string) {
        // Only sets the text; the reply handler calls show() and sets the buttons.
        newsDialog.setContext(string);
    }
    //切换学校弹窗提示
    private void showReDialog(){
        // "切换" adopts the located school in the header, F, the live-class module and preferences,
        // then reloads lists and service info and posts ReAfterEvent. Cancel applies the cached
        // school for now and writes nothing. LOCATION_CITY is saved by the caller in either case.
        CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
        dialog.setLeftButton(R.string.cancel);
        dialog.setRightButton("切换");
        TextView  tView = new TextView(getActivity());
        tView.setGravity(Gravity.CENTER);
        tView.setTextSize(16);
        tView.setTextColor(Color.parseColor("#cc000000"));
        tView.setText("系统定位到"+schoolName +",是否需要切换到该校区？");
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        tView.setLayoutParams(lp);
        dialog.addContentView(tView);
        dialog.setOnNewClickListener(new OnNewClickListener() {
            @Override
            public void onRightClick() {
                tvCity.setText(schoolName);
                ImageLoaderUtil.display(mContext,schoolServicePhoneIcon,menu_right_title,optionsPhone);
                menu_right_title.setVisibility(schoolServicePhoneIcon.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                F.drivingSchoolName = schoolName;
                F.drivingSchoolId = schoolId;
                F.drivingSchoolCityName = schoolCity;
                F.servicePhone = schoolServicePhone;
                F.servicePhoneIcon = schoolServicePhoneIcon;
                FD.INSTANCE.setSchoolId1(Integer.parseInt(""+String.valueOf(schoolId)));
                //保存定位到的学校到SharedPreferences
                editor.putString("SCHOOL_NAME",F.drivingSchoolName);
                editor.putString("CITY_NAME",F.drivingSchoolCityName);
                editor.putLong("SCHOOL_ID",F.drivingSchoolId);
                editor.putString("SERVICE_PHONE",F.servicePhone);
                editor.putString("SERVICE_PHONE_ICON",F.servicePhoneIcon);
                editor.commit();
                loadData(API.GET_POST_LIST_AFTER,false);
                loadData(API.GET_POST_LIST_BI_KAN,false);
                getCustomerServiceUrl();
                EventBus.getDefault().post(new ReAfterEvent());
            }

            @Override
            public void onLeftClick() {
                tvCity.setText(drivingSchoolName);
                ImageLoaderUtil.display(mContext,servicePhoneIcon,menu_right_title,optionsPhone);
                menu_right_title.setVisibility(servicePhoneIcon.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                F.drivingSchoolId = drivingSchoolId;
                F.drivingSchoolCityName = drivingSchoolCityName;
                F.drivingSchoolName = drivingSchoolName;
                F.servicePhone = servicePhone;
                F.servicePhoneIcon = servicePhoneIcon;
                FD.INSTANCE.setSchoolId1(Integer.parseInt(""+String.valueOf(drivingSchoolId)));
                //加载客服信息
                getCustomerServiceUrl();
            }
        });
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy; the EventBus rejects a second registration of
        // the same subscriber, so the two must stay paired.
        EventBus.getDefault().register(this);
    }

    //GPS_Interface 代理接口
    @Override
    public void gpsSwitchState(boolean isAvailable) {
    }
    private boolean isSelect = false;
    //百度地图回调
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // A null result is ignored and the client keeps running; the first real result stops it.
        if (bdLocation == null) {
            return;
        }
        //收到定位结果后停止定位
        if (mLocClient != null) {
            mLocClient.stop();
        }
        onReceiveLoc(bdLocation);
    }

    protected void onReceiveLoc(BDLocation bdLocation) {
        // No address: the toast shows and F keeps its old location. Otherwise F is updated and
        // RefreshLocation posted, which this fragment handles by resolving the school for the new
        // city.
        if (bdLocation.getAddrStr() == null || bdLocation.getAddrStr() == "") {
            showToast("请打开位置信息");
        } else {
            F.latitude = bdLocation.getLatitude();
            F.longitude = bdLocation.getLongitude();
            F.lbsProvince = bdLocation.getProvince();
            F.lbsCity = bdLocation.getCity();
            F.location = bdLocation.getAddrStr();
            EventBus.getDefault().post(new RefreshLocation());
        }
        //打印定位信息
        L.d("Location", "纬度："+bdLocation.getLatitude()+"\n经度："+bdLocation.getLongitude()+"\n省份："+bdLocation.getProvince()+"\n城市："+bdLocation.getCity()+"\n位置："+bdLocation.getAddrStr());


    }
    @Override
    public void onDestroy() {
        // Releases the GPS presenter and stops receiving events.
        super.onDestroy();
        if (gps_presenter != null)
            gps_presenter.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    //首页回顶事件，暂不处理
    public void onEventMainThread(HomeScorllTopEvent event){

    }
    //启动直播传学车数据
    public void onEventMainThread(LiveStartEvent event){
        // Stored first, since initParams reads it for COURSE_LIVE_START.
        subjectId = event.getLive();
        loadData(API.COURSE_LIVE_START,false);
    }
    //刷新位置
    public void onEventMainThread(RefreshLocation event){
        // A new location resolves the school again through getDrivingSchool.
        getDrivingSchool();
    }
    //初始化Scheme
    public void onEventMainThread(InitScheme event){
        // initScheme returns at once when no URI is stored.
        L.d("Scheme", "InitScheme:onEventMainThread");
        initScheme();
    }
    /**
     * 接收评论消息
     *
     * @param event
     */
    public void onEventMainThread(RefreshEvalutingMsgEvent event) {
        // Only a logged-in user has unread important messages to load.
        if (F.isLogin()) {
            loadData(API.GET_MSG_UNREAD_IMPORTANTLIST,false);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before posting, so the evaluation jump fires once per request.
        if (F.goToEva){
            L.d("EVA",  "bundle:" + "goToEva");
            F.goToEva = false;
            EventBus.getDefault().post(new GoToEvaEvent());
        }
        // On first start the prompt opens and the school is resolved; both branches run
        // getDrivingSchool, so the school is resolved on every resume.
        isFirstStartApp = sp.getBoolean("FIRST_START",true);
        if (isFirstStartApp){
            //第一次启动app
            //弹出框：是否需要切换校区
            showSelCityDialog();
            getDrivingSchool();
        }else {
            //不是第一次启动app
            //加载缓存信息
            getDrivingSchool();
        }

        //加载头像
        ImageLoaderUtil.display(mContext,F.mUser.getAvatar(),imgAvatar,options);
        ImageLoaderUtil.display(mContext,F.mUser.getAvatar(),imgAvatarRight,options);
        // Logged in shows the right avatar, logged out the login link.
        tv_login.setVisibility(F.isLogin() ? View.GONE : View.VISIBLE);
        imgAvatarRight.setVisibility(F.isLogin() ? View.VISIBLE : View.GONE);
        if (F.isLogin()) {
            // Logged-in users also get their unread important messages and to-do list on every
            // resume; the unread after-learning check below runs for everyone.
            loadData(API.GET_MSG_UNREAD_IMPORTANTLIST,false);
            loadData(API.GET_GUIDE_TODOLIST, false);
        }
        loadData(API.GET_POST_UNREAD_XCYH,false);
    }

    @Override
    public void onStop() {
        super.onStop();
    }


}
