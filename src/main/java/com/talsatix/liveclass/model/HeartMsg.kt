/*
 * Formats a Heartbeat message whose JSON reqTag is set by the caller, rebuilt on every read.
 */
package com.talsatix.liveclass.model

import com.talsatix.liveclass.F

class HeartMsg(var reqTag: String) {
    val msg: String
        get() {
            val map = mapOf("reqTag" to reqTag)
            return "Heartbeat " + F.toJson(map)
        }
}
