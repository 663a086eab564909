/*
 * Collects device details into an immutable record. A Builder reads the display, app, platform,
 * model, OS, locale, properties and heatmap data from DeviceInfo when it is constructed. Callers
 * set screenName and sessionIndex on it before passing it to DeviceSnapshot, which copies each
 * builder value into its own read-only property.
 */
package com.solraren.android.analytics.internal.model.data

import com.solraren.android.core.features.config.FeatureConfig
import com.solraren.android.core.SdkCore
import com.solraren.android.core.system.DeviceInfo
import org.json.JSONArray
import org.json.JSONObject
import java.util.Date

/**
 * The snapshot of a device.
 */
internal class DeviceSnapshot(builder: Builder) {
    /**
     * Copied once here, so later changes to the builder's screenName or sessionIndex do not reach
     * this snapshot.
     */
    val screenName = builder.screenName
    val sessionIndex = builder.sessionIndex
    val displayInfo = builder.displayInfo
    val appVersion = builder.appVersion
    val platform = builder.platform
    val deviceModel = builder.deviceModel
    val osVersion = builder.osVersion
    val locale = builder.locale
    val deviceProperties: JSONObject = builder.deviceProperties
    val heatmapConfig: JSONObject = builder.heatmapConfig
    /**
     * Shares the builder's JSONArray instance, so events appended through either object show in
     * both.
     */
    val customEvents = builder.customEvents
    val createdAt = builder.createdAt

    internal class Builder(deviceInfo: DeviceInfo) {
        var screenName: String? = null
        var sessionIndex = 0
        val displayInfo = deviceInfo.getDisplayInfo()
        val appVersion: String = deviceInfo.getAppVersion()
        val platform: String = deviceInfo.getPlatform()
        val deviceModel: String = deviceInfo.getDeviceModel()
        val osVersion: String = deviceInfo.getOsVersion()
        val locale: String = deviceInfo.getLocale()
        val deviceProperties: JSONObject = deviceInfo.getDeviceProperties()
        // Device data built against the "heatmap" feature configuration
        val heatmapConfig: JSONObject = deviceInfo.getConfigJson(FeatureConfig.forFeature(SdkCore.getInstance(), "heatmap"))
        val customEvents = JSONArray()
        /**
         * Epoch milliseconds taken when the builder is created, not when the snapshot is built.
         */
        val createdAt = Date().time
    }
}
