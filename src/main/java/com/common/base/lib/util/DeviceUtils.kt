package com.common.base.lib.util

import android.provider.Settings
import com.lf.clear.hyszqlds.app.MyEQLApplication
import com.lorretec.utilcode.CoreMmkvUtils
import java.util.UUID

// The device id sent with requests: the Android ID, or else a UUID made once and kept.
object DeviceUtils {
    @JvmStatic
    val deviceId: String
        get() {
            val androidId: String? = Settings.Secure.getString(MyEQLApplication.CONTEXT.contentResolver, Settings.Secure.ANDROID_ID)
            // An empty Android ID is treated like a missing one.
            if (!androidId.isNullOrEmpty()) {
                return androidId
            }
            // A stored id is read before making a new one, so the fallback id stays the same
            // across launches.
            var id: String? = CoreMmkvUtils.getString("device_id")
            if (id.isNullOrEmpty()) {
                id = UUID.randomUUID().toString()
                // Stored at once, so the next call returns this UUID instead of making another.
                CoreMmkvUtils.set("device_id", id)
            }
            return id
        }
}
