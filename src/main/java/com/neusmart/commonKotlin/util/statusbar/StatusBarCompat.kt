package com.neusmart.commonKotlin.util.statusbar

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager

object StatusBarCompat {

    /**
     * Colours the status bar; alpha (0..255) darkens the colour, 0 keeps it as it is.
     */
    fun setStatusBarColor(activity: Activity, color: Int, alpha: Int) {
        val window = activity.window
        // statusBarColor only shows with translucent status off and bar backgrounds drawn by the
        // window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // With alpha 51, keep is 0.8, so red 200 becomes 160. Adding 0.5 rounds. The result is
        // always opaque.
        val keep = 1 - alpha / 255f
        window.statusBarColor = Color.argb(255,
                (Color.red(color) * keep + 0.5f).toInt(),
                (Color.green(color) * keep + 0.5f).toInt(),
                (Color.blue(color) * keep + 0.5f).toInt())
    }

    /**
     * Dark status bar icons, for a light status bar (Android 6 and later).
     */
    fun changeToLightStatusBar(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val decorView = activity.window.decorView
            // OR keeps the other system UI flags.
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }
    }
}
