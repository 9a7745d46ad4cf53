/*
 * Builds the tab pages of category lists: page count and titles come from the category list, and
 * each page is an AfterItemPageFragment made for that category's id.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talsatix.dfssclub.fragment.AfterItemPageFragment;
import com.talsatix.dfssclub.model.Category;

import java.util.List;

/**
 * One AfterItemPageFragment page per category, titled with the category name for the tabs.
 */
public class MyAfterFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Protected so subclasses can build other page fragments from the same categories.
     */
    protected final List<Category> list;

    public MyAfterFragmentPagerAdapter(FragmentManager fm, Context context, List<Category> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists yet for the position, so
        // each call makes a new one.
        return AfterItemPageFragment.newInstance(list.get(position).getCategoryId());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getCategoryName();
    }
}
