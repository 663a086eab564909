/*
 * Tracks the current activity while the module is attached and holds a lazily built survey
 * eligibility checker and a session id. attach registers an activity tracker on the Application,
 * and detach unregisters it, clears the tracked activity and drops the session id. The companion
 * hands out one shared instance.
 */
package com.solraren.android.survey

import android.app.Application
import android.content.Context
import com.solraren.android.core.SdkCore
import com.solraren.android.core.communication.CommunicationLifecycle
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.survey.prefs.SurveyPrefs
import com.solraren.android.survey.providers.CurrentActivityTracker
import com.solraren.android.survey.targeting.PersistConditionChecker
import com.solraren.android.survey.targeting.SurveyEligibilityChecker

class SurveyModule : CommunicationLifecycle {

    private val logger = Logger("CSQSurveyModule")
    private val lifecycleCallbacks = CurrentActivityTracker()

    // Built only when the core SDK and its preferences are available
    private val targetingModule: SurveyEligibilityChecker? by lazy {
        // Lazy keeps its first result, so a null from a missing SdkCore or preferences stays null
        // for this instance's lifetime.
        SdkCore.instance?.preferences?.let { preferences ->
            SurveyEligibilityChecker(
                persistConditionChecker = PersistConditionChecker(
                    surveyPrefs = SurveyPrefs(preferences)
                )
            )
        }
    }

    private var sessionId: String? = null

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    override fun attach(context: Context) {
        // Throws ClassCastException if applicationContext is not an Application.
        val appContext = context.applicationContext as Application
        appContext.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    override fun detach(context: Context) {
        val appContext = context.applicationContext as Application
        appContext.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        // Unregistering alone leaves the last activity held, so it is cleared here.
        lifecycleCallbacks.clearCurrentActivity()
        sessionId = null
    }

    internal companion object {
        private var instance: SurveyModule? = null

        /**
         * Synchronized so concurrent first calls cannot create two modules.
         */
        @Synchronized
        fun getInstance(): SurveyModule {
            return instance ?: SurveyModule().also { instance = it }
        }
    }
}
