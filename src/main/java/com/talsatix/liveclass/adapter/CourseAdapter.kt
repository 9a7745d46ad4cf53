/*
 * Binds a list of Course objects into RecyclerView rows inflated from item_course, each showing a
 * cover image, a name and a one-line description. onCreateViewHolder inflates a row, and MyHolder
 * looks up its three views once. onBindViewHolder takes the course at the position and passes it
 * to setContent. The adapter keeps a reference to the list it was given, so later changes to that
 * list appear on the next count and bind.
 */
package com.talsatix.liveclass.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.liveclass.R
import com.talsatix.liveclass.model.Course
import com.talsatix.liveclass.model.Teacher
import com.neusmart.commonKotlin.util.ImageLoaderUtil
import com.nostra13.universalimageloader.core.DisplayImageOptions

class CourseAdapter(context: Context, courseList: ArrayList<Course>) : RecyclerView.Adapter<CourseAdapter.MyHolder>() {

    private var mContext: Context = context
    private var mCourseList: ArrayList<Course> = courseList

    /**
     * All rows share these options. The default thumbnail covers loading, empty URIs and failures,
     * images are cached in memory and on disk, and RGB_565 decodes without an alpha channel.
     */
    private val options: DisplayImageOptions = DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_thumbnail)
            .showImageForEmptyUri(R.mipmap.default_thumbnail)
            .showImageOnFail(R.mipmap.default_thumbnail)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build()

    inner class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var imgCover: ImageView = itemView.findViewById(R.id.item_course_img_cover)
        var tvName: TextView = itemView.findViewById(R.id.item_course_tv_name)
        var tvDesc: TextView = itemView.findViewById(R.id.item_course_tv_desc)

        fun setContent(item: Course) {
            ImageLoaderUtil.display(item.coverImg, imgCover, options)
            tvName.text = item.courseName

            // The description uses only the first teacher and the first tag. Teacher T with tags
            // [X, Y] gives "T | X", and no teachers gives " | X". With neither, the text is empty,
            // so text left from a recycled row is cleared.
            val builder = StringBuilder()
            val teacherList: ArrayList<Teacher> = item.teacherList
            if (teacherList.isNotEmpty()) {
                builder.append(teacherList[0].name)
            }
            val tagList   : ArrayList<String>  = item.tagList
            if (tagList.isNotEmpty()) {
                builder.append(" | ")
                builder.append(tagList[0])
            }
            tvDesc.text = builder.toString()
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_course, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int = mCourseList.size

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = mCourseList[position]
        holder.setContent(item)
    }

}
