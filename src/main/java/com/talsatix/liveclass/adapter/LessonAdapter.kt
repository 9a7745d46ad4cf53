/*
 * Shows lessons as rows from item_lesson_kotlin, each with a type, a name, a time period and an
 * action area that is either an enter-room button or a status label. MyHolder finds its views once
 * in init. setContent fills them from a Lesson and picks the button state from the lesson's server
 * time, entry time and closed flag. onBindViewHolder binds the row and attaches a click that
 * reports the lesson to the listener set through setOnLessonItemClickListener.
 */
package com.talsatix.liveclass.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.liveclass.R
import com.talsatix.liveclass.model.Lesson
import com.talsatix.liveclass.util.DateUtil

class LessonAdapter(context: Context, lessonList: ArrayList<Lesson>) : RecyclerView.Adapter<LessonAdapter.MyHolder>() {

    private var mContext: Context = context
    private var mLessonList: ArrayList<Lesson> = lessonList
    /**
     * This is optional; until it is set, enter-room clicks do nothing.
     */
    private var mListener: UnitAdapter.OnLessonItemClickListener? = null

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvType       : TextView? = null
        var tvName       : TextView? = null
        var tvPeriod     : TextView? = null
        var btnEnterRoom : TextView? = null
        var btnNotStart  : TextView? = null
        private var notStartText : CharSequence? = null

        init {
            tvType       = itemView.findViewById(R.id.item_lesson_tv_type)
            tvName       = itemView.findViewById(R.id.item_lesson_tv_name)
            tvPeriod     = itemView.findViewById(R.id.item_lesson_tv_period)
            btnEnterRoom = itemView.findViewById(R.id.item_lesson_btn_enter_room)
            btnNotStart  = itemView.findViewById(R.id.item_lesson_btn_not_start)
            // Saves the label from the layout so it can be restored after a recycled holder has
            // shown the finished text.
            notStartText = btnNotStart?.text
        }

        fun setContent(item: Lesson) {
            tvType!!.text = item.getLessonTypeTxt()
            tvName!!.text = item.getLessonName()

            val startAt: Long = item.getStartAt()
            val endAt  : Long = item.getEndAt()

            val startAtDay:String = DateUtil.longToString(startAt, "MM-dd")
            val startAtHour:String = DateUtil.longToString(startAt, " HH:mm")
            val endAtDay:String = DateUtil.longToString(endAt, "MM-dd")
            val endAtHour:String = DateUtil.longToString(endAt, " HH:mm")

            // A lesson whose day strings match prints the day once. A start at 03-05 09:00 and an
            // end at 03-05 10:30 give "03-05  09:00 -  10:30". The double spaces come from the
            // leading space in the hour pattern.
            var period = ""
            if (startAtDay == endAtDay) {
                period = "$startAtDay $startAtHour - $endAtHour"
            } else {
                period = "$startAtDay $startAtHour - $endAtDay $endAtHour"
            }

            tvPeriod?.let{
                it.text = "($period)"
            }

            val enterAfter  : Long = item.getEnterAfter()
            val serverTime  : Long = item.getServerTime()
            val closed      : Boolean = item.isClosed

            // There are three states. Before enterAfter, the not-started label is shown with its
            // original text. From then on, a closed lesson shows the finished label; otherwise
            // only the enter-room button is visible. Each branch sets both views, so a recycled
            // row carries no visibility from an earlier bind.
            if (serverTime < enterAfter) {
                btnEnterRoom?.let{
                    it.visibility = View.GONE
                }
                btnNotStart?.let{
                    it.visibility = View.VISIBLE
                    it.text = notStartText
                }
            } else{
                if(closed){
                    btnEnterRoom?.let{
                        it.visibility = View.GONE
                    }
                    btnNotStart?.let{
                        it.visibility = View.VISIBLE
                        it.text = "已结束"
                    }
                }else{
                    btnEnterRoom?.let{
                        it.visibility = View.VISIBLE
                    }
                    btnNotStart?.let{
                        it.visibility = View.GONE
                    }
                }

            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_lesson_kotlin, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int = mLessonList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = mLessonList[position]
        holder.setContent(item)

        // The click handler is replaced on every bind so that it captures this position's lesson,
        // not the one the holder showed before.
        holder.btnEnterRoom?.setOnClickListener {
            mListener?.onLessonItemClick(item)
        }
    }



    fun setOnLessonItemClickListener(listener: UnitAdapter.OnLessonItemClickListener ) {
        mListener = listener
    }

}
