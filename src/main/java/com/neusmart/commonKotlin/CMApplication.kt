package com.neusmart.commonKotlin

import android.app.Application
import com.neusmart.commonKotlin.util.ImageLoaderUtil

/**
 * Base Application of apps built on this library: sets up the image loader.
 */
open class CMApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set up at start. Repeat calls from ImageLoaderUtil.display do nothing.
        ImageLoaderUtil.init(this)
    }
}
