package com.neusmart.commonKotlin.view.cptr

import android.view.View

/**
 * Decides whether the frame may be pulled down, and starts the refresh.
 */
interface PtrHandler {
    /**
     * Asked on each move past the slop until a drag starts.
     */
    fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean

    fun onRefreshBegin(frame: PtrFrameLayout)
}
