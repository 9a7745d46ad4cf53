/*
 * Shows a paged list of live courses for one category, with pull-to-refresh and load-more, and
 * opens a course's detail screen when it is tapped. init reads the category and school filter from
 * the intent extras, builds the views, then wires the back button; the first page is fetched
 * through an automatic refresh. initParams fills in the parameters for each API request and
 * disposeResult handles its response text, both switching on the API value. Tapping a course
 * stores its position, fetches its detail, and then either opens it or creates an order for it
 * first. mPage and mSelectedPos are shared by the request and response code, so they must be set
 * before loadData is called.
 */
package com.talsatix.liveclass.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsatix.liveclass.R
import com.talsatix.liveclass.adapter.CourseAdapter
import com.talsatix.liveclass.constants.API
import com.talsatix.liveclass.constants.API.*
import com.talsatix.liveclass.model.Course
import com.talsatix.liveclass.model.MParam
import com.talsatix.liveclass.result.Result
import com.talsatix.liveclass.result.ResultCourseDetail
import com.talsatix.liveclass.result.ResultCourseList
import com.talsatix.liveclass.result.ResultCourseProgress
import com.neusmart.commonKotlin.dialog.OnNewClickListener
import com.neusmart.commonKotlin.view.MyToast
import com.neusmart.commonKotlin.view.cptr.PtrClassicFrameLayout
import com.neusmart.commonKotlin.view.cptr.PtrDefaultHandler
import com.neusmart.commonKotlin.view.cptr.PtrFrameLayout
import com.neusmart.commonKotlin.view.cptr.recyclerview.RecyclerAdapterWithHF

class CourseListActivity : DataLoadActivity(), View.OnClickListener,
    RecyclerAdapterWithHF.OnItemClickListener {
    /**
     * The adapter is built over this same list, so it is changed in place and the adapter notified
     * rather than being replaced.
     */
    private var mCourseList = ArrayList<Course>()
    private lateinit var mTvMsg: TextView
    private lateinit var mTvTitle: TextView
    private lateinit var mTvProgress: TextView
    private lateinit var mRvCourse: RecyclerView
    private lateinit var mPtrFrame: PtrClassicFrameLayout
    private lateinit var mCourseAdapter: CourseAdapter
    private lateinit var mHfAdapter: RecyclerAdapterWithHF
    /**
     * Index into mCourseList of the tapped course, read when building the detail and order
     * requests and when opening the detail screen.
     */
    private var mSelectedPos = 0
    /**
     * Page number starting at 1; page 1 also means results replace the list and completion is
     * reported as a refresh rather than a load-more.
     */
    private var mPage = 1
    private var mCategoryCode = "subject1"
    private var filterBySchoolId = false
    /**
     * Both start empty, so the message view starts hidden and the progress line shows only two
     * spaces until the live check replies.
     */
    private var msg: String? = ""
    private var progressTxt: String? = ""


    override fun getLayoutResID() = R.layout.activity_course_list

    override fun init() {
        loadExtraData()
        initView()
        setListener()
    }

    private fun loadExtraData() {
        intent.extras?.let { extras ->
            extras.getString("category_code", "subject1").also { mCategoryCode = it }
            extras.getBoolean("filterBySchoolId", false).also { filterBySchoolId = it }
        }
    }

    private fun initView() {
       mTvMsg = findViewById<TextView>(R.id.tv_msg).apply {
            text = msg
        }

        mTvProgress = findViewById<TextView>(R.id.tv_progressTxt).apply {
            val text = "  " + progressTxt
            setText(text)
        }

        if (TextUtils.isEmpty(msg)) {
            mTvMsg.visibility = View.GONE
        } else {
            mTvMsg.visibility = View.VISIBLE
        }


        mTvTitle = findViewById<TextView>(R.id.course_list_tv_title).apply {
            // Only "subject1" gets the first title form; any other code gets the second.
            text = "科目${if (mCategoryCode == "subject1") "一" else "三"}直播课"
        }

        mPtrFrame = findViewById<PtrClassicFrameLayout>(R.id.ptr_frame_layout).apply {
            setPtrHandler(object : PtrDefaultHandler() {
                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    // A refresh goes back to page 1 and also requests the live check again.
                    mPage = 1
                    loadData(COURSE_LIST_BY_CATEGORY_CODE, false)
                    loadData(COURSE_LIVE_CHECK, false)
                }
            })
            setOnLoadMoreListener {
                // The page is advanced before loading so that initParams sends the next page
                // number.
                mPage++
                loadData(COURSE_LIST_BY_CATEGORY_CODE, false)
            }
        }

        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            // The divider drawable must exist, or the non-null assertion throws.
            setDrawable(ContextCompat.getDrawable(this@CourseListActivity, R.drawable.divider_rv_divider)!!)
        }

        mCourseAdapter = CourseAdapter(this, mCourseList)
        // The wrapper adapter forwards item clicks to onItemClick.
        mHfAdapter = RecyclerAdapterWithHF(mCourseAdapter).apply {
            setOnItemClickListener(this@CourseListActivity)
        }

        mRvCourse = findViewById<RecyclerView>(R.id.course_rv_course).apply {
            layoutManager = LinearLayoutManager(this@CourseListActivity)
            addItemDecoration(decoration)
            adapter = mHfAdapter
        }
        // Start the first page load shortly after the layout is set up
        mPtrFrame.postDelayed({ mPtrFrame.autoRefresh() }, 150)
    }

    private fun setListener() {
        val ids = intArrayOf(R.id.btn_back)
        for (i in ids.indices) {
            findViewById<View>(ids[i]).setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_back -> finish()
        }
    }

    override fun onItemClick(adapter: RecyclerAdapterWithHF, vh: RecyclerView.ViewHolder, position: Int) {
        // The position is used directly as an index into mCourseList.
        mSelectedPos = position
        loadData(COURSE_DETAIL, true)
    }

    override fun initParams(param: MParam) {
        when (param.api) {
            COURSE_LIST_BY_CATEGORY_CODE -> {
                param.addParam("categoryCode", mCategoryCode)
                // TAKE_COUNT is the page size, and it is also compared with the returned count to
                // decide whether load-more stays enabled.
                param.addParam("countPerPage", TAKE_COUNT)
                param.addParam("page", mPage)
                param.addParam("retTotalPage", false)
                param.addParam("filterBySchoolId", filterBySchoolId)
            }

            COURSE_DETAIL, COURSE_ORDER_CREATE -> {
                // Both requests use the course at mSelectedPos.
                param.addParam("courseId", mCourseList[mSelectedPos].courseId)
            }

            COURSE_LIVE_CHECK -> {
                // The category code is sent as the subjectId.
                param.addParam("subjectId", mCategoryCode)
            }

            else -> {}
        }
    }

    override fun disposeResult(api: API, response: String?) {
        // Which completion is called depends on mPage, not on the api, so detail, order and
        // live-check responses also end the refresh or load-more state.
        if (mPage == 1) mPtrFrame.refreshComplete() else mPtrFrame.loadMoreComplete(true)
        if (response == null) {
            MyToast.showImgAndTextToast(this, R.mipmap.img_tip_error, R.string.request_error)
            return
        }
        when (api) {
            COURSE_LIST_BY_CATEGORY_CODE -> {
                val result =
                    fromJson(response, ResultCourseList::class.java)
                // A failed result returns without a message and leaves the current list unchanged.
                if (!result.isSuccess) return
                val data = result.data ?: return
                if (mPage == 1) mCourseList.clear()
                val courseList = data.items
                if (!courseList.isNullOrEmpty()) mCourseList.addAll(courseList)
                mHfAdapter.notifyDataSetChanged()
                // With a TAKE_COUNT of 10, a page of 10 items keeps load-more enabled, while 7
                // items or null items disable it, since null?.size never equals TAKE_COUNT.
                mPtrFrame.setLoadMoreEnable(courseList?.size == TAKE_COUNT)
            }

            COURSE_DETAIL -> {
                val responseJson = fromJson(response, ResultCourseDetail::class.java)
                if (!responseJson.isSuccess) {
                    showToast(responseJson.friendlyMessage)
                    return
                }
                val data = responseJson.data ?: return
                // A joined course opens at once; otherwise an order is created straight away
                // without asking the user.
                if (data.isJoined) {
                    switch2CourseDetail()
                } else {
                    loadData(COURSE_ORDER_CREATE, true)
                }
            }

            COURSE_ORDER_CREATE -> {
                val responseJson = fromJson(response, Result::class.java)
                if (!responseJson.isSuccess) return
                switch2CourseDetail()
            }
            COURSE_LIVE_CHECK -> {
                var result = fromJson(response, ResultCourseProgress::class.java)
                // If the result or its data is null, the text is cleared and the view hidden.
                mTvMsg.text = result?.data?.msg.orEmpty()
                mTvMsg.visibility = if (TextUtils.isEmpty(mTvMsg.text)) View.GONE else View.VISIBLE
                mTvProgress.text = result?.data?.progressTxt.orEmpty()

            }
            else -> {}
        }
    }

    /**
     * Passes the selected course's id and name and the category code to the detail screen.
     */
    private fun switch2CourseDetail() {
        val course = mCourseList[mSelectedPos]
        val bundle = Bundle()
        bundle.putLong("course_id", course.courseId)
        bundle.putString("course_name", course.courseName)
        bundle.putString("subjectId", mCategoryCode)
        switchActivity(com.talsatix.liveclass.activity.CourseDetailActivity::class.java, bundle)
    }

    /**
     * Asks for confirmation and sends COURSE_ORDER_CREATE only when the right-hand button is
     * pressed.
     */
    private fun showCourseCreateDialog() {
        showNewAlertDialog("是否加入课程？", "取消", "加入", object : OnNewClickListener {
            override fun onLeftClick() {}
            override fun onRightClick() {
                loadData(COURSE_ORDER_CREATE, true)
            }
        })
    }
}
