package com.neusmart.commonKotlin.view.cptr

import android.view.View

/**
 * A handler that lets the frame be pulled down when its content is scrolled to the top.
 */
abstract class PtrDefaultHandler : PtrHandler {

    override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
        // -1 checks upward. True when the content is already at its top.
        return !content.canScrollVertically(-1)
    }
}
