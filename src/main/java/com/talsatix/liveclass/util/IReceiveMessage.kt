package com.talsatix.liveclass.util

/**
 * What a socket manager reports; calls come on the socket's thread.
 */
interface IReceiveMessage {
    /**
     * Implementations must move to the main thread before touching views.
     */
    fun onConnectSuccess()

    fun onMessage(text: String?)

    fun onConnectFailed()

    fun onClose()
}
