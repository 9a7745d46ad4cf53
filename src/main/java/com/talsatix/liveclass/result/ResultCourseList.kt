/*
 * Server reply whose data wraps a course list under items.
 */
package com.talsatix.liveclass.result

import com.talsatix.liveclass.model.Course

class ResultCourseList : Result() {
    var data: Data? = null

    class Data(var items: List<Course>? = null)
}
