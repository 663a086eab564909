/*
 * Static helpers around the device's default Bluetooth adapter. checkBluetoothHardware and
 * checkBluetoothIsEnabled turn any exception into false. enabledBluetooth asks the user to switch
 * Bluetooth on through the system enable screen.
 */
package com.solrebex.digitalkey.Function;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class Function_Bluetooth {

    /**
     * Never assigned here, so it keeps Java's default 0, and the enable request is started with
     * request code 0.
     */
    static int REQUEST_ENABLE_BT;

    public static boolean checkBluetoothHardware() {

        boolean resultado = true;

        try {

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter == null) {
                resultado = false;
            }

        }catch (Exception e){
            resultado = false;
        }

        return resultado;

    }

    public static boolean checkBluetoothIsEnabled() {

        boolean resultado = false;

        try {

            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

            if (mBluetoothAdapter != null) {
                if (mBluetoothAdapter.isEnabled()) {
                    resultado = true;
                }
            }

        }catch (Exception e){
            resultado = false;
        }

        return resultado;

    }


    /**
     * Returns true on every path, so the result says nothing about whether Bluetooth got enabled.
     * When the adapter exists and is off, the context must be an Activity, because it is cast
     * before the permission check.
     */
    public static boolean enabledBluetooth(Context context) {

        boolean result = true;

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {

            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);

            Activity activity = (Activity) context;

            if (ContextCompat.checkSelfPermission( context,
                    Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                // Without BLUETOOTH_CONNECT the enable request is not shown
                return result;
            }

            activity.startActivityForResult(enableBtIntent, Function_Bluetooth.REQUEST_ENABLE_BT);

        }


        return result;

    }

}
