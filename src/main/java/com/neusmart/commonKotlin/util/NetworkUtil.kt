/*
 * Reports whether an active network exists and is connected. Returns false when the connectivity
 * service or an active network is missing.
 */
package com.neusmart.commonKotlin.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtil {

    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val info = cm?.activeNetworkInfo
        return info != null && info.isConnected
    }
}
