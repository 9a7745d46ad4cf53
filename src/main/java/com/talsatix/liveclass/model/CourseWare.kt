/*
 * Describes one courseware item linked to a lesson through lessonId, pairing each numeric code
 * with its display text.
 */
package com.talsatix.liveclass.model

data class CourseWare(
    var coursewareId: Long,
    var lessonId: Long,
    var coursewareName: String,
    var conversionStatus: Int,
    var conversionStatusTxt: String,
    var coursewareType: Int,
    var coursewareTypeTxt: String
)
