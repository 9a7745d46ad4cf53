// Stand-in for BGARefreshLayout (built on the old support library): a vertical layout around one content view that pulls down to refresh and loads more at the bottom, through its delegate.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {
    private static final int STATE_IDLE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_RELEASE_REFRESH = 2;
    private static final int STATE_REFRESHING = 3;

    private final LinearLayout mWholeHeaderView;
    private final int mTouchSlop;
    private View mContentView;
    private View mLoadMoreFooterView;
    private BGARefreshViewHolder mRefreshViewHolder;
    private BGARefreshLayoutDelegate mDelegate;
    private int mHeaderHeight;
    private int mState = STATE_IDLE;
    private boolean mIsLoadingMore;
    private float mDownY;

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** Returns true when more rows are being loaded; the layout then shows its footer until endLoadingMore. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mWholeHeaderView = new LinearLayout(context);
        mWholeHeaderView.setOrientation(VERTICAL);
        addView(mWholeHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // With any child count other than one content view, this stub silently skips setup. The
        // library instead throws at inflate time.
        if (getChildCount() > 1) {
            mContentView = getChildAt(1);
            mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
        mWholeHeaderView.removeAllViews();
        mHeaderHeight = 0;
        View header = refreshViewHolder.getRefreshHeaderView();
        if (header != null) {
            if (header.getParent() != null) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            mWholeHeaderView.addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            header.measure(0, 0);
            mHeaderHeight = header.getMeasuredHeight();
        }
        if (mLoadMoreFooterView != null) {
            removeView(mLoadMoreFooterView);
        }
        mLoadMoreFooterView = refreshViewHolder.getLoadMoreFooterView();
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setVisibility(GONE);
            addView(mLoadMoreFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        hideHeader();
    }

    public void endRefreshing() {
        if (mState == STATE_REFRESHING) {
            mRefreshViewHolder.onEndRefreshing();
            hideHeader();
        }
    }

    public void endLoadingMore() {
        if (mIsLoadingMore) {
            mIsLoadingMore = false;
            mLoadMoreFooterView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown()) {
                    return true;
                }
                if (dy < -mTouchSlop && !canContentScroll(1)) {
                    beginLoadingMore();
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mRefreshViewHolder == null || mState == STATE_REFRESHING || mIsLoadingMore) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return canPullDown();
            case MotionEvent.ACTION_MOVE:
                int distance = Math.max(0, (int) ((ev.getY() - mDownY) / 2));
                int paddingTop = distance - mHeaderHeight;
                mWholeHeaderView.setPadding(0, paddingTop, 0, 0);
                mRefreshViewHolder.handleScale(mHeaderHeight == 0 ? 1f : Math.min(1f, distance / (float) mHeaderHeight), distance);
                if (paddingTop >= 0 && mState != STATE_RELEASE_REFRESH) {
                    mState = STATE_RELEASE_REFRESH;
                    mRefreshViewHolder.changeToReleaseRefresh();
                } else if (paddingTop < 0 && mState != STATE_PULL_DOWN) {
                    mState = STATE_PULL_DOWN;
                    mRefreshViewHolder.changeToPullDown();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_RELEASE_REFRESH) {
                    beginRefreshing();
                } else if (mState == STATE_PULL_DOWN) {
                    hideHeader();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean canPullDown() {
        return mRefreshViewHolder != null && mState == STATE_IDLE && !mIsLoadingMore && !canContentScroll(-1);
    }

    private boolean canContentScroll(int direction) {
        return mContentView != null && mContentView.canScrollVertically(direction);
    }

    private void beginRefreshing() {
        mState = STATE_REFRESHING;
        mWholeHeaderView.setPadding(0, 0, 0, 0);
        mRefreshViewHolder.changeToRefreshing();
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    private void beginLoadingMore() {
        if (mIsLoadingMore || mState != STATE_IDLE || mLoadMoreFooterView == null || mDelegate == null) {
            return;
        }
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mIsLoadingMore = true;
            mLoadMoreFooterView.setVisibility(VISIBLE);
        }
    }

    private void hideHeader() {
        mState = STATE_IDLE;
        // This stub hides and shows the header by setting its padding at once. The library
        // animates that padding, so here each state change takes effect in the same frame.
        mWholeHeaderView.setPadding(0, -mHeaderHeight, 0, 0);
        mRefreshViewHolder.changeToIdle();
    }
}
