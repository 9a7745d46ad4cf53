/*
 * Server reply carrying a progress message and progress text, both nullable.
 */
package com.talsatix.liveclass.result

class ResultCourseProgress : Result() {
    var data: Data? = null

    class Data(var msg: String? = null, var progressTxt: String? = null)
}
