package com.raldaza.client.sdk

import android.util.Log

/** The client SDK's entry: the global tags it sends with each request. */
object e {
    private val globalTags = LinkedHashMap<String, String>()

    /** Updates the global tags: each given entry is added or replaces the tag of its key. */
    @JvmStatic
    fun d(tags: Map<String, String>) {
        globalTags.putAll(tags)
        Log.i("RaldazaSDK", "Global tags: $globalTags")
    }
}
