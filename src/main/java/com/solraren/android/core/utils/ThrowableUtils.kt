/*
 * Renders a throwable's stack trace as text using Android's Log helper.
 */
package com.solraren.android.core.utils

import android.util.Log

internal fun Throwable.getStackTraceString(): String = Log.getStackTraceString(this)
