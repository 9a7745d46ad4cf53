/*
 * Holds one course's details as a single mutable record: numeric codes paired with display text,
 * counts, and lists of lessons, teachers and tags.
 */
package com.talsatix.liveclass.model

import java.util.ArrayList

/**
 * As a data class, equals, hashCode and copy cover every constructor field, and copy shares the
 * same list instances.
 */
data class CourseDetail(
    var publishAt: Long,
    var status: Int,
    var statusTxt: String,
    var courseType: Int,
    var courseTypeTxt: String,
    var isJoined: Boolean,
    var isFavourite: Boolean,
    var isCommented: Boolean,
    var haveTrialPlayUrl: Boolean,
    var introduce: String,
    var finishedLessonCount: Int,
    var lessonCount: Int,
    var lessonList: ArrayList<Lesson>,
    var serverTime: Long,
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
    var tagList: ArrayList<String>
)
