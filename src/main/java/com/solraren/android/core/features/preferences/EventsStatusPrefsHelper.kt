package com.solraren.android.core.features.preferences

/** The events' status values, kept in the SDK's preferences. */
internal class EventsStatusPrefsHelper(preferencesStore: PreferenceStore)
