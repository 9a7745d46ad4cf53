/*
 * Builds a tab bar tied to a pager whose adapter holds the same list object as this fragment. The
 * category request goes out when the view is created. Its reply replaces that list in place, and
 * the adapter is told, so each child category becomes one tab and one page.
 */
package com.talsatix.dfssclub.fragment;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talsatix.dfssclub.R;
import com.talsatix.dfssclub.adapter.MyAfterFragmentPagerAdapter;
import com.talsatix.dfssclub.constants.API;
import com.talsatix.dfssclub.model.Category;
import com.talsatix.dfssclub.model.MParam;
import com.talsatix.dfssclub.result.ResultGetAfterCategoryList;

import java.util.ArrayList;
import java.util.List;

/**
 * The "学车必看" tab: one page of posts per child category of KeMuXueXi, the category of the home
 * screen's 必看 list, whose "more" leads here.
 */
public class AfterLearningFragment extends DataLoadFragment {

    private List<Category> list;
    private MyAfterFragmentPagerAdapter adapter;

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_after_learning;
    }

    @Override
    protected void init() {
        // The list must exist before the adapter, which is handed this very object; later changes
        // mutate it rather than replace it.
        list = new ArrayList<>();
        ViewPager viewPager = findViewById(R.id.after_learning_view_pager);
        adapter = new MyAfterFragmentPagerAdapter(getChildFragmentManager(), mContext, list);
        viewPager.setAdapter(adapter);
        TabLayout tabLayout = findViewById(R.id.after_learning_tab_layout);
        tabLayout.setupWithViewPager(viewPager);
        // true shows the progress HUD until the reply or failure comes back.
        loadData(API.GET_CATEGORY_CHILDREN_BY_PARENT_ID, true);
    }

    @Override
    protected void initParams(MParam param) {
        switch (param.getApi()) {
            case GET_CATEGORY_CHILDREN_BY_PARENT_ID:
                param.addParam("categoryType", 1);//文章分类
                param.addParam("parentCategoryId", "KeMuXueXi");
                break;
        }
        // Every API is sent once its parameters are added, whether or not the switch matched it.
        loadData(param);
    }

    @Override
    protected void disposeResult(API api, String result) {
        // Null means no connection or a failed request; the tabs stay as they were.
        if (result == null) return;
        switch (api) {
            case GET_CATEGORY_CHILDREN_BY_PARENT_ID:
                ResultGetAfterCategoryList categoryList = fromJson(result, ResultGetAfterCategoryList.class);
                if (!categoryList.isSuccess()) {
                    showToast(categoryList.getFriendlyMessage());
                    return;
                }
                // Clear-then-addAll keeps the reference the adapter holds; assigning a new list
                // would leave the adapter showing the old one.
                list.clear();
                list.addAll(categoryList.getData().getItems());
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
