package com.neusmart.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Shows images through Universal Image Loader, which is set up on first use. Without options the
 * image is cached in memory and on disk.
 */
public class ImageLoaderUtil {

    public static void display(Context context, String uri, ImageView imageView, DisplayImageOptions options) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader is one process-wide instance, so it is set up once, with the application
        // context so it holds no activity.
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true).build())
                    .build());
        }
        // Null options fall back to the defaults set above: cache in memory and on disk.
        loader.displayImage(uri, imageView, options);
    }

    public static void display(String uri, ImageView imageView, DisplayImageOptions options) {
        // The context comes from the view, so imageView must not be null.
        display(imageView.getContext(), uri, imageView, options);
    }

    /**
     * Options showing placeholder while loading, for an empty URI and on failure, the image cached
     * in memory and on disk in RGB_565.
     */
    public static DisplayImageOptions options(int placeholder) {
        // RGB_565 takes 2 bytes a pixel instead of 4 and drops transparency.
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public static void display(String uri, ImageView imageView) {
        display(imageView.getContext(), uri, imageView, null);
    }
}
