/*
 * Keeps a weak reference to whichever Activity is in the foreground, using application lifecycle
 * callbacks. A resume stores that activity and a pause clears it, so between a pause and the next
 * resume no activity is held. The weak reference lets a tracked activity still be garbage
 * collected.
 */
package com.solraren.android.analytics.internal.android.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

internal class ActivityTracker(application: Application) : Application.ActivityLifecycleCallbacks {

    private var resumedActivityRef: WeakReference<Activity?> = WeakReference(null)

    init {
        // Registering in the constructor means an activity already resumed before construction is
        // recorded only when it resumes again.
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivityRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        // The reference is cleared without checking which activity paused; in the usual order (A
        // paused, then B resumed), B ends up stored.
        resumedActivityRef = WeakReference(null)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        internal var instance: ActivityTracker? = null
    }
}
