package com.talsatix.liveclass.util

/**
 * The live room's whiteboard socket.
 */
class WsWbManager private constructor() : WsManager() {
    companion object {
        /**
         * Built once when the class loads, so every getInstance call returns this same instance.
         */
        private val sInstance = WsWbManager()

        @JvmStatic
        fun getInstance() = sInstance
    }
}
