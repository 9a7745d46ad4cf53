/*
 * Shows each Unit as a row with its parent lesson's type, name and time span, plus a nested
 * RecyclerView of the unit's children driven by LessonAdapter. Expand state lives in mExpandMap:
 * onBindViewHolder reads it to pick the arrow and to show or hide the nested list, and onClick,
 * attached only to rows whose parent isUnit, flips it and rebinds every row. Lesson clicks, from
 * the enter-room button or passed down through LessonAdapter, reach one OnLessonItemClickListener,
 * which setOnLessonItemClickListener must supply before any row binds.
 */
package com.talsatix.liveclass.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsatix.liveclass.R
import com.talsatix.liveclass.model.Lesson
import com.talsatix.liveclass.model.Unit
import com.talsatix.liveclass.util.DateUtil

class UnitAdapter(context: Context, unitList: ArrayList<Unit>) : RecyclerView.Adapter<UnitAdapter.MyHolder>(),View.OnClickListener {

    private var mContext: Context = context
    private var mUnitList:ArrayList<Unit> = unitList
    /**
     * Keyed by adapter position rather than by unit, so a state follows the position if the list
     * changes; a missing key counts as collapsed.
     */
    private var mExpandMap:HashMap<Int,Boolean> = HashMap()
    /**
     * Stays null until setOnLessonItemClickListener runs, but setContent dereferences it with !!,
     * so binding a row before that call throws.
     */
    private var mListener:OnLessonItemClickListener? = null

    interface OnLessonItemClickListener{
        fun onLessonItemClick(lesson: Lesson)
    }

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvType:TextView = itemView.findViewById(R.id.item_unit_tv_type)
        var tvName:TextView = itemView.findViewById(R.id.item_unit_tv_name)
        var imgExpand:ImageView = itemView.findViewById(R.id.item_unit_img_expand)
        var tvPeriod:TextView = itemView.findViewById(R.id.item_unit_tv_period)
        var btnEnterRoom: TextView = itemView.findViewById(R.id.item_unit_btn_enter_room)
        var btnNotStart: TextView = itemView.findViewById(R.id.item_unit_btn_not_start)
        var rvLesson: RecyclerView = itemView.findViewById(R.id.item_unit_rv_lesson)

        fun setContent(item: Unit){
            tvType.text = item.parent?.lessonTypeTxt
            tvName.text = item.parent?.lessonName

            // Unit rows hide the time span and both buttons. Any other parent is one lesson:
            // server time is checked against enterAfter before isClosed, so before enterAfter it
            // reads 未开始 even when closed; after that a closed lesson reads 已结束, and an open one
            // shows the enter button.
            if (item.parent!!.isUnit){
                tvPeriod.visibility = View.GONE
                btnEnterRoom.visibility = View.GONE
                btnNotStart.visibility = View.GONE
            }else{
                tvPeriod.visibility = View.VISIBLE
                val endTime = item.parent!!.endAt
                val classBeginTime = item.parent!!.enterAfter
                val serverTime = item.parent!!.serverTime
                val isClose = item.parent!!.isClosed
                if (serverTime < classBeginTime){
                    btnEnterRoom.visibility = View.GONE
                    btnNotStart.visibility = View.VISIBLE
                    btnNotStart.text = "未开始"
                }else{
                    if (isClose){   //已经结束
                        btnEnterRoom.visibility = View.GONE
                        btnNotStart.visibility = View.VISIBLE
                        btnNotStart.text = "已结束"
                    }else{
                        btnEnterRoom.visibility = View.VISIBLE
                        btnNotStart.visibility = View.GONE
                    }
                }
            }

            val dateFormat1 = "MM-dd"
            val dateFormat2 = " HH:mm"
            val startTimeA = DateUtil.longToString(item.parent!!.startAt,dateFormat1)
            val startTimeB = DateUtil.longToString(item.parent!!.startAt,dateFormat2)
            val endTimeA = DateUtil.longToString(item.parent!!.endAt,dateFormat1)
            val endTimeB = DateUtil.longToString(item.parent!!.endAt,dateFormat2)
            var startTime = ""
            var endTime = ""
            // If both start and end format to the same "MM-dd", say 03-05, the end keeps only its
            // " HH:mm" part, giving "03-05  09:00 -  10:30"; the doubled spaces come from the
            // leading space in dateFormat2 plus the joining " ".
            if (startTimeA == endTimeA){
                startTime = startTimeA + " " + startTimeB
                endTime = endTimeB
            }else{
                startTime = startTimeA + " " + startTimeB
                endTime = endTimeA + " " + endTimeB
            }
            val timeStr = startTime + " - " + endTime
            tvPeriod.text = "(" + timeStr + ")"

            // A new layout manager and LessonAdapter are created on every bind, so a reused holder
            // never keeps the previous unit's lessons.
            val mLayoutManager = LinearLayoutManager(mContext)
            rvLesson.layoutManager = mLayoutManager
            val mDividerItemDecoration = DividerItemDecoration(mContext,LinearLayoutManager.VERTICAL)
            val mDivider = ContextCompat.getDrawable(mContext,R.drawable.divider_rv_divider)
            mDividerItemDecoration.setDrawable(mDivider!!)
            // 复用的 holder 只添加一次分割线
            if (rvLesson.itemDecorationCount == 0) {
                rvLesson.addItemDecoration(mDividerItemDecoration)
            }

            val mLessonAdapter = LessonAdapter(mContext,item.children)
            mLessonAdapter.setOnLessonItemClickListener(mListener!!)
            rvLesson.adapter = mLessonAdapter
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_unit, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mUnitList.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val unit:Unit = mUnitList[position]
        holder.setContent(unit)

        //是否展开单元下的课时
        val isExpand = if (mExpandMap[position] == null) false else mExpandMap[position]!!
        val imgId = if (isExpand)  R.mipmap.ic_unit_expand_arrow else R.mipmap.ic_unit_close_arrow
        holder.imgExpand.setImageResource(imgId)
        //是否显示展开图标：只有单元类型才会显示
        holder.imgExpand.visibility = if (unit.parent!!.isUnit) View.VISIBLE else View.INVISIBLE
        //是否显示课时列表：该课时的展开map = true 才会显示
        holder.rvLesson.visibility = if (isExpand) View.VISIBLE else View.GONE
        // Carries the bound position to onClick, which reads it back from the clicked view.
        holder.itemView.tag = position
        // Passing null clears a listener left on a reused holder that was last bound to a unit
        // row.
        holder.itemView.setOnClickListener(if (unit.parent!!.isUnit) this else null)
        // Reports the parent lesson itself; the button is visible only for non-unit rows that have
        // started and are not closed.
        holder.btnEnterRoom.setOnClickListener {
            mListener?.onLessonItemClick(unit.parent!!)
        }
    }

    override fun onClick(v: View?) {
        //每次点击之后更改该课程的展开/未展开状态
        val position = v!!.tag as Int
        val isExpand = if (mExpandMap[position] == null) false else mExpandMap[position]!!
        // A first click on position 3 finds no entry, treats it as false and stores true.
        // notifyDataSetChanged then rebinds all rows, so that row's arrow and nested list switch
        // to expanded.
        mExpandMap[position] = !isExpand
        notifyDataSetChanged()
    }

    fun setOnLessonItemClickListener(listener:OnLessonItemClickListener) {
        this.mListener = listener
    }

}
