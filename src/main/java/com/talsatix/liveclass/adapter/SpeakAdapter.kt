/*
 * Renders chat messages into item_speak rows as one styled string: a sender prefix followed by the
 * message content. setContent builds the prefix from the sender, an optional teacher marker and a
 * trailing colon. It treats userId -1 as a system message, whose content is wrapped in fixed text
 * and whose prefix gets an icon instead of colors.
 */
package com.talsatix.liveclass.adapter

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.liveclass.R
import com.talsatix.liveclass.model.Speak

/**
 * chat message list
 */
class SpeakAdapter(context: Context, data: ArrayList<Speak>) : RecyclerView.Adapter<SpeakAdapter.MyHolder>() {

    private var mContext: Context = context
    private var mData: ArrayList<Speak> = data

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvMsg: TextView? = null

        init {
            tvMsg = itemView.findViewById(R.id.item_speak_tv_msg)
        }


        fun setContent(item: Speak) {
            var name: String = item.sender

            // userId -1 marks a system message. The "[notify]" text added here is 8 characters
            // long, which matches the span range set further down.
            if (item.userId == -1L) { // 系统消息
                name = "[notify]$name"
            }
            if (item.isTeacher) {
                name += "[老师]"
            }
            name += "："

            var content: String = item.content

            if (item.userId == -1L) {
                content = "老师" + content + "了全员禁言"
            }

            val ssb = SpannableString(name + content)

            // 显示图标
            if (item.userId == -1L) {
                // 系统消息前方要有个小图标，代表系统消息，如“禁言”等
                val d = mContext.resources.getDrawable(R.mipmap.ic_system_msg)
                // The bounds give the icon its intrinsic size, which the span then draws.
                d.setBounds(0, 0, d.intrinsicWidth, d.intrinsicHeight)
                // The range 0 to 8 covers only the "[notify]" text, so the icon is drawn in its
                // place and the sender name stays visible.
                ssb.setSpan(ImageSpan(d, ImageSpan.ALIGN_BASELINE), 0, 8,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            } else {
                // For normal messages, the prefix is orange for teachers and grey for everyone
                // else. The content is black up to name.length + content.length, which is the full
                // length of the string.
                val color: Int =
                    Color.parseColor(if (item.isTeacher) "#FC7A2D" else "#999999")
                ssb.setSpan(ForegroundColorSpan(color), 0, name
                            .length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                ssb.setSpan(ForegroundColorSpan(Color.parseColor("#000000")), name
                            .length, name.length + content.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
            tvMsg?.let{
                tvMsg!!.text = ssb
            }

        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_speak, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = mData[position]
        holder.setContent(item)
    }

}
