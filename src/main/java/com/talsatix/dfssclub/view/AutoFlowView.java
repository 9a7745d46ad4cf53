/*
 * Feeds a list Adapter's views into ViewPager through a private PagerAdapter, and drives paging
 * with a Runnable that reposts itself on the view's message queue. setAdapter swaps the observed
 * Adapter, and the observer turns that adapter's data changes into page rebuilds. startAutoScroll
 * and stopAutoScroll flip the autoScroll flag, which both the Runnable and onAttachedToWindow
 * read. Detaching drops the pending step but keeps the flag, so reattaching resumes the cycle.
 */
package com.talsatix.dfssclub.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A banner that pages through the views of a list Adapter (a BaseAdapter's getView; a PagerAdapter
 * works too, as in any ViewPager) and, while auto scroll is on, moves to the next page every four
 * seconds, wrapping round at the end.
 */
public class AutoFlowView extends ViewPager {

    /**
     * Delay between automatic steps, in milliseconds as postDelayed takes it.
     */
    private static final long INTERVAL = 4000;

    private Adapter adapter;
    private boolean autoScroll;
    /**
     * Adapts the list Adapter to ViewPager; each page object is the View itself, so
     * isViewFromObject is an identity check.
     */
    private final PagerAdapter pages = new PagerAdapter() {
        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // No convertView is passed, so every page is a new view from getView. This is reached
            // only when getCount is above zero, which needs a non-null adapter.
            View view = adapter.getView(position, null, container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes ViewPager drop and re-create every page on each
            // notifyDataSetChanged, so changed rows show without tracking which ones moved.
            return POSITION_NONE;
        }
    };
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            pages.notifyDataSetChanged();
        }
    };
    /**
     * One step of the cycle: moves one page on, then reposts itself while autoScroll holds.
     * Example with 3 pages: from page 2 the next item is (2+1)%3 = 0, set without smooth scroll so
     * the jump back is not animated through the pages between. With one page or none it only
     * reschedules.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = getAdapter() == null ? 0 : getAdapter().getCount();
            if (autoScroll && count > 1) {
                int item = (getCurrentItem() + 1) % count;
                setCurrentItem(item, item != 0);
            }
            if (autoScroll) {
                postDelayed(this, INTERVAL);
            }
        }
    };

    public AutoFlowView(Context context) {
        super(context);
    }

    public AutoFlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An overload beside ViewPager's setAdapter(PagerAdapter), not an override. The old adapter's
     * observer is unregistered first so that adapter stops rebuilding this pager. The inner
     * PagerAdapter is handed to ViewPager again each time and told to recount.
     */
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        super.setAdapter(pages);
        pages.notifyDataSetChanged();
    }

    /**
     * Removing any pending step first keeps a single chain of steps even when this is called
     * twice.
     */
    public void startAutoScroll() {
        removeCallbacks(next);
        autoScroll = true;
        postDelayed(next, INTERVAL);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(next);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            startAutoScroll();
        }
    }

    /**
     * Only the pending step is dropped; autoScroll stays set, so onAttachedToWindow restarts the
     * cycle.
     */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
