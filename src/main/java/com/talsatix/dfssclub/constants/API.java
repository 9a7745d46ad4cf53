/*
 * Maps each server endpoint the client calls to a relative path and an HTTP verb, and builds the
 * full URL for that path on demand. Each constant stores its path and HttpMethod once, when the
 * enum is initialised. getHttpMethod returns the verb unchanged. getUrl puts one of four base
 * addresses from AppConfig in front of the path, chosen by which directory segment the path
 * contains. Constants share no state beyond those AppConfig values, which getUrl reads again on
 * every call. Several constants carry the same path, some with the same verb and some with a
 * different one.
 */
package com.talsatix.dfssclub.constants;

import static com.talsatix.dfssclub.constants.HttpMethod.GET;
import static com.talsatix.dfssclub.constants.HttpMethod.POST;
import static com.talsatix.dfssclub.constants.HttpMethod.POST_JSON;

import com.talsatix.dfssclub.AppConfig;

/**
 * Declaration order fixes ordinal() and the order of values(). Entries are grouped loosely by
 * feature; each needs a relative path and one of the three imported verbs GET, POST or POST_JSON.
 */
public enum API {
    /**
     * Paths have no leading slash, and getUrl joins base and path with nothing between them, so
     * the AppConfig base must end with any separator. This path contains none of the three routed
     * segments, so it resolves to AppConfig.domain + "api/v1/AppVersion/Latest".
     */
    APP_VERSION_LATEST("api/v1/AppVersion/Latest",GET),
    /**
     * POST and POST_JSON are distinct HttpMethod values. This enum only records which one an
     * endpoint uses; it does not itself encode any request body.
     */
    CHECK_AUTHTOKEN("api/v1/AuthToken/Check",POST),
    BANNER_LIST("api/v1/Banner/List",GET),
    BANNER_GET("api/v1/Banner/Get",GET),
    GET_CACHE_KEYS("api/v1/Cache/GetKeys",GET),
    REMOVE_CACHE("api/v1/Cache/Remove",POST_JSON),
    /**
     * Worked routing: lowercased, the path becomes "api/v2/carappt/dfss/addplan". It fails the
     * "/sns/" and "/videoteaching/" tests and passes "/carappt/", so getUrl returns
     * AppConfig.domainCarApptService + "api/v2/CarAppt/Dfss/AddPlan".
     */
    CAR_APPT_DFSS_ADD_PLAN("api/v2/CarAppt/Dfss/AddPlan",POST_JSON),
    /**
     * This entry sits among the CarAppt entries, but "api/v2/Visit/Add" has no routed segment, so
     * it resolves against AppConfig.domain.
     */
    CAR_VISIT_ADD("api/v2/Visit/Add",POST),
    CAR_APPT_DFSS_CANCEL_PLAN("api/v2/CarAppt/Dfss/CancelPlan",POST_JSON),
    /**
     * The path is appended exactly as written, capitals and "_New" suffix included. Only the copy
     * used for the routing test is lowercased.
     */
    CAR_APPT_DFSS_AVAILABLE_PLANS("api/v2/CarAppt/Dfss/AvailablePlans_New",GET),
    CAR_APPT_DFSS_AVAILABLE_PLANS_GRP_BY_DATE("api/v2/CarAppt/Dfss/AvailablePlanGrpByDate",GET),
    CAR_APPT_DFSS_PLAN_SEARCH_DATE("api/v2/CarAppt/Dfss/PlanSearchDate",GET),
    CAR_APPT_DFSS_STUDENT_PLANS("api/v2/CarAppt/Dfss/StudentPlans",GET),
    CAR_APPT_DFSS_STUDENT_TODAY_PLANS("api/v2/CarAppt/Dfss/StudentTodayPlans",GET),
    CAR_APPT_CHECK("api/v2/CarAppt/Check",POST),
    GET_SCHOOL_BUS_LIST("api/v2/CarAppt/Dfss/SchoolBusList",GET),
    SET_SCHOOL_BUS("api/v2/CarAppt/Dfss/SetSchoolBus",POST_JSON),
    /**
     * GTE_USER_DRIVERINFO further down uses this same path with POST_JSON instead of POST. Both
     * constants therefore produce the same URL but report different verbs.
     */
    POST_SCHOOLINFO_CHECK("api/v1/User/SchoolInfo/Check",POST),
    SEND_CHAT_MSG("api/v1/ChatMsg/Send",POST_JSON),
    CHAT_MSG_HISTORIES("api/v1/ChatMsg/Histories",GET),
    /**
     * Same path and verb as CHAT_MSG_HISTORIES, so getUrl and getHttpMethod return identical
     * results for both. The two differ only as enum constants: by name(), ordinal() and identity.
     */
    CHAT_MSG_MORE_HISTORIES("api/v1/ChatMsg/Histories",GET),
    CHAT_MSG_LATEST("api/v1/ChatMsg/Latest",GET),
    DEVICE_ENVIRONMENT_GET("api/v1/DeviceEnvironment/Get",GET),
    DRIVING_SCHOOL_OPTIONS("api/v1/DrivingSchool/Options",GET),
    /**
     * Identical path and verb to DRIVING_SCHOOL_OPTIONS on the line above.
     */
    DRIVING_SCHOOL_OPTIONS_AOTO("api/v1/DrivingSchool/Options",GET),
    SEFAULT_DRIVING_SCHOOL("api/v1/DrivingSchool/GetDefault",GET),
    GENDER("api/v1/Enum/Gender",GET),
    USER_TYPE("api/v1/Enum/UserType",GET),
    DEVICE_TYPE("api/v1/Enum/DeviceType",GET),
    RESPONSE_CODE("api/v1/Enum/ResponseCode",GET),
    SORT_OPTION("api/v1/Enum/SortOption",GET),
    /**
     * Lowercased, this path ends in "/snsinteractiontype". It lacks "/sns/" with a slash on both
     * sides, so it goes to AppConfig.domain rather than domainSns. The same holds for
     * SNS_TOPIC_PLATE_CONFIG.
     */
    SNS_INTERACTION_TYPE("api/v1/Enum/SNSInteractionType",GET),
    SNS_TOPIC_PLATE_CONFIG("api/v1/Enum/SNSTopicPlateConfig",GET),
    SHORT_MSG_CODE_BEHAVIOR("api/v1/Enum/ShortMsgCodeBehavior",GET),
    SUBMIT_FEEDBACK("api/v1/Feedback/Post",POST_JSON),
    UPLOAD_NOTIFY("api/v1/File/UploadNotify",POST_JSON),
    ALI_OSS_SIGN("api/v1/File/AliOssSign",POST_JSON),
    GET_PRIVATE("api/v1/File/GetPrivate",GET),
    GEO_PROVINCES("api/v1/Geo/Provinces",GET),
    GET_SHORT_MSG_CODE("api/v1/ShortMsgCode/Get",GET),
    POST_CAPTCHA_GEN("api/v2/Captcha/Gen",POST_JSON),
    /**
     * Each "api/v2/sns/..." path contains "/sns/" and resolves against AppConfig.domainSns. That
     * test runs first, so it would win even if a path also held another routed segment.
     */
    CLUB_RANK_LIST("api/v2/sns/ClubRankList",GET),
    CLUB_OPTIONS("api/v2/sns/ClubOptions",GET),
    GET_RECOMMENDED_CLUBS("api/v2/sns/GetRecommendedClubs",GET),
    SEARCH_CLUBS("api/v2/sns/SearchClubs",POST),
    GET_CLUB("api/v2/sns/GetClub",GET),
    GET_USER_CLUBS("api/v2/sns/GetUserClubs",GET),
    GET_REPLIES("api/v2/sns/GetReplies",GET),
    GET_TOPICS("api/v2/sns/GetTopics",GET),
    GET_RECOMMENDED_VIDEOS("api/v2/sns/RecommendedVideos",GET),
    /**
     * This path has no "/sns/" segment and goes to AppConfig.domain, even though it sits among the
     * sns entries. GET_USER_IF_GRADUATED later in the list has the same path and verb.
     */
    GET_IF_GRADUATED("api/v2/User/IfGraduated",GET),
    GET_USER_TOPICS("api/v2/sns/GetUserTopics",GET),
    GET_TOPIC("api/v2/sns/GetTopic",GET),
    REMOVE_TOPIC("api/v2/sns/RemoveTopic",POST),
    REMOVE_REPLY("api/v2/sns/RemoveReply",POST),
    GET_REPLY("api/v2/sns/GetReply",GET),
    ADD_TOPIC("api/v2/sns/AddTopic",POST_JSON),
    VOTE_TOPIC("api/v2/sns/VoteTopic",POST_JSON),
    VOTE_CANCEL_TOPIC_PRAISE("api/v2/sns/CancelTopicPraise",POST),
    VOTE_REPLY("api/v2/sns/VoteReply",POST_JSON),
    VOTE_CANCEL_REPLY_PRAISE("api/v2/sns/CancelReplyPraise",POST),
    REPLY("api/v2/sns/Reply",POST_JSON),
    TO_REPLY("api/v2/sns/ToReply",POST_JSON),
    JOIN_CLUB("api/v2/sns/JoinClub",POST),
    EXIT_CLUB("api/v2/sns/ExitClub",POST),
    GET_USER_CLUB_INFO("api/v2/sns/GetUserClubInfo",GET),
    GET_REPORT_REASONS("api/v2/sns/GetReportReasons",GET),
    REPORT_TOPIC("api/v2/sns/ReportTopic",POST_JSON),
    GET_INTERACTION_MSGS("api/v2/sns/GetInteractionMsgs",GET),
    CLEAR_INTERACTION_MSG("api/v2/sns/ClearInteractionMsg",POST),
    GET_UNREAD_MSG_CNT("api/v2/sns/GetUnreadMsgCnt",GET),
    CONFIG_TOPIC_PLATE("api/v2/sns/ConfigTopicPlate",POST),
    GET_TOPIC_PLATE_CONFIG("api/v2/sns/GetTopicPlateConfig",GET),
    GET_INIT_DATA("api/v2/sns/GetInitData",GET),
    ADD_OR_UPDATE_CLUB("api/v2/sns/AddOrUpdateClub",POST_JSON),
    REMOVE_CLUBS("api/v2/sns/RemoveClubs",POST_JSON),
    ADD_FRIEND("api/v1/User/Friend/Add",POST),
    REMOVE_FRIEND("api/v1/User/Friend/Remove",POST),
    AGREE_FRIEND("api/v1/User/Friend/Agree",POST),
    GET_FRIEND_LIST("api/v1/User/Friend/List",GET),
    GET_FRIEND_REQ_LIST("api/v1/User/Friend/ReqList",GET),
    GET_FRIEND_UNREAD_REQ_CNT("api/v1/User/Friend/UnreadReqCnt",GET),
    GET_USER_PHOTO_LIST("api/v1/User/Photo/List",GET),
    ADD_USER_PHOTO("api/v1/User/Photo/Add",POST_JSON),
    REMOVE_USER_PHOTO("api/v1/User/Photo/Remove",POST),
    USER_SCHOOL_INFO_POST("api/v1/User/SchoolInfo/Post",POST_JSON),
    /**
     * Every "api/v1/VideoTeaching/..." path resolves against AppConfig.domainVideo. Both sides of
     * the test are lowercased, so "api/v1/VideoTeaching/edu/getSubject" below matches as well.
     */
    PRACTICE_FINISH("api/v1/VideoTeaching/Practice/Finish",POST),
    STREAM_START("api/v1/VideoTeaching/Stream/Start",POST),
    STREAM_END("api/v1/VideoTeaching/Stream/End",POST),
    STREAM_HEART_BEAT("api/v1/VideoTeaching/Stream/HeartBeat",POST),
    SUBJECT_GET("api/v1/VideoTeaching/Subject/Get",GET),
    /**
     * Same path and verb as SUBJECT_GET.
     */
    SUBJECT_GET_BY_ID("api/v1/VideoTeaching/Subject/Get",GET),
    SUBJECT_EDU_GET_BY_ID("api/v1/VideoTeaching/edu/getSubject",GET),
    SUBJECT_EDU_AUTH("api/v1/VideoTeaching/Edu/Auth",POST),
    SUBJECT_EDU_START_VIDEO("api/v1/VideoTeaching/Edu/StartVideo",POST_JSON),
    SUBJECT_EDU_FINISH_VIDEO("api/v1/VideoTeaching/Edu/FinishVideo",POST_JSON),
    /**
     * Same path and verb as SUBJECT_EDU_FINISH_VIDEO on the line above.
     */
    SUBJECT_EDU_FINISH_VIDEO_AHEAD("api/v1/VideoTeaching/Edu/FinishVideo",POST_JSON),
    REGISTER("api/v2/User/Register",POST_JSON),
    LOGIN("api/v2/User/Login",POST_JSON),
    MIXEDLOGIN("api/v2/User/MixedLogin",POST_JSON),
    CHANGE_PASSWORD("api/v2/User/ChangePassword",POST_JSON),
    CHANGE_PHONE("api/v1/User/ChangePhone",POST_JSON),
    FORGET_PASSWORD("api/v2/User/ForgetPassword",POST_JSON),
    DESTROY("api/v2/User/Destroy",POST_JSON),
    LOGOUT("api/v2/User/Logout",POST),
    /**
     * GET_USER_MEMBERPROFILE further down repeats this path and verb.
     */
    GET_PROFILE("api/v2/User/GetProfile",GET),
    GET_STUDENT_PROFILE("api/v2/Dfss/Student/Profile",GET),
    /**
     * All five UPDATE_PROFILE_ constants post JSON to one path. Nothing stored here tells them
     * apart beyond their identity as constants.
     */
    UPDATE_PROFILE_AVATAR("api/v2/User/UpdateProfile",POST_JSON),
    UPDATE_PROFILE_NAME("api/v2/User/UpdateProfile",POST_JSON),
    UPDATE_PROFILE_BIRTHDAY("api/v2/User/UpdateProfile",POST_JSON),
    UPDATE_PROFILE_GENDER("api/v2/User/UpdateProfile",POST_JSON),
    UPDATE_PROFILE_REGION("api/v2/User/UpdateProfile",POST_JSON),
    VIDEO_TEACHING_CHECK("api/v1/VideoTeaching/Check",POST),
    /**
     * "api/v2/Course/Live/..." has no routed segment, so it uses AppConfig.domain.
     * POST_COURSE_LIVEPROGRESS further down duplicates COURSE_LIVE_PROGRESS exactly.
     */
    COURSE_LIVE_CHECK("api/v2/Course/Live/Check",POST),
    COURSE_LIVE_START("api/v2/Course/Live/Start",POST),
    COURSE_LIVE_PROGRESS("api/v2/Course/Live/Progress",POST),
    GET_NEWS_LIST("api/v1/Article/List",GET),
    /**
     * Same path and verb as GET_NEWS_LIST.
     */
    GET_NEWS_LIST_FOR_BANNER("api/v1/Article/List",GET),
    ARTICLE_DETAIL("api/v1/Article/Detail",GET),
    GET_SCHOOL_BUS_LINES("api/v1/SchoolBus/Lines",GET),
    GET_SCHOOL_BUS_LINES_EVA("api/v1/SchoolBus/LinesForEvaluation",GET),
    GET_SCHOOLBUS_NEARESTLINE("api/v1/SchoolBus/NearestLine",GET),
    GET_ALL_ELECTRONIC("api/v1/ElectronJournal/Years",GET),
    GET_ELECTRONIC_LIST("api/v1/ElectronJournal/List",GET),
    GET_ENROLLMENT_ADDRESSES("api/v1/Enrollment/Addresses",GET),
    GET_ENROLLMENT_TRAINPRICE("api/v1/Enrollment/TrainPrice",GET),
    GET_USER_LEARNSTATUS("api/v2/User/LearnStatus",GET),
    GET_ENROLLMENT_MISCOPTIONS("api/v1/Enrollment/MiscOptions",GET),
    /**
     * Same path and verb as GET_USER_LEARNSTATUS two lines up.
     */
    GET_STADY_STATUS("api/v2/User/LearnStatus",GET),
    GET_EVALUATION_COACHBYSTU("api/v2/Evaluation/CoachByStu",POST_JSON),
    GTE_USER_DRIVERINFO("api/v1/User/SchoolInfo/Check",POST_JSON),
    GET_EVAL_TYPE("api/v2/Evaluation/EvalType",GET),
    SUBMIT_EVAL("api/v2/Evaluation/EvaluateCoach",POST_JSON),
    /**
     * The verb comes only from the second argument, never from the name's prefix: this GET_
     * constant is sent as POST_JSON. GET_APPT_ADD and GET_SCBSCRIBE_LESSON work the same way.
     */
    GET_ENROLLMENT_CREATEORDER("api/v1/Enrollment/CreateOrder",POST_JSON),
    GET_ENROLLMENT_UPDATEINFO("api/v1/Enrollment/UpdateInfo",POST_JSON),
    GET_ENROLLMENTORDERS("api/v1/Enrollment/EnrollmentOrders",GET),
    ENROLLMENT_CONTINUEPAY("api/v1/Enrollment/ContinuePay",POST),
    GET_DRIVINGSCHOOL_NAVMAP("api/v1/DrivingSchool/NavMap",GET),
    GET_QRCODE("api/v1/QRCode/List",GET),
    GET_ONLINEEXAM_USERINFO("api/v1/OnlineExam/UserInfo",GET),
    ONLINEEXAM_APPLY_SUBJECT_ONE("api/v1/OnlineExam/ApplySubjectOne",POST_JSON),
    /**
     * "api/v1/Article/Detail" appears three times. ARTICLE_DETAIL and GET_ARTICLE_INVEST use GET;
     * this constant uses POST.
     */
    GET_ARTICLE("api/v1/Article/Detail",POST),
    GET_ARTICLE_INVEST("api/v1/Article/Detail",GET),
    GET_BUS_LINE("api/v1/BusLine/Lines",GET),
    GET_DRIVING_SCHOOL_DETAIL("api/v1/DrivingSchool/Detail",GET),
    /**
     * Path capitals vary between "ecommerce" and "Ecommerce", and each is sent as written. Routing
     * ignores case, and since these paths hold no routed segment, all of them resolve against
     * AppConfig.domain.
     */
    GET_WWECHAT_INFO("api/v1/ecommerce/Pay/WxPayInfo",GET),
    GET_ALIPAY_INFO("api/v1/ecommerce/Pay/AlipayInfo",GET),
    GET_UNIONPAY_INFO("api/v1/Ecommerce/Pay/UnionPayInfo",GET),
    GET_JDBAITIAO_INFO("api/v1/Ecommerce/Pay/JDBaiTiaoWap",GET),
    GET_REAL_TIME("api/v1/SchoolBus/RealTimeLocation",GET),
    GET_TESTSCAN("api/v1/TestScan",GET),
    POST_TESTSCAN("api/v1/TestScan", POST_JSON),
    POST_GOODS_LIST("api/v1/Ecommerce/Goods/Fetch", POST_JSON),
    GET_MERCHANT_GOODS_CATEGORY("api/v1/ecommerce/Merchant/GoodsCategory/List", GET),
    GET_MERCHANT_GOODS_DETAIL("api/v1/ecommerce/Goods/Detail", GET),
    GET_ZONE_LIST("api/v1/DrivingSchool/NavMapAreaType", GET),
    GET_ECO_ORDER("api/v1/Ecommerce/Order/Create", POST_JSON),
    POST_GOODS_COMMENT_FETCH("api/v1/Ecommerce/Goods/Comment/Fetch", POST_JSON),
    POST_SHOPPINGCART_ADDSKU("api/v1/Ecommerce/ShoppingCart/AddSku", POST_JSON),
    GET_SHOPPING_CART_FETCH("api/v1/ecommerce/ShoppingCart/Fetch", GET),
    POST_SHOPPINGCART_EDITSKU("api/v1/Ecommerce/ShoppingCart/EditSku", POST_JSON),
    POST_SHOPPINGCART_REMOVESKU("api/v1/Ecommerce/ShoppingCart/RemoveSku", POST),
    GET_FETCHSKU("api/v1/PartnerTraing/FetchSku", GET),
    GET_SCBSCRIBE_LESSON("api/v1/PartnerTraing/Lesson", POST_JSON),
    GET_EVALUATION_PROMPTCOUNT("api/v2/Evaluation/PromptCount", GET),
    /**
     * The double space before POST_JSON is only formatting; the constructor receives the same two
     * arguments either way.
     */
    CAR_RESCUE("api/v1/CarRescue/Post",  POST_JSON),
    CAR_RESCUE_LIST("api/v1/CarRescue/List", GET),
    CAR_RESCUE_DETAIL("api/v1/CarRescue/Detail", GET),
    CAR_RESCUE_SERVICES("api/v1/CarRescue/Services", GET),
    GET_ORDER_STATUS("api/v1/Ecommerce/Order/Status", GET),
    POST_ORDER_FETCH("api/v1/Ecommerce/Order/Fetch", POST_JSON),
    POST_ORDER_REMOVE("api/v1/Ecommerce/Order/Remove", POST),
    GET_LADDER_TIMER("api/v1/PartnerTraining/Appt/AvailableDate", GET),
    GET_APPT_ADD("api/v1/PartnerTraining/Appt/Add", POST_JSON),
    GET_APPT_FETCH("api/v1/PartnerTraining/Appt/Fetch", POST_JSON),
    CANCEL_APPOINTMENT("api/v1/PartnerTraining/Appt/Cancel", POST),
    SUBMIT_EVALUATE("api/v1/Coach/Comment/Add", POST_JSON),
    GET_LADDER_EVALUATE("api/v1/Coach/Comment/Fetch", POST_JSON),
    GET_MERCHANT_ORDER_STATUS("api/v1/Ecommerce/Merchant/Order/Status", GET),
    SUBMIT_GOODS_EVALUATE("api/v1/Ecommerce/Goods/Comment/Create", POST_JSON),
    GET_ORDER_INFO("api/v1/Ecommerce/Order/Get", GET),
    GET_BEFOREHAND_ECO_ORDER("api/v1/Ecommerce/Order/PreCreate", POST_JSON),
    GET_BUSLINE_INFO("api/v1/BusLine/SubwayFerryInfo", GET),
    GET_ECOMMERCE_MERCHANT_LISTBYCATEGORYTYPE("api/v1/Ecommerce/Merchant/ListByCategoryType", GET),
    GET_GOODS_INSURANCESKUS("api/v1/Ecommerce/Goods/Insurance", GET),
    GET_EVALUATION_OBJECT_LIST("api/v2/Evaluation/Object/List", GET),
    GET_EVALUATION_QUESTION_LIST("api/v2/Evaluation/Object/Question/Get", GET),
    SUBMIT_EVAL_REVIEW("api/v2/Evaluation/Object/Question/PostOption", POST_JSON),
    ORDER_APPLY_REFUND("api/v1/Ecommerce/Order/ApplyForRefund", POST),
    GET_ADMISSION("api/v1/Enrollment/AdmissionDepartmets", GET),
    GET_ADMISSION_AREAS("api/v1/Enrollment/AdmissionAreas", GET),
    GET_ORDER_COUNT("api/v1/Ecommerce/Order/CountPerStatus", GET),
    GET_USER_MEMBERPROFILE("api/v2/User/GetProfile", GET),
    POST_CAR_SIGN("api/v2/CarAppt/Dfss/Sign", POST),
    SIGN_LAW_ROOM("api/v2/CarAppt/Dfss/SignLawRoom", POST),
    POST_SET_PENDING_PAY_CONFIRM("api/v1/Ecommerce/Order/SetPendingPayConfirm",POST),
    POST_MU_DAN_CARD_CLICK("api/v1/MuDanCard/AddClickCount",POST),
    GET_VOD_VIDEO_CATEGORY_LIST("api/v2/VodVideo/CategoryList",GET),
    GET_CATEGORY_CHILDREN_BY_PARENT_ID("api/v2/Category/GetChildrenByParentId",GET),
    GET_VOD_VIDEO_SETTING("api/v2/VodVideo/Setting",GET),
    GET_VOD_VIDEO_LIST_BY_CATEGORY_ID("api/v2/VodVideo/ListByCategoryId",GET),
    GET_AUTOSVC_AUTOSALES_RANKINGLIST("api/v2/AutoSvc/AutoSales/RankingList",GET),
    GET_VOD_VIDEO_LIST_BY_USER_ID("api/v2/VodVideo/ListByUserId",GET),
    GET_VOD_VIDEO_WATCH_LIST("api/v2/VodVideo/WatchList",GET),
    GET_VOD_VIDEO_FAVOURITE_LIST("api/v2/VodVideo/FavouriteList",GET),
    GET_VOD_VIDEO_SLIDES("api/v2/VodVideo/Slides",GET),
    POST_VOD_VIDEO_SEARCH("api/v2/VodVideo/Search",POST_JSON),
    POST_VOD_VIDEO_ADD("api/v2/VodVideo/Add",POST_JSON),
    POST_VOD_VIDEO_REMOVE("api/v2/VodVideo/Remove",POST_JSON),
    POST_VOD_VIDEO_REMOVE_WATCH("api/v2/VodVideo/RemoveWatch",POST_JSON),
    POST_VOD_VIDEO_REMOVE_FAVOURITE("api/v2/VodVideo/RemoveFavourite",POST_JSON),
    GET_VOD_VIDEO_DETAIL("api/v2/VodVideo/Detail",GET),
    POST_VOD_VIDEO_PRAISE("api/v2/VodVideo/Praise",POST),
    POST_VOD_VIDEO_ADD_TO_FAVOURITE("api/v2/VodVideo/AddToFavourite",POST_JSON),
    POST_VOD_VIDEO_ADD_COMMENT("api/v2/VodVideo/AddComment",POST_JSON),
    GET_VOD_VIDEO_COMMENTS("api/v2/VodVideo/Comments",GET),
    /**
     * Each _FOR_ONE constant from here on repeats the path and verb of the entry just above it.
     * Any difference in how the two are used lies outside this enum.
     */
    GET_VOD_VIDEO_COMMENTS_FOR_ONE("api/v2/VodVideo/Comments",GET),
    GET_LIVE_VIDEO_COMMENTS("api/v2/LiveVideo/Comments",GET),
    GET_APPINDEX_SLIDEVIDEOS("api/v2/AppIndex/SlideVideos",GET),
    POST_ACCIDENT_REMOVE("api/v2/Accident/Remove",POST),
    GET_ACCIDENT_LIST_FOR_SECURITYDEPT("api/v2/Accident/ListForSecurityDept",GET),
    GET_ACCIDENT_LIST_FOR_SECURITYDEPT_FOR_ONE("api/v2/Accident/ListForSecurityDept",GET),
    GET_ACCIDENT_LIST_FOR_COACH("api/v2/Accident/ListForCoach",GET),
    GET_ACCIDENT_LIST_FOR_COACH_FOR_ONE("api/v2/Accident/ListForCoach",GET),
    GET_ACCIDENT_LIST_FOR_REPAIRDEPT("api/v2/Accident/ListForRepairDept",GET),
    GET_ACCIDENT_LIST_FOR_REPAIRDEPT_FOR_ONE("api/v2/Accident/ListForRepairDept",GET),
    GET_ACCIDENT_LIST_FOR_EMPLOYEES("api/v2/Accident/Quotation/Employees",GET),
    GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT("api/v2/Accident/RepairAppt/ListForRepairDept",GET),
    GET_ACCIDENT_REPAIRAPPT_LISTFOR_REPAIRDEPT_FOR_ONE("api/v2/Accident/RepairAppt/ListForRepairDept",GET),
    GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH("api/v2/Accident/RepairAppt/ListForCoach",GET),
    GET_ACCIDENT_REPAIRAPPT_LISTFOR_COACH_FOR_ONE("api/v2/Accident/RepairAppt/ListForCoach",GET),
    POST_ACCIDENT_QUOTATION_ASSIGN("api/v2/Accident/Quotation/Assign",POST),
    POST_ACCIDENT_QUOTATION_FINISH("api/v2/Accident/Quotation/Finish",POST),
    POST_ACCIDENT_QUOTATION_REMOVE("api/v2/Accident/Quotation/Remove",POST),
    GET_ACCIDENT_DETAIL("api/v2/Accident/Detail",GET),
    GET_ACCIDENT_QUOTATION_LIST_BY_MYSIDEID("api/v2/Accident/Quotation/Get",GET),
    POST_ACCIDENT_CREATE("api/v2/Accident/Create",POST_JSON),
    POST_ACCIDENT_QUOTATION_POST("api/v2/Accident/Quotation/Post",POST_JSON),
    POST_ACCIDENT_COACHCONFIRMDUTY("api/v2/Accident/CoachConfirmDuty",POST_JSON),
    POST_ACCIDENT_POSTFAULT_RESULT("api/v2/Accident/PostFaultResult",POST_JSON),
    POST_ACCIDENT_POST_RECONSIDERATION("api/v2/Accident/PostReconsiderationResult",POST_JSON),
    GET_OPTION_LIST("api/v2/Option/List",GET),
    GET_VEHICLE_BY_PLATE_NUM("api/v2/Vehicle/GetByPlateNum",GET),
    GET_COACHEMPLOYEE_NUM("api/v2/Coach/GetByEmployeeNum",GET),
    GET_ACCIDENT_REPAIRAPPT_DATERANGE("api/v2/Accident/RepairAppt/DateRange",GET),
    GET_ACCIDENT_REPAIRAPPT_SCHEDULE("api/v2/Accident/RepairAppt/Schedule",GET),
    POST_ACCIDENT_REPAIRAPPT_APPT("api/v2/Accident/RepairAppt/Appt",POST),
    POST_ACCIDENT_REPAIRAPPT_REPAIR_START("api/v2/Accident/RepairAppt/RepairStart",POST),
    POST_ACCIDENT_REPAIRAPPT_REPAIR_COMPLETED("api/v2/Accident/RepairAppt/RepairCompleted",POST),
    POST_ACCIDENT_UPDATEMYSIDE("api/v2/Accident/UpdateMySide",POST_JSON),
    GET_POINTSHOP_REDEEMSKU_LIST("api/v2/PointShop/RedeemSkuList",GET),
    GET_POINTSHOP_POINT("api/v2/PointShop/Point",GET),
    GET_POINTSHOP_POINT_LOG_LIST("api/v2/PointShop/PointLogList",GET),
    GET_POINTSHOP_DELIVERY_CITY_LIST("api/v2/PointShop/DeliveryCityList",GET),
    POST_POINTSHOP_REDEEMSKU("api/v2/PointShop/RedeemSku",POST_JSON),
    GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST("api/v2/PointShop/RedeemMerchantOrderList",GET),
    GET_POINTSHOP_REDEEM_MERCHANT_ORDERLIST_FOR_ONE("api/v2/PointShop/RedeemMerchantOrderList",GET),
    POST_POINTSHOP_CONFIRMRECUIPT("api/v2/PointShop/ConfirmReceipt",POST),
    POST_POINTSHOP_CANCELREDEEM("api/v2/PointShop/CancelRedeem",POST),
    GET_ECOMMERCE_ORDER_LOGISTICS("api/v2/Ecommerce/Merchant/Order/Logistics",GET),
    GET_ECOMMERCE_SKU_DETAIL("api/v2/Ecommerce/Sku/Detail",GET),
    /**
     * Lowercased, this path ends in "/sharetosns". There is no slash before "sns", so the "/sns/"
     * test fails and the URL uses AppConfig.domain.
     */
    POST_VODVIDEO_SHARETOSNS("api/v2/VodVideo/ShareToSNS",POST_JSON),
    GET_EVALUATION_VIDEOTEACHING_EVALOBJ("api/v2/Evaluation/VideoTeachingEvalObj",GET),
    REPLY_COMMENT("api/v2/VodVideo/ReplyComment",POST_JSON),
    REMOVE_VIDEO_COMMENT("api/v2/VodVideo/RemoveComment",POST),
    REMOVE_VIDEO_COMMENT_REPLAY("api/v2/VodVideo/RemoveCommentReply",POST),
    GET_VODVIDEO_COMMENT_COMMENT_REPLYLIST("api/v2/VodVideo/CommentReplyList",GET),
    GET_AUTO_AUTOVIDEO_LIST("api/v2/AutoSvc/AutoVideo/List",GET),
    VIDEO_PLAY("api/v2/VodVideo/Play",POST),
    GET_AUTO_AUTOPLATENUM_LIST("api/v2/AutoSvc/AutoPlateNum/List",GET),
    GET_AUTO_AUTOPLATENUM_REMOVW("api/v2/AutoSvc/AutoPlateNum/Remove",POST),
    GET_AUTO_AUTOPLATENUM_PRENUM("api/v2/AutoSvc/AutoPlateNum/PrefixListForAutoLimit",GET),
    /**
     * This constant is sent as POST_JSON despite its GET_ prefix. GET_AUTO_AUTOPLATENUM_REMOVW and
     * the AutoDrivingLicense Remove and QueryScore entries below likewise use POST.
     */
    GET_AUTO_AUTOPLATENUM_POST("api/v2/AutoSvc/AutoPlateNum/Post",POST_JSON),
    GET_AUTO_AUTOPLATENUM_VIOLATION_PRENUM("api/v2/AutoSvc/AutoPlateNum/PrefixListForViolationQuery",GET),
    POST_AUTO_VIOLATION_QUERY("api/v2/AutoSvc/AutoViolation/Query",POST),
    GET_AUTO_AUTODRIVINGLICENSE_POST("api/v2/AutoSvc/AutoDrivingLicense/Post",POST_JSON),
    GET_AUTO_AUTODRIVINGLICENSE_CITY("api/v2/AutoSvc/AutoDrivingLicense/ScoreCityList",GET),
    GET_AUTO_AUTODRVINGLICENSE_LIST("api/v2/AutoSvc/AutoDrivingLicense/List",GET),
    GET_AUTO_AUTODRIVING_REMOVE("api/v2/AutoSvc/AutoDrivingLicense/Remove",POST),
    /**
     * Same path and verb as GET_AUTO_AUTODRIVINGLICENSE_POST.
     */
    GET_AUTO_AUTODRVINGLICENCE_POST("api/v2/AutoSvc/AutoDrivingLicense/Post",POST_JSON),
    GET_AUTO_AUTODRIVING_QUERYSCORE("api/v2/AutoSvc/AutoDrivingLicense/QueryScore",POST),
    GET_TODAY_LIMIT_TAIL("api/v2/AutoSvc/AutoPlateNum/TodayLimitTail",GET),
    GET_DFSSEMPLOYEE("api/v1/DfssEmployee/Get",GET),
    GET_POINTSHOP_AVAIL_PAYMENT_POINT("api/v2/PointShop/AvailPaymentPoint",GET),
    POST_ENROLLMENT_CANCEL_ORDER("api/v1/Enrollment/CancelOrder",POST),
    POINT_SHOP_SIGN_IN("api/v2/PointShop/Signin",POST),
    SHARE_COMPLETE("api/v2/Share/Complete",POST),
    GET_DISCOUNT_AMOUNT("api/v1/Enrollment/DiscountAmount",GET),
    GET_MSG_UNREADCOUNT("api/v2/Msg/UnreadCount",GET),
    GET_MSG_UNREAD_IMPORTANTLIST("api/v2/Msg/UnreadImportantList",GET),
    GET_POST_UNREAD_XCYH("api/v2/Post/KeMuXueXi/Unread",GET),
    POST_POST_SET_READ("api/v2/Post/KeMuXueXi/SetRead",POST),
    POST_MSG_SET_READ("api/v2/Msg/SetRead", POST),
    GET_MSG_LIST("api/v2/Msg/List", GET),
    /**
     * This path contains "/CarAppt/" and so routes to AppConfig.domainCarApptService. The
     * "api/v2/Dfss/TeachingJournal/..." paths that follow have no routed segment and use
     * AppConfig.domain.
     */
    GET_CARAPPT_VEHICLELIST("api/v2/CarAppt/Dfss/VehicleList_New",GET),
    GET_TRAINING_LESSON_LIST("api/v2/Dfss/TeachingJournal/TrainingLessonList",GET),
    GET_TRAINING_COACH_LIST("api/v2/Dfss/TeachingJournal/TrainingCoachList",GET),
    GET_TRAINING_EVALUATION("api/v2/Dfss/TeachingJournal/TrainingEvaluation",GET),
    GET_TRAINING_MANUAL("api/v2/Dfss/TeachingJournal/TeachingManual",GET),
    POST_ADD_USER_READ_COUND("api/v1/Article/AddUserReadCount",POST),
    GET_ENROLLMENT_GROUPCONTRACT_CREATE("api/v2/Enrollment/GrouponContract/Create",POST_JSON),
    POST_GROUP_ON_CONTRACT("api/v2/Enrollment/GrouponContract/Post",POST),
    GET_ENROLLMENT_CONTRACT_LIST("api/v2/Enrollment/Contract/List", GET),
    GET_ENROLLMENT_HAVE_PENDING_DEAL("api/v1/Enrollment/HavePendingDeal", POST),
    GET_GUIDE_LEARNING_STATUS("api/v2/Guide/LearningStatus", GET),
    GET_GUIDE_RECOMMENDED_FAQ_LIST("api/v2/Guide/RecommendedFaqList", GET),
    POST_GUIDE_SEARCH_FAQ_LIST("api/v2/Guide/SearchFaqList", POST_JSON),
    POST_GUIDE_ADD_FAQ_CLICK("api/v2/Guide/AddFaqClick", POST),
    POST_SESSIONTOKEN_CREATE("api/v2/SessionToken/Create", POST_JSON),
    TAKING_BUS_QRCODE("api/v1/SchoolBus/TakingBusQrCode", GET),
    LEARNING_QR_QRCODE("api/v2/Dfss/Student/LearningQrCode", GET),
    POST_FACE_AI_CHECK("api/v2/FaceAi/CheckId", POST_JSON),
    VIPMEAL_LIST("api/v2/Dfss/VipMeal/List", GET),
    VIPMEAL_POST("api/v2/Dfss/VipMeal/Post", POST_JSON),
    GET_TRAININGHOUR_LESSONLIST("api/v2/Dfss/TrainingHour/LessonList", GET),
    GET_TRAININGHOUR_PRICELIST("api/v2/Dfss/TrainingHour/PriceList", GET),
    GET_TRAININGHOUR_HOURLIST("api/v2/Dfss/TrainingHour/HourList", GET),
    POST_TRAININGHOUR_CREATEORDER("api/v2/Dfss/TrainingHour/CreateOrder", POST_JSON),
    GET_TRAININGHOUR_SKULIST("api/v2/Dfss/TrainingHour/SkuList", GET),
    POST_TRAININGHOUR_CREATESKUORDER("api/v2/Dfss/TrainingHour/CreateSkuOrder", POST_JSON),
    GET_CLASS_CHANGE("api/v2/Dfss/ClassChange/Get", GET),
    POST_CLASS_CHANGE_CREATEORDER("api/v2/Dfss/ClassChange/CreateOrder", POST_JSON),
    GET_POST_LIST_BY_CATEGORY_ID("api/v2/Post/GetListByCategoryId", GET),
    /**
     * The three constants on this line and the next two all call "api/v2/Post/OnWallList" with
     * GET, so each gives the same URL.
     */
    GET_POST_LIST_BI_KAN("api/v2/Post/OnWallList", GET),
    GET_POST_LIST_AFTER("api/v2/Post/OnWallList", GET),
    GET_POST_LIST_JIAOXUE("api/v2/Post/OnWallList", GET),
    GET_POST_DETAIL("api/v2/Post/Detail", GET),
    GET_TRAINING_BASE_LIST("api/v2/CarAppt/Dfss/TrainingBaseList", GET),
    OCR_ID_CARD("api/v2/Ocr/IdCard", POST_JSON),
    GET_USER_IF_GRADUATED("api/v2/User/IfGraduated", GET),
    GET_ID_AVATAR("api/v2/Dfss/Student/IdAvatar", GET),
    POST_ID_AVATAR("api/v2/Dfss/Student/PostIdAvatar", POST_JSON),
    POST_GUIDE_FETCHCONTENT("api/v2/Dfss/Guide/FetchContent", POST_JSON),
    POST_GUIDE_FETCHLOCATION("api/v2/Dfss/Guide/FetchLocation", POST_JSON),
    GET_GUIDE_TODOLIST("api/v2/Dfss/Guide/TodoList", GET),
    POST_COURSE_LIVEPROGRESS("api/v2/Course/Live/Progress", POST),
    GET_CARAPPT_DFSS_PROGRESS("api/v2/CarAppt/Dfss/Progress", GET),
    GET_EVALUATION_LATEST("api/v2/Evaluation/Latest", GET),
    UPLOAD_LOCATION("api/v1/SchoolBus/UploadLocation", POST_JSON),
    GET_QUESTION_BANK_SITE("api/v2/Course/DrivingTest/QuestionBankSite", GET),
    EVALUATION_IF_HAVE_NEW("api/v2/Evaluation/IfHaveNew", POST),
    EVALUATION_SET_READ("api/v2/Evaluation/SetRead", POST),
    /**
     * This last constant has no trailing comma, and the semicolon on the next line closes the
     * list. A constant added after it needs a comma inserted here.
     */
    ADD_VISIT_COUNT("api/v2/Post/AddVisitCount", POST)
    ;

    /**
     * Holds the relative endpoint path, not an HTTP verb. It is package-private and not final;
     * within this enum only the constructor assigns it.
     */
    String method;
    /**
     * Returned as-is by getHttpMethod. Every constant shown passes one of GET, POST or POST_JSON.
     */
    HttpMethod httpMethod;

    /**
     * Enum constructors are implicitly private. This one runs once per constant when the enum
     * class initialises, and only stores its two arguments.
     */
    API(String method, HttpMethod httpMethod){
        this.method = method;
        this.httpMethod = httpMethod;
    }

    /**
     * Returns the verb given at construction. Callers can get two different verbs for one URL, as
     * with the Article/Detail entries.
     */
    public HttpMethod getHttpMethod(){
        return this.httpMethod;
    }

    /**
     * Chooses the base by checking the lowercased path against "/sns/", then "/videoteaching/",
     * then "/carappt/"; the first match wins, and any other path falls back to AppConfig.domain.
     * The original path is then appended unchanged. For example, "api/v2/sns/GetClub" yields
     * AppConfig.domainSns + "api/v2/sns/GetClub". The result is built fresh on each call, using
     * the current AppConfig base fields.
     */
    public String getUrl(){
        return method.toLowerCase().contains("/sns/".toLowerCase()) ? AppConfig.domainSns + method :
                method.toLowerCase().contains("/VideoTeaching/".toLowerCase()) ? AppConfig.domainVideo + method :
                method.toLowerCase().contains("/CarAppt/".toLowerCase()) ? AppConfig.domainCarApptService + method :
                AppConfig.domain + method;
    }
}
