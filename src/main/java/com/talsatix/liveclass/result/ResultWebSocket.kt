package com.talsatix.liveclass.result

/**
 * A socket message as first read: its command tells which result to read it as.
 */
class ResultWebSocket : Result() {
    /**
     * Null when the message carries no command.
     */
    var command: String? = null
}
