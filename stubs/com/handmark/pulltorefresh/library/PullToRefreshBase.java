// Stand-in for PullToRefresh's PullToRefreshBase: a vertical layout with a label above and below the refreshable view; pulling past either end and releasing calls the refresh listener until onRefreshComplete.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    private static final float FRICTION = 2f;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mLoadingHeight;
    private final int mTouchSlop;
    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mOnRefreshListener;
    private int mState = STATE_RESET;
    private boolean mPullingFromStart;
    private boolean mBeingDragged;
    private float mInitialY;

    /**
     * Only three modes exist in this stub, unlike PullToRefresh, which also has DISABLED and
     * MANUAL_REFRESH_ONLY.
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = new LoadingLayout(context, "下拉刷新", "释放后刷新", "刷新中…");
        mFooterLayout = new LoadingLayout(context, "上拉加载", "释放后加载", "加载中…");
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.generateViewId());
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(mFooterLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        // The labels sit outside the padding until a pull scrolls one of them in.
        setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected boolean isReadyForPullStart() {
        return !mRefreshableView.canScrollVertically(-1);
    }

    protected boolean isReadyForPullEnd() {
        return !mRefreshableView.canScrollVertically(1);
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        // The mode is only stored in this stub and both labels stay in the layout, unlike
        // PullToRefresh, which adds or removes its loading layouts to suit the mode.
        mMode = mode;
    }

    /**
     * Only the two-way listener is accepted in this stub, unlike PullToRefresh, which also takes a
     * single OnRefreshListener.
     */
    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) mHeaderLayout.setPullLabel(pullLabel);
                if (includeEnd) mFooterLayout.setPullLabel(pullLabel);
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) mHeaderLayout.setReleaseLabel(releaseLabel);
                if (includeEnd) mFooterLayout.setReleaseLabel(releaseLabel);
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) mHeaderLayout.setRefreshingLabel(refreshingLabel);
                if (includeEnd) mFooterLayout.setRefreshingLabel(refreshingLabel);
            }
        };
    }

    public final void onRefreshComplete() {
        if (mState == STATE_REFRESHING) {
            reset();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfReady(ev.getY() - mInitialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                return mState != STATE_REFRESHING;
            case MotionEvent.ACTION_MOVE:
                startDragIfReady(ev.getY() - mInitialY);
                if (mBeingDragged) {
                    pull(ev.getY() - mInitialY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (mState == STATE_RELEASE) {
                        setRefreshing();
                    } else {
                        reset();
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDragIfReady(float dy) {
        if (mBeingDragged || mState == STATE_REFRESHING) {
            return;
        }
        if (dy > mTouchSlop && mMode != Mode.PULL_FROM_END && isReadyForPullStart()) {
            mPullingFromStart = true;
            mBeingDragged = true;
        } else if (dy < -mTouchSlop && mMode != Mode.PULL_FROM_START && isReadyForPullEnd()) {
            mPullingFromStart = false;
            mBeingDragged = true;
        }
    }

    private void pull(float dy) {
        int scroll = Math.round(-dy / FRICTION);
        scroll = mPullingFromStart ? Math.min(0, scroll) : Math.max(0, scroll);
        scrollTo(0, scroll);
        int state = Math.abs(scroll) >= mLoadingHeight ? STATE_RELEASE : STATE_PULL;
        if (state != mState) {
            mState = state;
            (mPullingFromStart ? mHeaderLayout : mFooterLayout)
                    .setState(state == STATE_RELEASE ? LoadingLayout.RELEASE : LoadingLayout.PULL);
        }
    }

    private void setRefreshing() {
        mState = STATE_REFRESHING;
        (mPullingFromStart ? mHeaderLayout : mFooterLayout).setState(LoadingLayout.REFRESHING);
        // The label jumps into place and the listener is called at once in this stub, unlike
        // PullToRefresh, which scrolls smoothly and calls the listener when that scroll ends.
        scrollTo(0, mPullingFromStart ? -mLoadingHeight : mLoadingHeight);
        if (mOnRefreshListener != null) {
            if (mPullingFromStart) {
                mOnRefreshListener.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
    }

    private void reset() {
        mState = STATE_RESET;
        // The view returns instantly in this stub, unlike PullToRefresh, which scrolls smoothly
        // back.
        scrollTo(0, 0);
        mHeaderLayout.setState(LoadingLayout.PULL);
        mFooterLayout.setState(LoadingLayout.PULL);
    }
}
