/*
 * Profile of a teacher: user id, name, avatar, phone and title.
 */
package com.talsatix.liveclass.model

data class Teacher(
    var userId: Long,
    var name: String,
    var avatar: String,
    var phoneNum: String,
    var title: String,
)
