/*
 * Builds a text message of the word Current, a space, then JSON holding reqTag.
 */
package com.talsatix.liveclass.model

import com.talsatix.liveclass.F
import com.neusmart.commonKotlin.util.L

class CurrentMsg {
    val msg: String
        get() {
            val map = mapOf("reqTag" to "Current"
            )
            // The logged copy has no space before the JSON, unlike the returned string.
            L.d("Current" + F.toJson(map))
            return "Current " + F.toJson(map)
        }
}
