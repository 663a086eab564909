/*
 * Pairs a TargetingValidator, default-constructed unless one is passed, with a required
 * PersistConditionChecker, and keeps its own tagged Logger.
 */
package com.solraren.android.survey.targeting

import com.solraren.android.core.features.logging.Logger

internal class SurveyEligibilityChecker(private val targetingValidator: TargetingValidator = TargetingValidator(),
                                        private val persistConditionChecker: PersistConditionChecker) {
    private val logger = Logger("CSQSurveyEligibilityChecker")

}
