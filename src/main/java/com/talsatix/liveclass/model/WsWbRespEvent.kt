/*
 * Wraps one raw response string in a mutable data class with value equality.
 */
package com.talsatix.liveclass.model

data class WsWbRespEvent(
    var response: String
)
