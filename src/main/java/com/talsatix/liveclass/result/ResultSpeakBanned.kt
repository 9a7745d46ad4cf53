/*
 * Reply whose data tells whether speaking is banned, false by default.
 */
package com.talsatix.liveclass.result

class ResultSpeakBanned : Result() {
    var data: Data? = null

    class Data(var isBanned: Boolean = false)
}
