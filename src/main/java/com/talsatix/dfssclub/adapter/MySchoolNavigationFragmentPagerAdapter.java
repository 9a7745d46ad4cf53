/*
 * Same category tabs as MyAfterFragmentPagerAdapter, whose count and titles it keeps, but each
 * page is a SchoolNavigationItemPageFragment for the category's id.
 */
package com.talsatix.dfssclub.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talsatix.dfssclub.fragment.SchoolNavigationItemPageFragment;
import com.talsatix.dfssclub.model.Category;

import java.util.List;

/**
 * One SchoolNavigationItemPageFragment page per category, titled with the category name for the tabs.
 */
public class MySchoolNavigationFragmentPagerAdapter extends MyAfterFragmentPagerAdapter {

    public MySchoolNavigationFragmentPagerAdapter(FragmentManager fm, Context context, List<Category> list) {
        super(fm, context, list);
    }

    @Override
    public Fragment getItem(int position) {
        // Only the page fragment differs; the category id is passed the same way.
        return SchoolNavigationItemPageFragment.newInstance(list.get(position).getCategoryId());
    }
}
