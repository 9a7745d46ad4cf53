/*
 * Describes an image item by id, URL and integer media type.
 */
package com.talsatix.liveclass.model

data class SwitchInfo(
    var imgId: Long,
    var imgUrl: String,
    var mediaType: Int
)
