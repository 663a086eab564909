package com.solraren.android.analytics.internal.model.data

import com.solraren.android.api.model.CustomVar

/**
 * A screen view with its screen name and custom variables.
 */
internal class ScreenView(
    val screenName: String,
    val customVars: Array<CustomVar> = emptyArray(),
    val enabled: Boolean = false,
    val timestamp: Long? = null
)
