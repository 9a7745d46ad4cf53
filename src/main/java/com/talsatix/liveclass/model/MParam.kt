package com.talsatix.liveclass.model

import com.talsatix.liveclass.F
import com.talsatix.liveclass.FD
import com.talsatix.liveclass.constants.API

/**
 * One request: its API, whether a loading dialog shows, and its parameters as strings. The URLs
 * are read when the request is sent, so a domain set later applies.
 */
class MParam(val api: API, val loadHint: Boolean) {
    val params = HashMap<String, String>()

    /**
     * trimEnd keeps a single slash when the domain ends in "/". For example, "host/" and "cmd"
     * give "host/cmd".
     */
    val requestUrl: String
        get() = F.domain.trimEnd('/') + "/" + api.cmd

    val requestUrl2: String
        get() = FD.domain.trimEnd('/') + "/" + api.cmd

    /**
     * Values are stored as strings; a repeated key replaces the earlier value.
     */
    fun addParam(key: String, value: Any) {
        params[key] = value.toString()
    }
}
