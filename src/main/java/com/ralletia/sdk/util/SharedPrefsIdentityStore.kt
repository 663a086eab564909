/*
 * Keeps a per-install identifier string in private SharedPreferences. The identifier is built from
 * a hash of the device id and the stored first-initialize time. The result is computed once,
 * saved, and then returned unchanged. recordFirstInitialize should run before the first getCid,
 * because the saved identifier keeps whatever timestamp was present at that moment.
 */
package com.ralletia.sdk.util

import android.content.Context
import android.content.SharedPreferences
import com.ralletia.sdk.data.device.DeviceInfo

internal class SharedPrefsIdentityStore(context: Context, private val deviceManager: DeviceInfo) : CidManager {

    private val prefsName = "com.ralletia.sdk.preference.key"
    private val firstInitializeKey = "com.ralletia.sdk.preference.first.initialize.key"
    private val cidKey = "com.ralletia.sdk.preference.cid.key"

    /**
     * Opened once per instance in MODE_PRIVATE. Both stored keys live in this one file.
     */
    private var prefs: SharedPreferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    override fun recordFirstInitialize() {
        // Only record the first initialize time
        if (prefs.getLong(firstInitializeKey, 0L) == 0L) {
            // Milliseconds divided by 1000 give whole seconds. apply() writes asynchronously, but
            // later reads through the same prefs object see the new value.
            prefs.edit().putLong(firstInitializeKey, System.currentTimeMillis() / 1000).apply()
        }
    }

    override fun getCid(): String {
        // The default of "" means the identifier was never built. The stored string is returned as
        // saved on every later call, even if the device id changes.
        var cidWithTimeStamp = prefs.getString(cidKey, "")!!
        if (cidWithTimeStamp.isEmpty()) {
            var cid = deviceManager.getDeviceId().toCidHash().toString()
            // Left-pads to at least 9 characters; for example, a hash of 12345 becomes
            // "000012345". Longer results are kept whole.
            while (cid.length < 9) {
                cid = "0$cid"
            }
            // The identifier has the form "<cid>.<seconds>"; if no first-initialize time was
            // recorded, it ends in ".0".
            cidWithTimeStamp = "$cid.${prefs.getLong(firstInitializeKey, 0L)}"
            prefs.edit().putString(cidKey, cidWithTimeStamp).apply()
        }
        return cidWithTimeStamp
    }

    /* Rolling hash over the code points, walked from the end, mixed with a fixed constant; an empty string starts from 1 */
    private fun String.toCidHash(): Int {
        var h = if (isEmpty()) 1 else 0
        for (i in length - 1 downTo 0) {
            // Each step adds the code point, the previous value shifted left 6 and masked to 28
            // bits, and the code point shifted left 14.
            h = codePointAt(i) + (h shl 6 and 0x0fffffff) + (codePointAt(i) shl 14)
            val g = h and 0xfe00000
            // When any bit in the g mask is set, those high bits are folded back down with xor.
            if (g != 0) h = h xor (g shr 21)
        }
        h = 0xccccccc xor h
        return h
    }
}
