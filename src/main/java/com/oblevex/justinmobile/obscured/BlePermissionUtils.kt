/*
 * Checks run in a fixed order and the first failing one returns its code: no adapter gives 403 and
 * Bluetooth off gives 404. From Android 12 onward only the scan and connect permissions count, and
 * a missing one gives 405.
 */
package com.oblevex.justinmobile.obscured

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import androidx.core.location.LocationManagerCompat

/** Whether Bluetooth can scan and connect: the error code that stops an unlock, or null. */
internal class BlePermissionUtils(private val context: Context) {

    private fun granted(permission: String) =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    fun check(adapter: BluetoothAdapter?): Int? {
        if (adapter == null) return 403
        if (!adapter.isEnabled) return 404
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return if (granted(Manifest.permission.BLUETOOTH_SCAN) && granted(Manifest.permission.BLUETOOTH_CONNECT)) null else 405
        }
        val locationOn = (context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?)
            ?.let { LocationManagerCompat.isLocationEnabled(it) } == true
        // Below Android 12 the location checks apply. On Q and later, fine location and location
        // on are both required (504, 505). Before Q either coarse or fine location is enough
        // (501), and location must be on (502).
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !granted(Manifest.permission.ACCESS_FINE_LOCATION) -> 504
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !locationOn -> 505
            !granted(Manifest.permission.ACCESS_COARSE_LOCATION) && !granted(Manifest.permission.ACCESS_FINE_LOCATION) -> 501
            !locationOn -> 502
            else -> null
        }
    }
}
