/*
 * Lists the server endpoints, each pairing a relative command path with the HttpMethod used to
 * call it.
 */
package com.talsatix.liveclass.constants

/**
 * Both fields are var, so assigning either one changes that constant for every caller.
 */
enum class API(var cmd: String, var httpMethod: HttpMethod) {
    MOBILE_LOGIN("Mobile/Login", HttpMethod.POST_JSON),//登录
    LOGOUT("User/Logout", HttpMethod.POST),//登出
    CATEGORY_LIST_BY_TYPE("Category/List", HttpMethod.GET),//获取课程分类列表（通过课程类型）
    COURSE_LIST_BY_CATEGORY("Course/ListByCategory", HttpMethod.GET),//分类下的课程列表
    COURSE_LIST_BY_CATEGORY_CODE("Course/ListByCategoryCode", HttpMethod.GET),//获取课程分类项目列表
    COURSE_DETAIL("Course/Detail", HttpMethod.GET),//获取课程基本信息
    COURSE_ORDER_CREATE("Course/Order/Create", HttpMethod.POST_JSON),//创建课程订单
    COURSE_LESSON_LIVE("Course/Lesson/Live", HttpMethod.GET),//获取直播地址
    LIVE_CHANNEL_STATUS("Course/Lesson/LiveChannelStatus", HttpMethod.POST),//直播状态
    COURSE_LIVE_CHECK("Course/Live/Progress", HttpMethod.POST)//课程上课进度
}
