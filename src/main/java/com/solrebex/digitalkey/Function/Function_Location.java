/*
 * Reports whether the app holds the Bluetooth scan and connect permissions, and whether it holds a
 * location permission, each through one shared grant check.
 */
package com.solrebex.digitalkey.Function;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Function_Location {

    private static boolean granted(Context context, String permission) {
        // Any result other than PERMISSION_GRANTED counts as not held.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Both the scan and the connect permission of Android 12 and later.
     */
    public static boolean hasBluetoothPermissions(Context context) {
        // Both must be granted, so either one missing gives false.
        return granted(context, Manifest.permission.BLUETOOTH_SCAN) && granted(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    public static boolean hasLocationPermissions(Context context) {
        // Either coarse or fine location is enough.
        return granted(context, Manifest.permission.ACCESS_COARSE_LOCATION) || granted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
}
