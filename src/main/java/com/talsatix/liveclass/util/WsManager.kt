/*
 * Keeps at most one Java-WebSocket client in mClient. init, sendMessage and close are synchronized
 * on the manager, so they never interleave. Each client's callbacks compare themselves with
 * mClient and stay silent once they have been replaced or closed.
 */
package com.talsatix.liveclass.util

import com.neusmart.commonKotlin.util.L
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import java.net.URI

/**
 * One WebSocket connection: init opens it (closing any earlier one), sendMessage sends a text
 * frame while it is open, close ends it. Only the current connection reports to its listener.
 */
abstract class WsManager {
    /**
     * Volatile because client callbacks read this field from the socket thread without taking the
     * lock.
     */
    @Volatile
    private var mClient: WebSocketClient? = null

    @Synchronized
    fun init(url: String, listener: IReceiveMessage) {
        // Closing first clears mClient, which silences the old client's callbacks.
        close()
        val uri = try {
            URI(url)
        } catch (e: Exception) {
            null
        }
        // A string can parse as a URI yet have no host, and such a URI cannot be connected.
        if (uri == null || uri.host == null) {
            L.d("WsManager", "bad socket url: $url")
            listener.onConnectFailed()
            return
        }
        val client = object : WebSocketClient(uri) {
            override fun onOpen(handshakedata: ServerHandshake?) {
                if (isCurrent(this)) listener.onConnectSuccess()
            }

            override fun onMessage(message: String?) {
                if (isCurrent(this)) listener.onMessage(message)
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                if (isCurrent(this)) listener.onClose()
            }

            override fun onError(ex: Exception?) {
                L.d("WsManager", "socket error: " + ex?.message)
                if (isCurrent(this)) listener.onConnectFailed()
            }
        }
        mClient = client
        // connect returns at once; the outcome arrives later through onOpen or onError.
        client.connect()
    }

    @Synchronized
    fun sendMessage(text: String) {
        val client = mClient
        if (client != null && client.isOpen) {
            client.send(text)
        }
    }

    @Synchronized
    fun close() {
        val client = mClient ?: return
        // Cleared before close so this client's own onClose is not reported to the listener.
        mClient = null
        client.close()
    }

    private fun isCurrent(client: WebSocketClient) = client === mClient
}
