/*
 * Returns RxJava's shared computation scheduler and the Android main-thread scheduler through
 * instance methods, so a caller asks this object for threads.
 */
package com.ralletia.sdk.util

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class SchedulerProvider {
    fun computationScheduler(): Scheduler {
        return Schedulers.computation()
    }

    fun mainThreadScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
