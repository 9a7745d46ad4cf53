/*
 * setAdapter turns the adapter's items into child views up front, and ViewFlipper then cycles them
 * with fade animations on a fixed interval.
 */
package com.talsatix.dfssclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

/**
 * Shows its adapter's items one after the other, a new one fading in every three seconds.
 */
public class MarqueeView extends ViewFlipper {

    /**
     * Supplies the item count and one view per position; the views are requested once, when the
     * adapter is set.
     */
    public abstract static class InnerAdapter {

        public abstract int getCount();

        public abstract View getView(int position, MarqueeView parent);
    }

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In milliseconds.
        setFlipInterval(3000);
        setInAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_in));
        setOutAnimation(AnimationUtils.loadAnimation(context, android.R.anim.fade_out));
    }

    public void setAdapter(InnerAdapter adapter) {
        // Stops the old cycle and drops the old views before the new ones are added.
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i, this));
        }
        // A single item, or none, is shown without flipping.
        if (adapter.getCount() > 1) {
            startFlipping();
        }
    }
}
