package com.talsatix.liveclass.util

/**
 * The live room's chat socket.
 */
class WsChatManager private constructor() : WsManager() {
    companion object {
        /**
         * A single shared chat connection for the whole app.
         */
        private val sInstance = WsChatManager()

        @JvmStatic
        fun getInstance() = sInstance
    }
}
