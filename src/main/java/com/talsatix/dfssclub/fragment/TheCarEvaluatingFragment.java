package com.talsatix.dfssclub.fragment;

import com.talsatix.dfssclub.R;

/**
 * The "真实评测" tab of HomePageForCarActivity. No server call names it: an empty page.
 */
public class TheCarEvaluatingFragment extends DataLoadFragment {

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_no_content;
    }

    /**
     * Nothing to set up, since the page shows only the shared no-content layout.
     */
    @Override
    protected void init() {
    }
}
