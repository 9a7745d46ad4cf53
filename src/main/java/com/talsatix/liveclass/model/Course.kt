/*
 * Data holder for a course's listing data: price, counts, average score, and its teacher and tag
 * lists.
 */
package com.talsatix.liveclass.model

import java.util.ArrayList

data class Course(
    var courseId: Long,
    var courseName: String,
    var price: Double,
    var coverImg: String,
    var visitCount: Int,
    var studentCount: Int,
    var commentCount: Int,
    var favouriteCount: Int,
    var avgScore: Float,
    var teacherList: ArrayList<Teacher>,
    var tagList:ArrayList<String>
)
