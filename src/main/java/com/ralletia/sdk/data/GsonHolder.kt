/*
 * Shares one default Gson, built on first access; Kotlin's lazy synchronizes that first build.
 */
package com.ralletia.sdk.data

import com.google.gson.Gson
import com.google.gson.GsonBuilder

object GsonHolder {
    private val gsonLazy: Lazy<Gson> = lazy {
        GsonBuilder()
                .create()
    }

    val gson: Gson
        get() = gsonLazy.value
}
