/*
 * Lazily builds one shared SdkCore that holds the preference store, a config manager built on
 * those preferences, and device info. The preferences are created first because the config manager
 * takes them.
 */
package com.solraren.android.core

import android.app.Application
import android.content.Context
import com.solraren.android.core.features.config.ConfigManager
import com.solraren.android.core.features.preferences.PreferenceStore
import com.solraren.android.core.system.DeviceInfo

internal class SdkCore private constructor(context: Context) {
    internal val preferences = PreferenceStore(context)
    internal val config = ConfigManager(preferences)
    internal val system = DeviceInfo(context.applicationContext as Application)

    companion object {
        @get:JvmStatic
        internal var instance: SdkCore? = null

        @JvmStatic
        @Synchronized
        fun getOrCreate(context: Context): SdkCore {
            if (instance == null) {
                instance = SdkCore(context)
            }

            return instance!!
        }
    }
}
