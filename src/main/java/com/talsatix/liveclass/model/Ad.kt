/*
 * Data holder for an ad's media URL, integer type and position.
 */
package com.talsatix.liveclass.model

data class Ad(var mediaUrl: String, var mediaType: Int, var position: Int)
