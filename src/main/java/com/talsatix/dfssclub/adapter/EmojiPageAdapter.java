/*
 * Feeds a ViewPager with emoji pages built beforehand; the adapter creates nothing, it only
 * attaches and detaches the views from its list.
 */
package com.talsatix.dfssclub.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of the emoji keyboard: hands the prebuilt page views to the ViewPager.
 */
public class EmojiPageAdapter extends PagerAdapter {

    private List<View> views;

    public EmojiPageAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view is its own page key, which isViewFromObject matches by identity; it must be
        // detached before being added again, which destroyItem does.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
