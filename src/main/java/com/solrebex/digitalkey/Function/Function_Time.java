package com.solrebex.digitalkey.Function;

import android.content.Context;
import android.provider.Settings;

public class Function_Time {

    /**
     * True when the device takes its time from the network. A setting that is missing counts as off.
     */
    public static boolean checkAutoTime(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AUTO_TIME) == 1;
        } catch (Settings.SettingNotFoundException e) {
            return false;
        }
    }
}
