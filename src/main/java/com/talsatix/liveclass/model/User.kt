/*
 * Holds a user's profile and login session as one mutable object whose fields can be refreshed in
 * place. Only the primary-constructor fields feed the generated equals, hashCode, copy and
 * toString, while the login flag and token live in the body. The no-argument constructor gives an
 * empty profile, and update overwrites every field from another instance so existing holders of
 * this reference see the new values.
 */
package com.talsatix.liveclass.model

data class User(
    var birthday: String,
    var countryName: String,
    var provinceName: String,
    var cityName: String,
    var isFriend: Boolean,
    var isBannedSnsPost: Boolean,
    var signature: String,
    var introduce: String,
    var userId: Long,
    var name: String,
    var avatar: String,
    var userType: Int,
    var gender: Int,
    var exclusiveClubId: Long,
    var level: Int,
    var levelName: String,
    var memberNum: Long,
    var schoolId: Long,
    var title: String
) {
    // Session state, kept out of equals/hashCode/copy
    var isLogin: Boolean = false
    var token: String = ""

    /**
     * Builds a blank profile: empty strings, false flags and zero numbers, with isLogin false and
     * token empty from their initializers.
     */
    constructor() : this(
        "",
        "",
        "",
        "",
        false,
        false,
        "",
        "",
        0,
        "",
        "",
        0,
        0,
        0,
        0,
        "",
        0L,
        0L,
        "",
    )

    fun update(user: User) {
        this.birthday = user.birthday
        this.countryName = user.countryName
        this.provinceName = user.provinceName
        this.cityName = user.cityName
        this.isFriend = user.isFriend
        this.isBannedSnsPost = user.isBannedSnsPost
        this.signature = user.signature
        this.introduce = user.introduce
        this.userId = user.userId
        this.name = user.name
        this.avatar = user.avatar
        this.userType = user.userType
        this.gender = user.gender
        this.exclusiveClubId = user.exclusiveClubId
        this.level = user.level
        this.levelName = user.levelName
        this.memberNum = user.memberNum
        this.schoolId = user.schoolId
        this.title = user.title
        // Session fields are copied by hand because copy() never carries them, so without these
        // lines an update would keep the old login state.
        this.isLogin = user.isLogin
        this.token = user.token
    }
}
