/*
 * Keeps a weak reference to the latest resumed activity once registered as Application lifecycle
 * callbacks. Each resume replaces the reference. A stop clears it only when the stopped activity
 * is the one held, so if one activity stops after the next has resumed, the newer reference
 * survives.
 */
package com.solraren.android.survey.providers

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Tracks the currently resumed activity.
 */
internal class CurrentActivityTracker : Application.ActivityLifecycleCallbacks {
    /**
     * Held weakly, so this reference alone does not keep a finished activity from being collected.
     */
    private var currentActivity: WeakReference<Activity> = WeakReference(null)

    fun clearCurrentActivity() {
        currentActivity.clear()
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        if (currentActivity.get() == activity) {
            currentActivity.clear()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStarted(activity: Activity) {
    }
}
