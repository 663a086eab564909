/*
 * Every stored value's key; PreferenceStore uses the entry's name, so renaming an entry orphans
 * its stored value.
 */
package com.solraren.android.core.features.preferences

/** The SDK's stored values. */
internal enum class PreferenceKey {
    SCREEN_NUMBER,
    SCREEN_TIMESTAMP,
    SESSION_ID,
    USER_ID,
    IS_OPT_OUT,
    IS_TRACKABLE,
    LAST_SEGMENT,
    DEVELOPER_SESSION_REPLAY_URL,
    SESSION_REPLAY_DEFAULT_MASKING,
    PROJECT_CONFIGURATION,
}
