package com.talsatix.liveclass.result

/**
 * streamStatus: READY, ONGOING or PAUSED.
 */
class ResultLiveChannelStatus : Result() {
    /**
     * Check data for null before reading streamStatus.
     */
    var data: Data? = null

    class Data(var streamStatus: String = "")
}
