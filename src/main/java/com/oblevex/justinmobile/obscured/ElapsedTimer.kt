/*
 * Reports seconds since the last start() to two decimals, or "0.00" if start was never called.
 */
package com.oblevex.justinmobile.obscured

object ElapsedTimer {

    private var startTime: Long? = null

    fun getElapsedTime(): String =
        "%.2f".format((startTime?.let { System.currentTimeMillis() - it } ?: 0L) / 1000.0)

    fun start() {
        startTime = System.currentTimeMillis()
    }

}
