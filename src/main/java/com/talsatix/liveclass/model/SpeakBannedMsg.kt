/*
 * Builds a space-separated command string stating whether speaking is banned.
 */
package com.talsatix.liveclass.model

import com.talsatix.liveclass.F
import com.neusmart.commonKotlin.util.L

class SpeakBannedMsg {
    fun getMsg(isBanned: Boolean): String {
        // isBanned is stored as the text "true" or "false", and reqTag repeats the leading command
        // word.
        val map = mapOf<String, String>(
            "isBanned" to isBanned.toString(),
            "reqTag" to "SpeakBanned"
        )
        L.d("SpeakBanned" + F.toJson(map))
        return "SpeakBanned " + F.toJson(map)
    }
}
