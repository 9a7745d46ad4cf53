/*
 * A FrameLayout that treats its first child as content and slides the content and a header down
 * together by translation. mContent is read in onFinishInflate, so the frame relies on being
 * inflated with its content as the first child. Touches are intercepted once a downward drag
 * passes the touch slop and the handler allows it. onTouchEvent then sets the offset to half the
 * drag. On release it either starts a refresh pinned at the header height or snaps back. Load more
 * is refused while refreshing, and each operation ends only when the caller calls refreshComplete
 * or loadMoreComplete.
 */
package com.neusmart.commonKotlin.view.cptr

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.neusmart.commonKotlin.view.cptr.recyclerview.RecyclerAdapterWithHF

/**
 * Pull to refresh around its one content view, plus load more when the content is a RecyclerView
 * whose adapter is a RecyclerAdapterWithHF: once enabled, a footer is shown at the end of the list,
 * and reaching it (or tapping it) asks the listener for more.
 */
open class PtrFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnLoadMoreListener {
        fun loadMore()
    }

    protected val mHeaderView = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * The header height is 50 dp, e.g. 150 px at density 3.0. It is both the header's size and the
     * pull distance that arms a refresh.
     */
    private val mHeaderHeight = (50 * resources.displayMetrics.density).toInt()
    private val mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var mContent: View? = null
    private var mPtrHandler: PtrHandler? = null
    private var mDownY = 0f
    private var mBeingDragged = false
    private var mOffset = 0
    var isRefreshing = false
        private set

    /**
     * A footer tap tries a load through the same checks as reaching the end by scrolling.
     */
    private val mFooterView = TextView(context).apply {
        gravity = Gravity.CENTER
        minHeight = mHeaderHeight
        setOnClickListener { startLoadMore() }
    }
    private var mOnLoadMoreListener: OnLoadMoreListener? = null
    private var mLoadMoreEnable = false
    private var mHasMore = true
    private var mLoadingMore = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Child 0 is read before the header is added, so it is the inflated content. The header,
        // added later, draws on top of it.
        mContent = getChildAt(0)
        addView(mHeaderView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP))
        // Offset 0 moves the header up by its own height, out of view above the content.
        applyOffset(0)
        onStateChanged(STATE_PULL)
        (mContent as? RecyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // dy > 0 limits this to scrolls toward the end. canScrollVertically(1) being false
                // means the bottom is reached.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    startLoadMore()
                }
            }
        })
    }

    fun setPtrHandler(handler: PtrHandler) {
        mPtrHandler = handler
    }

    /**
     * Shows the header and starts a refresh as if the user had pulled.
     */
    fun autoRefresh() {
        // Does nothing while a refresh runs, so onRefreshBegin is not called twice for one
        // refresh.
        if (!isRefreshing) {
            startRefresh()
        }
    }

    fun refreshComplete() {
        if (isRefreshing) {
            isRefreshing = false
            applyOffset(0)
            onStateChanged(STATE_PULL)
        }
    }

    fun setOnLoadMoreListener(listener: OnLoadMoreListener) {
        mOnLoadMoreListener = listener
    }

    fun setLoadMoreEnable(enable: Boolean) {
        mLoadMoreEnable = enable
        if (enable) {
            // Enabling resets mHasMore, so a list that had run out of data can load again.
            // Disabling leaves it as it was.
            mHasMore = true
        }
        updateFooter()
    }

    /**
     * Ends a load more; with hasMore false the footer says there is no more data.
     */
    fun loadMoreComplete(hasMore: Boolean) {
        mLoadingMore = false
        mHasMore = hasMore
        updateFooter()
    }

    /**
     * Called with STATE_PULL, STATE_RELEASE or STATE_REFRESHING when the header's state changes.
     */
    protected open fun onStateChanged(state: Int) {
    }

    /**
     * Returns true once a drag has started. From then on, the gesture's events come to
     * onTouchEvent here instead of the content.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                mDownY = ev.y
                mBeingDragged = false
            }
            MotionEvent.ACTION_MOVE -> checkStartDrag(ev.y)
        }
        return mBeingDragged
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> mDownY = ev.y
            MotionEvent.ACTION_MOVE -> {
                checkStartDrag(ev.y)
                if (mBeingDragged) {
                    // The offset is half the distance from the down point and is clamped at 0. A
                    // 130 px drag gives 65 px, which passes a 50 px header at density 1.0, so the
                    // state becomes release.
                    val offset = ((ev.y - mDownY) / 2).toInt().coerceAtLeast(0)
                    applyOffset(offset)
                    onStateChanged(if (offset >= mHeaderHeight) STATE_RELEASE else STATE_PULL)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (mBeingDragged) {
                    mBeingDragged = false
                    if (mOffset >= mHeaderHeight) {
                        startRefresh()
                    } else {
                        applyOffset(0)
                    }
                }
            }
        }
        // Always claims the event, so the frame keeps receiving the moves and the release of a
        // drag it took over.
        return true
    }

    private fun checkStartDrag(y: Float) {
        val content = mContent ?: return
        // A drag starts only downward past the touch slop, with no refresh running, and with a
        // handler that allows it. Without a handler no drag starts.
        if (!mBeingDragged && !isRefreshing && y - mDownY > mTouchSlop
                && mPtrHandler?.checkCanDoRefresh(this, content, mHeaderView) == true) {
            mBeingDragged = true
        }
    }

    private fun startRefresh() {
        isRefreshing = true
        // isRefreshing is set before the handler is told, so an autoRefresh or a drag arriving
        // during onRefreshBegin is refused.
        applyOffset(mHeaderHeight)
        onStateChanged(STATE_REFRESHING)
        mPtrHandler?.onRefreshBegin(this)
    }

    private fun applyOffset(offset: Int) {
        mOffset = offset
        mContent?.translationY = offset.toFloat()
        // The header sits its own height above the offset. At 0 it is fully hidden; at the header
        // height its top reaches the frame's top.
        mHeaderView.translationY = (offset - mHeaderHeight).toFloat()
    }

    private fun startLoadMore() {
        // Refused when disabled, out of data, already loading, or while a refresh runs.
        if (!mLoadMoreEnable || !mHasMore || mLoadingMore || isRefreshing) {
            return
        }
        mLoadingMore = true
        updateFooter()
        mOnLoadMoreListener?.loadMore()
    }

    private fun updateFooter() {
        mFooterView.text = when {
            mLoadingMore -> "正在加载…"
            mHasMore -> "加载更多"
            else -> "没有更多数据了"
        }
        // Only RecyclerView content with a RecyclerAdapterWithHF gets the footer; otherwise only
        // the text changes. The adapter must be set before setLoadMoreEnable, or the footer is not
        // added until the next update.
        val adapter = (mContent as? RecyclerView)?.adapter as? RecyclerAdapterWithHF ?: return
        if (mLoadMoreEnable) {
            adapter.addFooter(mFooterView)
        } else {
            adapter.removeFooter(mFooterView)
        }
    }

    companion object {
        const val STATE_PULL = 0
        const val STATE_RELEASE = 1
        const val STATE_REFRESHING = 2
    }
}
