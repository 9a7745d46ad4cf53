package com.neusmart.commonKotlin.util

import android.util.Log
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Debug logging that can be switched off as a whole.
 */
object L {
    private const val TAG = "L"
    /**
     * Logging is on until disableLogging() is called.
     */
    private var isLogging = true

    fun enableLogging() {
        isLogging = true
    }

    fun disableLogging() {
        isLogging = false
    }

    fun d(msg: String) {
        d(TAG, msg)
    }

    fun d(tag: String, msg: String) {
        if (isLogging) {
            Log.d(tag, msg)
        }
    }

    /**
     * Logs the text indented when it is a JSON object or array, as it is otherwise.
     */
    fun json(json: String) {
        if (!isLogging) {
            return
        }
        val text = json.trim()
        try {
            when {
                // Objects and arrays are indented by 2 spaces.
                text.startsWith("{") -> d(JSONObject(text).toString(2))
                text.startsWith("[") -> d(JSONArray(text).toString(2))
                else -> d(json)
            }
        } catch (e: JSONException) {
            // Text that looks like JSON but doesn't parse is logged as given, untrimmed.
            d(json)
        }
    }
}
