/*
 * Sets the header text from the frame's state. STATE_RELEASE shows release-to-refresh,
 * STATE_REFRESHING shows refreshing, and STATE_PULL or any other value shows pull-down text.
 */
package com.neusmart.commonKotlin.view.cptr

import android.content.Context
import android.util.AttributeSet

/**
 * The pull-to-refresh frame with the classic text header.
 */
class PtrClassicFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : PtrFrameLayout(context, attrs, defStyleAttr) {

    override fun onStateChanged(state: Int) {
        mHeaderView.text = when (state) {
            STATE_RELEASE -> "松开刷新"
            STATE_REFRESHING -> "正在刷新…"
            else -> "下拉刷新"
        }
    }
}
