/*
 * Polls the process stat file every 300 ms and emits CPU usage as a percentage divided by the core
 * count. It runs until the coroutine is cancelled.
 */
package com.solraren.android.internal.core.telemetry.performance

import android.os.SystemClock
import com.solraren.android.internal.util.logError
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive

internal suspend fun FlowCollector<Float?>.produceCpuUsage(provider: CpuDataProvider) {
    while (currentCoroutineContext().isActive) {
        delay(CPU_POLL_INTERVAL)

        // Stays empty when the file cannot be read or its first line is blank, so the size check
        // below emits -1.
        var stats = emptyArray<String>()
        try {
            BufferedReader(FileReader(provider.statFilePath)).use { reader ->
                // only the first line is needed. No need to read the entirety
                val firstLine = reader.readLine()
                if (firstLine != null && firstLine.isNotEmpty()) {
                    stats = firstLine
                        .split(" ")
                        .toTypedArray()
                }
            }
        } catch (e: IOException) {
            logError(provider.cpuLogger, "Failed to read stat file", e)
        }

        // With 0-based fields, 13 to 16 are utime, stime, cutime and cstime in ticks, and 21 is
        // starttime in ticks since boot.
        val currentCpuUsage = if (stats.size > 21) {
            val totalCpuTime = (
                stats[13].toFloat() +
                    stats[14].toFloat() +
                    stats[15].toFloat() +
                    stats[16].toFloat()
                ) / provider.clockTicks
            // Seconds since the process started: seconds since boot minus the start time converted
            // from ticks.
            val elapsedTime = SystemClock.elapsedRealtime().toFloat() / 1000 -
                stats[21].toFloat() / provider.clockTicks
            // Example: 0.6 s more CPU over 0.3 s more elapsed time gives 200, and with 4 cores the
            // result is 50.
            val cpuUsage = ((totalCpuTime - provider.previousCpuUsage) / (elapsedTime - provider.previousElapsedTime)) * 100 / Runtime // NOSONAR magic-number
                .getRuntime()
                .availableProcessors()
            provider.previousCpuUsage = totalCpuTime
            provider.previousElapsedTime = elapsedTime
            cpuUsage
        } else {
            -1.0f
        }

        emit(currentCpuUsage)
    }
}

private const val CPU_POLL_INTERVAL = 300L
