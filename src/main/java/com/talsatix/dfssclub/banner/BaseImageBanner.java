/*
 * Builds a carousel from a ViewPager with a row of dots laid over its bottom edge. Callers set the
 * items and timings with the chained setters, then call startScroll, which makes a fresh page
 * adapter and dots and posts the turn task. The task moves one page ahead and reposts itself every
 * period while there are two or more items. Attaching to a window restarts the task if scrolling
 * was started, and detaching removes it. Page changes, whether by hand or by the task, repaint the
 * dots.
 */
package com.talsatix.dfssclub.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.neusmart.common.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * An image carousel with a dot per page. setSource gives the items, setDelay and setPeriod the
 * wait before the first turn and between turns (ms), and startScroll shows them and, for more
 * than one item, turns the pages by itself. A tap on a page goes to the item click listener.
 */
public abstract class BaseImageBanner<E, T extends BaseImageBanner<E, T>> extends RelativeLayout {

    public interface onItemClickListener {
        void onClickItem(int position);
    }

    private final ViewPager pager;
    private final LinearLayout dots;
    /**
     * The banner's own list of items, which the pages and the turn task both read.
     */
    private final List<E> source = new ArrayList<>();
    /**
     * Wait in ms before the first turn after startScroll.
     */
    private long delay = 5000;
    /**
     * Wait in ms between turns, also used when the view is attached again.
     */
    private long period = 5000;
    /**
     * Set by startScroll and never cleared; it tells onAttachedToWindow to resume turning.
     */
    private boolean scrolling;
    private onItemClickListener onItemClickListener;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (source.size() > 1) {
                // Wraps at the end, so with 3 items page 2 goes to 0. That jump back is made
                // without smooth scrolling, while other moves animate.
                int next = (pager.getCurrentItem() + 1) % source.size();
                pager.setCurrentItem(next, next != 0);
                // Reposts only while more than one item exists, so with one item or none the task
                // stops after its first run.
                postDelayed(this, period);
            }
        }
    };

    public BaseImageBanner(Context context) {
        this(context, null);
    }

    public BaseImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = dp(6);
        addView(dots, lp);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    /** The image URL shown for an item. */
    protected abstract String getImageUrl(E item);

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        // The items are copied, and a null list leaves the banner empty. The pages and dots only
        // reflect the change after the next startScroll.
        source.clear();
        if (list != null) {
            source.addAll(list);
        }
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setDelay(long delay) {
        this.delay = delay;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setPeriod(long period) {
        this.period = period;
        return (T) this;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void startScroll() {
        // Removing any pending turn first keeps repeated calls from running two chains of turns.
        removeCallbacks(turn);
        pager.setAdapter(new Pages());
        dots.removeAllViews();
        // Dots are made only for two or more items, so a single-item banner shows no dots.
        for (int i = 0; source.size() > 1 && i < source.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
            lp.leftMargin = lp.rightMargin = dp(3);
            dots.addView(dot, lp);
        }
        // Page 0 is the first one shown on a new adapter, so its dot is lit here; onPageSelected
        // handles later changes.
        markDot(0);
        scrolling = true;
        postDelayed(turn, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes after a reattach, waiting a full period rather than the first delay.
        if (scrolling) {
            removeCallbacks(turn);
            postDelayed(turn, period);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so the task does not keep running while the view is detached.
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white, and the others are white with alpha 0x88, a little
            // over half.
            circle.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            dots.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int value) {
        // Rounds dp to the nearest pixel: at density 1.5, 6dp gives 9.0 + 0.5 = 9.5, truncated to
        // 9; at density 2.75, 6dp gives 16.5 + 0.5 = 17.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class Pages extends PagerAdapter {

        @Override
        public int getCount() {
            return source.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickItem(position);
                    }
                }
            });
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoaderUtil.display(getImageUrl(source.get(position)), image);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The key is the view, so removing it from the container drops the page.
            container.removeView((View) object);
        }
    }
}
