/*
 * Holds a fixed buffer of ten long samples plus a sample count, the last sample time and a pause
 * flag, all starting at zero or false.
 */
package com.solraren.android.internal.features.sessionreplay.quality

import com.solraren.android.core.utils.SystemClock2

internal class QualityTracker(val systemClock: SystemClock2) {
    val samples = LongArray(SAMPLE_SIZE)
    var sampleCount = 0
    var lastSampleTime = 0L
    var isPaused = false

    companion object {
        // Number of samples kept
        private const val SAMPLE_SIZE = 10
    }
}
