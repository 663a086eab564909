/*
 * Delays a scheduled action by timeoutMillis on the supplied scope, and each new schedule call
 * replaces the pending one.
 */
package com.solraren.android.core.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class Debouncer(private val timeoutMillis: Long, private val coroutineScope: CoroutineScope) {
    private var job: Job? = null

    private fun launchDelayed(scope: CoroutineScope, action: () -> Unit) {
        // Cancelling first means that when calls come within the timeout, only the last action
        // runs.
        job?.cancel()
        job = scope.launch {
            delay(timeoutMillis)
            action()
        }
    }

    fun schedule(action: () -> Unit) {
        launchDelayed(coroutineScope, action)
    }
}
