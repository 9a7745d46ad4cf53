/*
 * Presents the wrapped adapter's items at positions 0 to itemCount-1 and the footer views after
 * them. Each footer gets its own view type, so onCreateViewHolder can tell a footer type from one
 * of the wrapped adapter's and hands the footer view itself to a bare holder; other types and all
 * binding go to the wrapped adapter. The observer in init forwards the wrapped adapter's change
 * notices unchanged, which works because footers only follow the items and never shift their
 * positions.
 */
package com.neusmart.commonKotlin.view.cptr.recyclerview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Wraps an adapter, adds footer views after its items and reports item clicks with the wrapped
 * adapter's position. Changes the wrapped adapter notifies are passed on.
 */
class RecyclerAdapterWithHF(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface OnItemClickListener {
        fun onItemClick(adapter: RecyclerAdapterWithHF, vh: RecyclerView.ViewHolder, position: Int)
    }

    /**
     * The cast lets the wrapped adapter be called with the plain ViewHolder type this adapter
     * works in.
     */
    @Suppress("UNCHECKED_CAST")
    private val mAdapter = adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
    private val mFooters = ArrayList<View>()
    private val mFooterTypes = HashMap<View, Int>()
    /**
     * Footer types start at Int.MIN_VALUE and rise by one per added footer; a removed footer's
     * type is not given out again.
     */
    private var mNextFooterType = TYPE_FOOTER
    private var mOnItemClickListener: OnItemClickListener? = null

    init {
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = notifyDataSetChanged()

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) =
                    notifyItemRangeChanged(positionStart, itemCount)

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) =
                    notifyItemRangeChanged(positionStart, itemCount, payload)

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) =
                    notifyItemRangeInserted(positionStart, itemCount)

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) =
                    notifyItemRangeRemoved(positionStart, itemCount)

            // A move is reported as a full refresh rather than as a ranged move.
            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) =
                    notifyDataSetChanged()
        })
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        mOnItemClickListener = listener
    }

    fun notifyDataSetChangedHF() {
        notifyDataSetChanged()
    }

    fun addFooter(view: View) {
        if (!mFooters.contains(view)) {
            mFooters.add(view)
            mFooterTypes[view] = mNextFooterType++
            notifyDataSetChanged()
        }
    }

    fun removeFooter(view: View) {
        if (mFooters.remove(view)) {
            mFooterTypes.remove(view)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = mAdapter.itemCount + mFooters.size

    override fun getItemViewType(position: Int): Int {
        val count = mAdapter.itemCount
        // Example: with 3 items and footers [A, B], position 4 maps to mFooters[1], which is B,
        // and returns B's type.
        return if (position < count) mAdapter.getItemViewType(position) else mFooterTypes.getValue(mFooters[position - count])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // indexOfFirst gives -1 when no footer has this type, and the range check then falls
        // through to the wrapped adapter.
        val index = mFooters.indexOfFirst { mFooterTypes[it] == viewType }
        if (index in mFooters.indices) {
            val view = mFooters[index]
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return object : RecyclerView.ViewHolder(view) {}
        }
        return mAdapter.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Footer rows have nothing to bind and get no click listener.
        if (position >= mAdapter.itemCount) {
            return
        }
        mOnItemClickListener?.let { listener ->
            holder.itemView.setOnClickListener {
                // The position is read at click time so it stays right after inserts or removals;
                // NO_POSITION and footer positions are ignored.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION && pos < mAdapter.itemCount) {
                    listener.onItemClick(this, holder, pos)
                }
            }
        }
        mAdapter.onBindViewHolder(holder, position)
    }

    companion object {
        private const val TYPE_FOOTER = Int.MIN_VALUE
    }
}
