/*
 * Builds a Heartbeat message with reqTag fixed to Heartbeat, rebuilt and logged on every read.
 */
package com.talsatix.liveclass.model

import com.talsatix.liveclass.F
import com.neusmart.commonKotlin.util.L

class HeartbeatMsg() {
    val msg: String
        get() {
            val map = mapOf("reqTag" to "Heartbeat"
            )
            // The logged copy has no space before the JSON.
            L.d("Heartbeat" + F.toJson(map))
            return "Heartbeat " + F.toJson(map)
        }
}
