/*
 * Reads the display width and height in pixels from the context's resource display metrics.
 */
package com.neusmart.commonKotlin.util

import android.content.Context

/**
 * Display size in pixels.
 */
object ScreenUtil {

    fun getDisplayWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getDisplayHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
