/*
 * A carousel whose items are image URL strings; getImageUrl hands each item to the base banner
 * unchanged as the address to load.
 */
package com.talsatix.dfssclub.banner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A carousel of image URLs.
 */
public class ImageBanner extends BaseImageBanner<String, ImageBanner> {

    public ImageBanner(Context context) {
        super(context);
    }

    public ImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getImageUrl(String item) {
        return item;
    }
}
