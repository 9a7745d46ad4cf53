/*
 * Mutable record for one courseware image, linked to its courseware by coursewareId.
 */
package com.talsatix.liveclass.model

data class CourseWareImg (
        //课件图片ID
        var imgId: Long,

        //课件ID
        var coursewareId: Long,

        //课件图片链接
        var imgUrl: String,

        var mediaType: Int,
        var coursewareName: String
)
