package com.talsatix.liveclass.model

/**
 * Where a live lesson is watched: its stream, the two sockets (empty: use the configured ones),
 * the heartbeat period (0: the default) and the ads by position.
 */
data class LiveInfo(
    var wbSocket: String = "",
    var chatSocket: String = "",
    var heartbeatSeconds: Int = 0,
    var adList: List<Ad> = ArrayList(),
    var rtmpPlayUrl: String? = null
)
