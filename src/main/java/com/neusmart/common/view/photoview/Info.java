package com.neusmart.common.view.photoview;

import android.graphics.RectF;

/**
 * Where a PhotoView's image was drawn in its window, for animating another PhotoView from or to it.
 */
public class Info {
    /**
     * In window coordinates, so views in different parents compare directly.
     */
    final RectF mImgRect = new RectF();
}
