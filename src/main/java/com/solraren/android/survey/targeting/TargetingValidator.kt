/*
 * Holds a LotteryGenerator and a LanguageProvider, each default-constructed unless the caller
 * supplies one, plus a tagged Logger.
 */
package com.solraren.android.survey.targeting

import com.solraren.android.core.features.logging.Logger

internal class TargetingValidator(
    private val lotteryGenerator: LotteryGenerator = LotteryGenerator(),
    private val languageProvider: LanguageProvider = LanguageProvider()
) {
    private val logger = Logger("TargetingValidator")

}
