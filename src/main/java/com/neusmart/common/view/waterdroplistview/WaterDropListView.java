/*
 * Extends ListView with a header that grows as the top of the list is dragged down, and a footer
 * for loading more. onTouchEvent turns drag distance into header height through setHeaderHeight.
 * On release it either enters the refreshing state or collapses the header. The wrapped scroll
 * listener and the footer click both go through startLoadMore. mRefreshing and mLoading are set
 * here before the listener is called and cleared only by the caller. mRefreshing is cleared
 * through stopRefresh; mLoading through stopLoadMore, setPullLoadEnable or setpullHaveMoreData. A
 * refresh in progress blocks load more.
 */
package com.neusmart.common.view.waterdroplistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.talsatix.dfssclub.R;

/**
 * A ListView with pull to refresh and load more. Its own pull header is the first header, so item
 * positions given to listeners are one higher than adapter positions. Pulling the top down past
 * the header's height and releasing calls onRefresh() until stopRefresh(); when load more is
 * enabled, scrolling to the footer or tapping it calls onLoadMore() until stopLoadMore().
 */
public class WaterDropListView extends ListView {
    private final TextView mHeader;
    private final TextView mFooter;
    private final int mRefreshHeight;
    private IWaterDropListViewListener mListener;
    private OnScrollListener mScrollListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mHaveMoreData = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mLastY = -1;

    public interface IWaterDropListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public WaterDropListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The refresh threshold is 60 dp in pixels, e.g. 120 px at density 2.0.
        mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeader = (TextView) inflater.inflate(R.layout.common_waterdrop_header, this, false);
        // setHeaderHeight clamps 0 to 1 px. The header is added as not selectable, so list clicks
        // on it are ignored.
        setHeaderHeight(0);
        addHeaderView(mHeader, null, false);
        mFooter = (TextView) inflater.inflate(R.layout.common_waterdrop_footer, this, false);
        mFooter.setVisibility(GONE);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooter, null, false);
        // Goes to super because the public setOnScrollListener is overridden to store the caller's
        // listener in mScrollListener. This inner listener forwards every event to it.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount() includes the header and footer, so count - 1 is the footer. Stopping
                // with it visible tries a load; startLoadMore applies the enable and state checks.
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                if (mScrollListener != null) {
                    mScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mScrollListener != null) {
                    mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeader.getLayoutParams();
        // The clamp keeps the header at 1 px or more. Elsewhere a height above 1 is what marks the
        // header as pulled open.
        params.height = Math.max(height, 1);
        mHeader.setLayoutParams(params);
        // While refreshing, the label keeps the refreshing text. Otherwise it flips at the
        // threshold: with 120 px, a height of 119 shows pull and 120 shows release.
        if (!mRefreshing) {
            mHeader.setText(height >= mRefreshHeight ? R.string.common_release_to_refresh : R.string.common_pull_to_refresh);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The first move after a reset has no previous Y, so it counts as 0 and the header
                // does not jump.
                float dy = mLastY < 0 ? 0 : ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeader.getLayoutParams().height;
                // The header follows the finger only with the list at its top. The height > 1 test
                // keeps upward moves shrinking an open header. Half the distance is applied, so a
                // 40 px move adds 20 px. Returning true keeps the list from scrolling during the
                // pull.
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (dy > 0 || height > 1)) {
                    setHeaderHeight((int) (height + dy / 2));
                    setSelection(0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                // Releasing an open header past the threshold starts a refresh pinned at exactly
                // the threshold height. Below it, the header collapses.
                if (!mRefreshing && mHeader.getLayoutParams().height > 1) {
                    if (mPullRefreshEnable && mHeader.getLayoutParams().height >= mRefreshHeight) {
                        mRefreshing = true;
                        mHeader.setText(R.string.common_refreshing);
                        setHeaderHeight(mRefreshHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                    // The gesture was a pull, not a tap on a row.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                }
                break;
            default:
                // DOWN and other actions record the Y that the next move is measured from.
                mLastY = ev.getRawY();
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void startLoadMore() {
        // Refuses a second load while one runs, any load during a refresh, and loads while
        // disabled or out of data.
        if (mPullLoadEnable && mHaveMoreData && !mLoading && !mRefreshing) {
            mLoading = true;
            mFooter.setText(R.string.common_loading);
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    private void updateFooter() {
        mFooter.setVisibility(mPullLoadEnable ? VISIBLE : GONE);
        // Loading is checked first, so a running load shows the loading text even when
        // mHaveMoreData is false.
        mFooter.setText(mLoading ? R.string.common_loading
                : mHaveMoreData ? R.string.common_load_more : R.string.common_no_more_data);
    }

    public void setWaterDropListViewListener(IWaterDropListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        // Resetting mLoading makes the footer show load more or no more data instead of loading,
        // and lets the next startLoadMore run.
        mLoading = false;
        updateFooter();
    }

    /**
     * Keeps the footer shown, telling whether more data can be loaded.
     */
    public void setpullHaveMoreData(boolean haveMoreData) {
        mHaveMoreData = haveMoreData;
        // Also turns load more on, so reporting the data state is enough to show the footer.
        mPullLoadEnable = true;
        mLoading = false;
        updateFooter();
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        updateFooter();
    }
}
