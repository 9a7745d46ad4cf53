package com.talsatix.liveclass.constants

//布局状态
enum class LayoutStatus {
    /**
     * One state per screen load result, used to choose what the layout shows.
     */
    LOADING,//加载中
    LOAD_FAILED,//加载失败 （或需要重试）
    SUCCESS,//加载完成
    NETWORK_DISCONNECT,//网络错误
    NO_DATA//空状态
}
