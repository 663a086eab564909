/*
 * Gives every constructor field a null default, so callers name only the fields they have.
 */
package com.ralletia.sdk.model.priv

/**
 * One analytics pixel: the device, app and event fields it carries. The pixel keys without a
 * source here stay null.
 */
data class ULPixelEvent(
    val idfv: String? = null,
    val hostName: String? = null,
    val applicationInstallId: String? = null,
    val timestamp: String? = null,
    val upcode: String? = null,
    val sdkVersion: String? = null,
    val charset: String? = null,
    val country: String? = null,
    val model: String? = null,
    val userAgent: String? = null,
    val deviceModel: String? = null,
    val deviceBrand: String? = null,
    val deviceType: String? = null,
    val deviceName: String? = null,
    val devicePlatform: String? = null,
    val geo: String? = null,
    val lat: String? = null,
    val lon: String? = null,
    val cid: String? = null,
    val pathName: String? = null,
    val eventCategory: String? = null,
    val eventAction: String? = null,
    val eventName: String? = null,
    val eventLabel: String? = null,
    val typedEventData: String? = null,
    val eventType: String? = null,
    val eventSubtype: String? = null,
) {
    /**
     * These seven are getters that always return null and have no backing field, so they stay
     * outside the data class's equals, hashCode, toString, copy and componentN; copy(cid = x)
     * keeps every other constructor field and still yields null here.
     */
    val screenResolution: String? get() = null
    val viewPortSize: String? get() = null
    val batteryLevel: String? get() = null
    val batteryState: String? get() = null
    val deviceOrientation: String? get() = null
    val carrier: String? get() = null
    val networkType: String? get() = null
}
