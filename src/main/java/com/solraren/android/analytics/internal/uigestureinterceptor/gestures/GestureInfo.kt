package com.solraren.android.analytics.internal.uigestureinterceptor.gestures

/** The latest gesture's page address, given to the events built after it. */
internal class GestureInfo(val url: String?)
