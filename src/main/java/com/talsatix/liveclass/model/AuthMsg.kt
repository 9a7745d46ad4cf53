/*
 * Builds a signed authentication message for a lesson by combining app and device settings with a
 * random nonce and a timestamp, hashing them with the secret key into an MD5 checksum, and
 * returning "Auth " followed by the parameters as JSON.
 */
package com.talsatix.liveclass.model

import com.talsatix.liveclass.F
import com.talsatix.liveclass.util.MD5
import com.neusmart.commonKotlin.util.L
import java.security.SecureRandom

class AuthMsg(var lesson: Lesson) {
    fun getMsg(): String {
        val clientVersion = F.VERSION_NAME
        val apiSecretKey = F.apiSecretKey
        // nextInt(888888) yields 0 to 888887, so the nonce lies in 111111 to 999998 and always has
        // six digits.
        val noncestr = SecureRandom().nextInt(999999 - 111111) + 111111
        L.d("Noncestr", "Noncestr:$noncestr")
        // Seconds since the epoch, not milliseconds.
        val timeStamp = System.currentTimeMillis() / 1000
        L.d("TimeStamp", "TimeStamp:$timeStamp")
        // apiSecretKey is hashed here but left out of params, so it is never sent directly.
        var checksumStr =F.apiKey + F.schoolId +F.appOwnerId + F.VERSION_NAME + F.VERSION_CODE +
                F.deviceId + noncestr + timeStamp + lesson.lessonId+F.language+ apiSecretKey
        val checksum =  MD5.getMessageDigest(checksumStr.toByteArray())

        val params = mapOf(
            "apiKey" to F.apiKey,
            "appOwnerId" to F.appOwnerId,
            "deviceId" to F.deviceId,
            "noncestr" to noncestr,
            "timeStamp" to timeStamp,
            "authToken" to F.mUser.token,
            "apiChecksum" to checksum,
            "clientVersion" to clientVersion,//客户端版本
            "deviceSystem" to F.deviceSystem,//设备系统
            "deviceModel" to F.deviceModel,//设备型号
            "roomId" to lesson.lessonId,
            "schoolId" to F.schoolId,
            "clientVersionCode" to F.VERSION_CODE,//客户端版本号code
            "language" to F.language,
            "ifBroadcastStudentList" to (lesson.lessonType == 4).toString(),
            "reqTag" to "Auth"
        )
        return "Auth "+ F.toJson(params)
    }
}
