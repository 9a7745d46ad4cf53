/*
 * A carousel over Banner items: the base banner loads each page from the item's image URL and
 * reports taps by position in the list given to setSource.
 */
package com.talsatix.dfssclub.banner;

import android.content.Context;
import android.util.AttributeSet;

import com.talsatix.dfssclub.model.Banner;

/**
 * A carousel of the server's banners, showing each one's image.
 */
public class SimpleImageBanner extends BaseImageBanner<Banner, SimpleImageBanner> {

    public SimpleImageBanner(Context context) {
        super(context);
    }

    public SimpleImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getImageUrl(Banner item) {
        return item.getImgUrl();
    }
}
