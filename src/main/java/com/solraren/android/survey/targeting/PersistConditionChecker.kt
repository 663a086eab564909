/*
 * Keeps a SurveyPrefs instance and a tagged Logger as private state for survey targeting.
 */
package com.solraren.android.survey.targeting

import com.solraren.android.core.features.logging.Logger
import com.solraren.android.survey.prefs.SurveyPrefs

internal class PersistConditionChecker(private val surveyPrefs: SurveyPrefs) {
    private val logger = Logger("PersistConditionChecker")
}
