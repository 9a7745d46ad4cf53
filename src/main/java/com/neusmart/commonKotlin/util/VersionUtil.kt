package com.neusmart.commonKotlin.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/**
 * The app's version code and name; 0 and "" when the package can't be read.
 */
object VersionUtil {

    fun getVersionCode(context: Context): Int = getPackageInfo(context)?.versionCode ?: 0

    fun getVersionName(context: Context): String = getPackageInfo(context)?.versionName ?: ""

    private fun getPackageInfo(context: Context): PackageInfo? {
        return try {
            // Flags 0: the version fields need no extra data.
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            // An unreadable package gives 0 and "" in the getters.
            null
        }
    }
}
