/*
 * Collects string keys under which values are stored and passed by name: user and location fields,
 * friend and topic replies, photo selection, sharing, club, merchant, lesson and video
 * identifiers, and link and push data. Every key in the class has a different string value, so
 * values put under two different keys in one map cannot overwrite each other.
 */
package com.talsatix.dfssclub.constants;

public class Key {
    //公共常量key
    //城市名
    public static final String CITY_NAME = "city_name";
    //省市名
    public static final String PROVINCE_NAME = "province_name";
    //放UserInfo的Key
    public static final String USER_INFO = "user_info";
    //放user_id的Key
    public static final String USER_ID = "user_id";
    //跳转到朋友圈需要的key
    public static final String GROUP_ON_NAME = "group_on_name";
    //朋友圈回复时找昵称
    public static final String FRIEND_NAME = "friend_name";
    //朋友圈回复时找user_id
    public static final String FRIEND_USER_ID = "friend_user_id";
    //讯息文章ID
    public static final String TOPIC_ID = "topic_id";
    //评论ID
    public static final String VIDEO_COMMENT_ID = "videoComment_id";
    //最新记录的Key
    public static final String LATEST_COUNT = "latest_count";
    //最新记录的第一张图片
    public static final String LATEST_FIRST_IMG = "latest_first_img";
    //名字
    public static final String NAME = "name";
    //性别
    public static final String GENDER = "gender";
    //推送消息
    public static final String PUSH_MSG = "push_msg";
    //最多可选取的张数
    public static final String MAX_NUMBER_SELECTABLE = "max_number_selectable";
    //图片文件夹路径
    public static final String SELECT_FOLDER_PATH = "folderPath";
    //选中图片的需要code的key
    public static final String SELECT_PHOTO_CODE = "code";
    //选中图片的需要图片路径的key
    public static final String SELECT_PHOTO_PATH = "path";
    //选中的图片数量
    public static final String SELECT_PHOTO_COUNT = "select_photo_count";
    //分享的标题 Key--
    public static final String Share_TITLE = "Share_TITLE";
    //分享的内容 Key--
    public static final String Share_CONTEN = "Share_CONTEN";
    //分享的是否是直达首页key
    public static final String Is_DirectMain = "Is_True";
    //是否能够分享
    public static final String CAN_SHARE = "Can_Share";
    //分享的链接 Key--
    public static final String Share_LINK = "Share_LINK";
    //分享的图片 Key--
    public static final String Share_COVERIMG = "Share_COVERIMG";
    //短信验证码
    public static final String CAPTCHA = "captcha";
    //手机号
    public static final String PHONE_NUM = "phone_num";
    //社区ID
    public static final String SNS_CLUB_ID = "sns_club_id";

    //常量值
    public final static String QR_CODE_TYPE = "qr_code_type";
    /**
     * The string, not the constant name, is what gets matched, so a constant can be renamed
     * freely, but changing its string leaves data already saved or sent under the old string
     * unfound.
     */
    public final static String CLUB_ID = "club_id";
    public final static String CLUB_NAME = "club_name";
    public final static String DRIVING_SCHOOL_ID = "driving_school_id";
    public final static String MERCHANT_ID = "merchant_id";
    public final static String MERCHANT_TITLE = "merchant_title";
    public final static String SUBJECT_ID = "subject_id";
    public final static String GOODS_ID = "goods_id";
    public final static String CATEGORY_NAME = "category_name";
    public final static String MERCHANT_GOODS_CATEGORY_ID = "merchant_goods_category_id";
    public final static String PDF_FILE_PATH = "pdf_file_path";
    public final static String ARTICLE_TYPE = "article_type";
    public final static String VOD_VIDEO_ID = "vod_video_id";
    public final static String PRACTICE = "practice";
    public final static String MERCHANT_ORDER_TYPE = "merchant_order_type";
    public final static String LESSON_ID = "lesson_id";
    public final static String VIDEO_LESSON = "video_lesson";
    /**
     * This value does not follow the lowercase pattern of its constant name; lookups must use
     * parentCategoryId exactly.
     */
    public final static String VIDEO_TYPE = "parentCategoryId";
    /**
     * These three are string values rather than key names, and each again differs in form from its
     * constant name.
     */
    public final static String VIDEO_TYPE_XUE_XI = "KeMuXueXi";
    public final static String VIDEO_TYPE_YI_HOU = "XueCheYiHou";
    public final static String VIDEO_TYPE_JIAO_XUE = "jiao_xue_shi_pin";
    public final static String IS_PUBLISH_SHOW_LOCATION = "is_publish_show_location";
    public final static String BUSLINE = "busline";
    public final static String LESSON_POSITION = "lesson_position";
    //是否来源约练付款
    public final static String SETTLE_FROM_APPT = "settle_from_appt";

    //网页地址
    public final static String LINK_URL = "link_url";
    /**
     * Pairs with LINK_URL, which holds the page address under its own key.
     */
    public final static String LINK_TITLE = "link_title";

    /**
     * Separate from PUSH_MSG, whose key is push_msg, so the type and the message body are kept
     * under different names.
     */
    public final static String PUSH_TYPE = "push_type";
    public final static String WECHAT_PAY_RESULT = "wechat_pay_result";
}
