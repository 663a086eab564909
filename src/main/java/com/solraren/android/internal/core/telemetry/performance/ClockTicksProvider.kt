/*
 * Returns the kernel's clock ticks per second, the unit of the CPU times in /proc stat files.
 */
package com.solraren.android.internal.core.telemetry.performance

import android.system.Os
import android.system.OsConstants

internal object ClockTicksProvider : () -> Long {
    override fun invoke(): Long {
        return Os.sysconf(OsConstants._SC_CLK_TCK)
    }
}
