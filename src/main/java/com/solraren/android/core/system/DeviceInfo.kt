/*
 * Reads device facts from the Application's system services, resources and package manager on each
 * call; nothing is cached.
 */
package com.solraren.android.core.system

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import org.json.JSONObject

/** What the events say of the device: carrier, connection, orientation, app version. */
internal class DeviceInfo(private val application: Application) {
    enum class Orientation { PORTRAIT, LANDSCAPE }

    /** The system's facts the session engine keeps. */
    class SystemInfo

    fun getSystemInfo() = SystemInfo()

    /**
     * A missing telephony service and a null operator both give an empty string.
     */
    fun getCarrierId(): String =
        (application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkOperator.orEmpty()

    fun getConnectionType(): ConnectionType {
        val connectivity = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, getNetworkCapabilities returns null, which is reported as
        // OFFLINE.
        val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork)
        return when {
            capabilities == null -> ConnectionType.OFFLINE
            // Wi-Fi is checked first, so a network with both transports reports WIFI; other
            // transports, such as Ethernet, fall to CONNECTIVITY_ERROR.
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ConnectionType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.CELLULAR
            else -> ConnectionType.CONNECTIVITY_ERROR
        }
    }

    /**
     * Only landscape is tested; any other orientation value counts as portrait.
     */
    fun getOrientation() =
        if (application.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) Orientation.LANDSCAPE else Orientation.PORTRAIT

    /**
     * A package with no version name gives an empty string.
     */
    fun getApplicationVersion(): String =
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""

    fun toOriginVersion(version: String): JSONObject = JSONObject().put("version", version)
}
