package com.talsatix.liveclass.result

/**
 * The reply to Auth and Heartbeat: how many are in the room.
 */
class ResultConnectionCount : Result() {
    /**
     * data stays null until the reply sets it; check before use.
     */
    var data: Data? = null

    class Data(var connectionCount: Int = 0)
}
