// Stand-in for PullToRefresh's LoadingLayout: a centred label at one end of the refresh layout showing the text for its state.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * This stub shows only a text label, unlike PullToRefresh, whose loading layout also shows an
 * image and a progress spinner.
 */
class LoadingLayout extends TextView implements ILoadingLayout {
    static final int PULL = 0;
    static final int RELEASE = 1;
    static final int REFRESHING = 2;

    private final CharSequence[] mLabels;
    private int mState = PULL;

    LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel, CharSequence refreshingLabel) {
        super(context);
        setGravity(Gravity.CENTER);
        mLabels = new CharSequence[]{pullLabel, releaseLabel, refreshingLabel};
        setText(pullLabel);
    }

    void setState(int state) {
        mState = state;
        setText(mLabels[state]);
    }

    private void setLabel(int state, CharSequence label) {
        mLabels[state] = label;
        if (mState == state) {
            setText(label);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        setLabel(PULL, pullLabel);
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        setLabel(RELEASE, releaseLabel);
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        setLabel(REFRESHING, refreshingLabel);
    }
}
