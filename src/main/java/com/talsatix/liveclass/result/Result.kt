package com.talsatix.liveclass.result

import com.talsatix.liveclass.constants.ResponseCode

/**
 * The envelope of every server reply and socket message: {status, message, friendlyMessage, data}.
 */
open class Result {
    var status = 0
    var message: String? = null
    var friendlyMessage: String? = null

    /**
     * status stays 0 when the reply does not set it.
     */
    val isSuccess: Boolean
        get() = status == ResponseCode.SUCCESS.code
}
