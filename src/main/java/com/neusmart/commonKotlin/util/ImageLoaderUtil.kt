/*
 * Wraps the ImageLoader singleton, configured with memory and disk caching as default display
 * options. display() initialises it first, so images still load when the application class did not
 * call init.
 */
package com.neusmart.commonKotlin.util

import android.content.Context
import android.widget.ImageView
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration

/**
 * Shows images through Universal Image Loader, set up by CMApplication or on first use.
 */
object ImageLoaderUtil {

    fun init(context: Context) {
        val loader = ImageLoader.getInstance()
        // The isInited check means repeated calls from display() keep the first configuration.
        if (!loader.isInited) {
            loader.init(ImageLoaderConfiguration.Builder(context.applicationContext)
                    .defaultDisplayImageOptions(DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true).build())
                    .build())
        }
    }

    fun display(uri: String?, imageView: ImageView, options: DisplayImageOptions?) {
        init(imageView.context)
        ImageLoader.getInstance().displayImage(uri, imageView, options)
    }
}
