package com.talsatix.dfssclub.constants;

/**
 * Server-side article category ids; the numbers are not ordered by meaning and must match the
 * server exactly. VIDEO_DFSS_LINE and VIDEO_DFSS_LINE_V2 are separate ids for the same
 * description.
 */
public class ArticleType {

    //考试安排
    public static final int ARRANGE_EXAM = 76;

    //车辆banner
    public static final int CAR_BANNER = 61;
    //车辆焦点汇
    public static final int CAR_FOCUS_NEWS = 62;
    //车辆新车采买
    public static final int CAR_NEW_CAR = 63;
    //车辆评测汇
    public static final int CAR_EVALUATING = 64;
    //车辆导购精选
    public static final int CAR_SHOPPING_GUIDE = 65;

    //车辆租赁
    public static final int CAR_LEASE = 91;
    //学车 视频 驾校宣传
    public static final int VIDEO_DFSS_ADVERTISING = 44;
    //学车 视频 驾校安全教育
    public static final int VIDEO_DFSS_SAFE_EDUCATION = 47;
    //学车 视频 驾校路线
    public static final int VIDEO_DFSS_LINE = 48;
    //学车 视频 驾校路线
    public static final int VIDEO_DFSS_LINE_V2 = 56;

    //超级驾驶
    public static final int SUPER_DRIVE = 57;

    //订单退款说明
    public static final int ORDER_APPLY_REFUND = 45;

    //考前必知
    public static final int PRE_EXAM = 49;

    //安全开门
    public static final int SAFE_OPEN_DOOR = 59;

    //拼课购买列表信息
    public static final int PARTNER_PURCHASE_LIST_INFO = 38;
    //拼课购买详情信息
    public static final int PARTNER_PURCHASE_DETAIL_INFO = 39;

    //测试流程图文说明
    public static final int TEST_PROCEDURE = 60;

    //智能教学
    public static final int INTERLLIGENT_TEACHING = 84;

    //车辆检测
    public static final int VEHICLE_DETECTION = 85;

    //服务时间
    public static final int VSERVICE_TIME = 87;
    //PDF教材
    public static final int PDF_JIAOCAI = 92;
}
