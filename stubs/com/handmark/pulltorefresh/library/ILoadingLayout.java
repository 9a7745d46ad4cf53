// Stand-in for PullToRefresh's ILoadingLayout: the labels a loading layout shows while pulled, ready to release and refreshing.
package com.handmark.pulltorefresh.library;

/**
 * PullToRefresh's ILoadingLayout also declares setLastUpdatedLabel, setLoadingDrawable and
 * setTextTypeface.
 */
public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);

    void setReleaseLabel(CharSequence releaseLabel);

    void setRefreshingLabel(CharSequence refreshingLabel);
}
