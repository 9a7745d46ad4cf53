/*
 * One chat message, with sender details, send time and teacher flag.
 */
package com.talsatix.liveclass.model

data class Speak(
    var content: String,
    var sender: String,
    var senderAvatar: String,
    var sendAt: Long,
    var userId: Long,
    var isTeacher: Boolean,
)
