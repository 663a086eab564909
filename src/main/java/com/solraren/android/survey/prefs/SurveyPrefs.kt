/*
 * Wraps a PreferenceStore given at construction and declares no members of its own.
 */
package com.solraren.android.survey.prefs

import com.solraren.android.core.features.preferences.PreferenceStore

internal class SurveyPrefs(private val preferencesStore: PreferenceStore)
