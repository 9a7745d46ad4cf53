package com.talsatix.dfssclub.fragment;

import com.talsatix.dfssclub.R;

/**
 * The coach's plans (no server call names them): an empty page.
 */
public class CoachPlanFragment extends DataLoadFragment {

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_no_content;
    }

    /**
     * Nothing to set up. The layout has no content and no data is loaded.
     */
    @Override
    protected void init() {
    }
}
