/*
 * Reads device facts for pixels from the Android system, keeping a generated install id in private
 * shared preferences; getDeviceId falls back to that id when ANDROID_ID is null.
 */
package com.ralletia.sdk.data.device

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import java.util.UUID

/** What the pixels say of the device. */
internal class DeviceInfo(private val context: Context) {
    /**
     * A per-app private preferences file; the only key written here is the install id.
     */
    private val prefs = context.getSharedPreferences("com.ralletia.sdk.device", Context.MODE_PRIVATE)

    /** The last known position; throws without the location permission. */
    @SuppressLint("MissingPermission")
    fun currentLocation(): Location? {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Asks each enabled provider in turn and returns the first non-null last-known fix, or
        // null when none has one.
        return manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
    }

    /** An id made at the first use in this install and kept. */
    fun installId(): String = prefs.getString(INSTALL_ID, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(INSTALL_ID, it).apply() }

    fun vendorId(): String = getDeviceId()

    /**
     * Falls back to the literal Android when the http.agent system property is unset.
     */
    fun userAgent(): String = System.getProperty("http.agent") ?: "Android"

    fun brand(): Any = Build.BRAND ?: ""

    fun deviceType(): String = "mobile"

    fun deviceName(): String = Build.DEVICE ?: ""

    fun platform(): String = "Android"

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: installId()

    private companion object {
        const val INSTALL_ID = "install_id"
    }
}
