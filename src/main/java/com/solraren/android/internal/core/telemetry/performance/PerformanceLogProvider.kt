/*
 * Makes a new PerformanceDataProviderStat logger on each call; the lazy delegate in
 * CpuDataProvider keeps just one.
 */
package com.solraren.android.internal.core.telemetry.performance

import com.solraren.android.core.features.logging.Logger

internal object PerformanceLogProvider : () -> Logger {
    override fun invoke(): Logger {
        return Logger("PerformanceDataProviderStat")
    }
}
