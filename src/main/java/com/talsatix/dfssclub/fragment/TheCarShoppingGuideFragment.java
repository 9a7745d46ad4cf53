package com.talsatix.dfssclub.fragment;

import com.talsatix.dfssclub.R;

/**
 * The "购车指导" tab of HomePageForCarActivity. No server call names it: an empty page.
 */
public class TheCarShoppingGuideFragment extends DataLoadFragment {

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_no_content;
    }

    /**
     * Empty on purpose, since this tab only shows the shared no-content layout.
     */
    @Override
    protected void init() {
    }
}
