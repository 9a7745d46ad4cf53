package com.talsatix.liveclass.util

import java.security.MessageDigest

object MD5 {

    /**
     * The MD5 digest of the bytes as lower-case hex.
     */
    fun getMessageDigest(buffer: ByteArray): String {
        // Always 16 bytes, so the result is always 32 hex characters.
        val digest = MessageDigest.getInstance("MD5").digest(buffer)
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            // "and 0xff" turns the signed byte into 0..255, so -1 becomes "ff" and not a negative
            // number.
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
