/*
 * Wraps chat text into a command string: the word Speak, a space, then this map passed through
 * F.toJson.
 */
package com.talsatix.liveclass.model

import com.talsatix.liveclass.F
import com.neusmart.commonKotlin.util.L

class SpeakMsg {
    fun getMsg(content: String): String {
        val map = mapOf<String, String>(
            "content" to content,
            "reqTag" to "Speak"
        )
        L.d("Speak" + F.toJson(map))
        return "Speak " + F.toJson(map)
    }
}
