/*
 * Wall-clock milliseconds exposed as a () -> Long function.
 */
package com.solraren.android.internal.core.telemetry.collector

internal object CurrentTimeSupplier : () -> Long {
    override operator fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
