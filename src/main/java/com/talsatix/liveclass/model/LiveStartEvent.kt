package com.talsatix.liveclass.model

/**
 * Posted when a live lesson is entered: live is the subject (1 or 4).
 */
class LiveStartEvent(val live: Int)
