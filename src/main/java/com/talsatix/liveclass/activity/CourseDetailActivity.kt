/*
 * Shows one course's units and lessons in a pull-to-refresh list, reloading the course detail
 * whenever the screen resumes. The launching intent supplies the course id, name and subject; init
 * reads them, builds the views, then wires the back button. A refresh resets the page and calls
 * loadData; initParams adds the course id to that request, and disposeResult groups the returned
 * lessons under their parent units and redraws the list. Tapping a lesson opens the live room and
 * posts an event whose code depends on the subject.
 */
package com.talsatix.liveclass.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talsatix.liveclass.R
import com.talsatix.liveclass.adapter.UnitAdapter
import com.talsatix.liveclass.constants.API
import com.talsatix.liveclass.model.CourseDetail
import com.talsatix.liveclass.model.Lesson
import com.talsatix.liveclass.model.LiveStartEvent
import com.talsatix.liveclass.model.MParam
import com.talsatix.liveclass.model.Teacher
import com.talsatix.liveclass.model.Unit
import com.talsatix.liveclass.result.ResultCourseDetail
import com.neusmart.commonKotlin.view.MyToast
import com.neusmart.commonKotlin.view.cptr.PtrClassicFrameLayout
import com.neusmart.commonKotlin.view.cptr.PtrDefaultHandler
import com.neusmart.commonKotlin.view.cptr.PtrFrameLayout
import com.neusmart.commonKotlin.view.cptr.recyclerview.RecyclerAdapterWithHF

import de.greenrobot.event.EventBus

import java.util.TreeMap

class CourseDetailActivity : DataLoadActivity() , View.OnClickListener,UnitAdapter.OnLessonItemClickListener{
    private lateinit var mUnitAdapter: UnitAdapter
    private lateinit var mHfAdapter: RecyclerAdapterWithHF
    private lateinit var mPtrFrame: PtrClassicFrameLayout
    private lateinit var mRvUnit: RecyclerView
    private lateinit var mTvTitle: TextView
    private val mUnitList = ArrayList<Unit>()
    /**
     * Set to 1 on every refresh and resume; disposeResult reads it to choose how to end the
     * refresh and whether to clear the list.
     */
    private var mPage = 1
    private var mCourseId = 0L;//课程id
    private var mCourseName = ""//课程name
    /**
     * Keeps "subject1" only when the intent has no extras; with extras but no subjectId key it
     * becomes empty, so a lesson tap posts code 4.
     */
    private var subjectId = "subject1"//科目id

    private var mCourseDetail:CourseDetail?=null
    private val mTeacherList = ArrayList<Teacher>()

    override fun getLayoutResID(): Int {
        return R.layout.activity_course_detail
    }

    @SuppressWarnings("all")
    override fun init() {
        // Extras must be read first, because initView puts mCourseName into the title.
        loadExtraData()
        initView()
        setListener()
    }

    private fun loadExtraData() {
        val extras = intent.getExtras()
        if (extras != null) {
            mCourseId = extras.getLong("course_id")
            mCourseName = extras.getString("course_name","")
            subjectId = extras.getString("subjectId","")
        }
    }

    private fun initView() {
        findViewById<TextView>(R.id.course_detail_tv_title).apply {
            text = mCourseName
            mTvTitle = this
        }
        mPtrFrame = findViewById<PtrClassicFrameLayout>(R.id.ptr_frame_layout).apply {
            // Only pull-down refresh is active, so results always arrive with mPage at 1.
            setLoadMoreEnable(false)
            setPtrHandler(object : PtrDefaultHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    mPage = 1
                    loadData(API.COURSE_DETAIL, false)
                }
            })
        }
        mUnitAdapter = UnitAdapter(this, mUnitList)
        mUnitAdapter.setOnLessonItemClickListener(this)
        mHfAdapter = RecyclerAdapterWithHF(mUnitAdapter)

        mRvUnit = findViewById<RecyclerView>(R.id.course_detail_rv_lesson).apply {
            layoutManager = LinearLayoutManager(this@CourseDetailActivity)
            adapter = mHfAdapter
        }
    }

    private fun setListener() {
        intArrayOf(R.id.btn_back).forEach { findViewById<View>(it).setOnClickListener(this) }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.btn_back) {
            finish()
        }
    }

    override fun onLessonItemClick(lesson: Lesson) {
        var bundle = Bundle().apply {
            putParcelable("lesson",lesson)
        }
        // The live room is started before the event is posted: code 1 for "subject1", 4 for any
        // other subject.
        switchActivity(LiveRoomActivity::class.java,bundle)
        //判断当前是什么课程
        if(subjectId == "subject1"){
            EventBus.getDefault().post(LiveStartEvent(1))
       }else{
            EventBus.getDefault().post(LiveStartEvent(4))
        }
    }

    override fun initParams(param: MParam) {
        when (param.api) {
            API.COURSE_DETAIL -> {
                param.addParam("courseId", mCourseId)
            }
            else -> {}
        }
    }

    override fun disposeResult(api: API, response: String?) {
        // The indicator is ended before the response is checked, so a failed request does not
        // leave the spinner running.
        if (mPage == 1) {
            mPtrFrame.refreshComplete()
        } else {
            mPtrFrame.loadMoreComplete(true)
        }
        if (response == null) {
            MyToast.showImgAndTextToast(this, R.mipmap.img_tip_error, R.string.request_error)
            return
        }
        when (api) {
            API.COURSE_DETAIL -> {
                val detail = fromJson(response, ResultCourseDetail::class.java)
                if (detail.isSuccess) {
                    if(mPage == 1)
                        mUnitList.clear()
                    // If the reply has no data, processing stops here and the adapter is not
                    // notified.
                    val detail = detail.data?:return
                    mCourseDetail = detail

                    mTeacherList.addAll(mCourseDetail!!.teacherList)
                    val lessonList = mCourseDetail!!.lessonList

                    // Keyed by top-level lesson id, so units come out in ascending id order
                    // whatever the reply order. Example: A(id 5, parent 0), B(id 7, parent 5) and
                    // C(id 3, parent 0) give unit 3 [C] followed by unit 5 [A with child B].
                    val map = TreeMap<Long, Unit>()

                    lessonList.forEach {
                        // Every lesson gets the reply's server time.
                        it.serverTime = mCourseDetail!!.serverTime
                        if(it.parentLessonId == 0L){
                            // getOrPut lets a child come before its parent: the unit is created
                            // empty and its parent is filled in later.
                            map.getOrPut(it.lessonId, { Unit() }).parent = it
                        }else{
                            map.getOrPut(it.parentLessonId, { Unit() }).children.add(it)
                        }
                    }

                    mUnitList.addAll( map.values.toList() )

                    // The header/footer wrapper is notified, not the inner UnitAdapter.
                    mHfAdapter.notifyDataSetChangedHF()
                } else {
                    showToast(detail.friendlyMessage)
                }
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Together with autoRefresh, this reloads the course detail each time the screen returns
        // to the foreground.
        mPage = 1
        // 延时150毫秒后再进行autoRefresh()操作
        mPtrFrame.postDelayed({ mPtrFrame.autoRefresh() }, 150)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
