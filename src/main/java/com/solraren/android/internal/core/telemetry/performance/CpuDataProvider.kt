/*
 * Publishes this process's CPU usage as the flow named cpu. Each collection runs produceCpuUsage,
 * which reads the stat path and tick rate from here and stores the previous sample back.
 */
package com.solraren.android.internal.core.telemetry.performance

import android.os.Process
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class CpuDataProvider : PerformanceSource {
    override fun getName(): String {
        return "cpu"
    }

    override fun getFlow(): Flow<Float?> = usageFlow

    /**
     * Both fields start at -1 and are overwritten after every parsed sample. All collections of
     * the flow share them.
     */
    var previousCpuUsage = -1f

    var previousElapsedTime = -1f

    // region Internal methods

    val statFilePath: String = STAT_FILE_PATH

    private val usageFlow: Flow<Float?> = flow {
        produceCpuUsage(this@CpuDataProvider)
    }

    val cpuLogger by lazy(PerformanceLogProvider)
    val clockTicks by lazy(ClockTicksProvider)

    // endregion

    private companion object {
        private val STAT_FILE_PATH = "/proc/" + Process.myPid() + "/stat"
    }
}
