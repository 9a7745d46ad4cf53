package com.talsatix.liveclass.util

import android.content.Context
import com.talsatix.liveclass.constants.Key
import java.util.UUID

object TelephoneUtil {
    private const val PREFS_NAME = "liveclass_device"

    /**
     * The device id: current when set, else the one made on this device's first call (kept in
     * preferences).
     */
    fun getLocalDeviceId(context: Context, current: String): String {
        // A non-empty current id always wins over the stored one.
        if (current.isNotEmpty()) {
            return current
        }
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        var deviceId = prefs.getString(Key.DEVICE_ID, "") ?: ""
        if (deviceId.isEmpty()) {
            // 32 hex characters once the dashes are removed.
            deviceId = UUID.randomUUID().toString().replace("-", "")
            // apply() writes in the background; later calls on this device read the saved id back.
            prefs.edit().putString(Key.DEVICE_ID, deviceId).apply()
        }
        return deviceId
    }
}
