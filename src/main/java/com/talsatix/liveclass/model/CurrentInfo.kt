/*
 * Mutable snapshot of class state: speak ban, teacher presence, paused seconds and shown image.
 */
package com.talsatix.liveclass.model

data class CurrentInfo(
        var isSpeakBanned: Boolean,
        var teacherIsOnline: Boolean,
        var pausedSeconds: Int,
        var imgId: Long,
        var imgUrl: String,
        var mediaType: Int)
