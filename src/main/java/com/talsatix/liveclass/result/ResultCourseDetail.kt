/*
 * Server reply whose data is a course detail, null until set.
 */
package com.talsatix.liveclass.result

import com.talsatix.liveclass.model.CourseDetail

class ResultCourseDetail : Result() {
    var data: CourseDetail? = null
}
