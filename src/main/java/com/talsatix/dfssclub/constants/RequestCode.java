package com.talsatix.dfssclub.constants;

/**
 * Activity request codes. Several values are shared: 1 is both CROP and AUTH_TOKEN_VALID_LOGIN,
 * and 2 is both CROP_PICTURE and ZONE_CLUBS. A result handler cannot tell such pairs apart by code
 * alone.
 */
public class RequestCode {

    /**
     * The constant CROP.
     */
    public static final int CROP = 1;
    /**
     * The constant CROP_PICTURE.
     */
    public static final int CROP_PICTURE = 2;
    /**
     * The constant LOGIN_COMMUNITY.
     */
    public static final int LOGIN_COMMUNITY = 3;
    /**
     * The constant LOGIN_DATING_CAR.
     */
    public static final int LOGIN_DATING_CAR = 4;
    /**
     * The constant CAPTURE_PHOTO.
     */
    public static final int CAPTURE_PHOTO = 5;
    /**
     * The constant SELECT_PHOTO.
     */
    public static final int SELECT_PHOTO = 6;
    /**
     * The constant SELECT_ALBUM.
     */
    public static final int SELECT_ALBUM = 7;
    /**
     * The constant MODIFY_NAME.
     */
    public static final int MODIFY_NAME = 8;
    /**
     * The constant SELECT_CITY.选择城市码
     */
    public static final int SELECT_CITY = 9;
    /**
     * The constant ZONE_CLUBS.
     */
    public static final int ZONE_CLUBS = 2;
    /**
     * The constant COMMUNITY_MINE.
     */
    public static final int COMMUNITY_MINE = 21;


    /**
     * 需要验证登录
     */
    public static final int AUTH_TOKEN_VALID_LOGIN = 1;
    //在线约学车的code
    public static final int ONLINE_CAR = 17;
    //训练状态
    public static final int TRAINING_STATUS = 20;

    //社区-我的
    public static final int COMMUNITY_MY = 22;
    //车 - 去练车
    public static final int CAR_GOTO_TRING = 23;
    //附近的站点
    public static final int NEAR_BY_STATION = 24;
    //体温登记 -> 拍照
    public static final int H_W_PHOTO = 25;
    //体温登记 -> 图库
    public static final int H_W_PHOTO_IMAGE = 32;
    //法规教室签到
    public static final int SIGN_LAW_ROOM = 33;
    //在线签名
    public static final int SIGN_NAME_ONLINE = 48;
    //签名
    public static final int SIGN_NAME = 36;
    //培训日志
    public static final int TRAINING_LOG = 34;
    //二维码 扫码
    public static final int QR_CODE = 35;
    //视频课-科一
    public static final int VIDEO_ONE = 18;
    //视频课-科三
    public static final int VIDEO_THREE = 19;

    //添加照片
    public static final int ADD_PHOTO = 37;
    //人脸照片
    public static final int FACE_PHOTO = 38;
    //购买课时
    public static final int BUY_HOUR = 39;
    //webview需要授权
    public static final int LOGIN_WEBVIEW = 40;

    //法律法规课
    public static final int FA_GUI = 41;

    //货运、客运视频课
    public static final int VIDEO_HUOYUN = 80;
    /**
     * 80 and 81 sit apart from the rest of the sequence.
     */
    public static final int VIDEO_KEYUN = 81;
}
