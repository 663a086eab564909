/*
 * Holds device info, an optional config, a dependency scanner and the application context,
 * alongside a string-keyed cache and a logger tagged StaticCollector.
 */
package com.solraren.android.internal.core.telemetry.collector.static_

import android.app.Application
import com.solraren.android.core.features.config.ConfigManager
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.system.DeviceInfo

internal class StaticDataCollector(
    private val deviceInfo: DeviceInfo,
    private val config: ConfigManager?,
    private val dependenciesScanner: DependenciesScanner,
    private val context: Application,
) {
    /**
     * A plain HashMap, so it is not synchronized, and its values may be null.
     */
    private val cache: MutableMap<String, Any?> = HashMap()

    private val logger = Logger("StaticCollector")
}
