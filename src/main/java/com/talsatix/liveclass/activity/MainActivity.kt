/*
 * Home screen that registers itself as the click listener for five buttons. The two live buttons
 * each open CourseListActivity with a Bundle whose category_code is subject1 or subject3. The
 * other three buttons have empty branches. The base DataLoadActivity hooks are not overridden
 * here.
 */
package com.talsatix.liveclass.activity

import android.os.Bundle
import android.view.View
import com.talsatix.liveclass.R

class MainActivity : DataLoadActivity(), View.OnClickListener {

    override fun getLayoutResID(): Int {
        return R.layout.activity_main
    }

    override fun init() {
        initView()
        setListener()
    }

    private fun setListener() {
        // Every button id in this array must exist in activity_main, since findViewById is
        // dereferenced without a null check.
        for (viewId in intArrayOf(R.id.subject_btn_sign_offline, R.id.subject_btn_live_1, R.id.subject_btn_live_3, R.id.subject_btn_video_1, R.id.subject_btn_video_3)) {
            findViewById<View>(viewId).setOnClickListener(this)
        }
    }

    private fun initView() {

    }

    /**
     * A null view matches no branch, so nothing happens.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.subject_btn_sign_offline -> {

            }
            R.id.subject_btn_live_1 -> {
                val bundle = Bundle()
                // category_code selects the course list shown: the live buttons pass subject1 or subject3.
                bundle.putString("category_code", "subject1")
                switchActivity(CourseListActivity::class.java, bundle)
            }
            // Same as the first live button but opens the course list with category_code subject3.
            R.id.subject_btn_live_3 -> {
                val bundle = Bundle()
                bundle.putString("category_code", "subject3")
                switchActivity(CourseListActivity::class.java, bundle)
            }
            R.id.subject_btn_video_1 -> {

            }
            R.id.subject_btn_video_3 -> {
            }
        }
    }


}
