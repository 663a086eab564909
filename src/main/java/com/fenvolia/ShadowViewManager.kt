/*
 * Connects React props to ShadowView. createViewInstance passes the app's display density so the
 * view can turn dp into px, and each setter writes one view property.
 */
package com.fenvolia

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.annotations.ReactProp

/**
 * Manages ShadowView: each shadow prop is stored on the view, lengths given in dp.
 */
class ShadowViewManager(private val reactContext: ReactApplicationContext) : ViewGroupManager<ShadowView>() {

    override fun getName() = NAME

    override fun createViewInstance(reactContext: ThemedReactContext) =
        ShadowView(reactContext, this.reactContext.resources.displayMetrics.density)

    @ReactProp(name = "shadowColor", customType = "Color")
    fun setShadowColor(view: ShadowView, color: Int?) {
        // A null colour is stored as given; ShadowView's draw falls back to black for any value
        // that is not a number.
        view.shadowColor = color
    }

    @ReactProp(name = "shadowOpacity")
    fun setShadowOpacity(view: ShadowView, opacity: Float) {
        view.shadowOpacity = opacity
    }

    @ReactProp(name = "shadowRadius")
    fun setShadowRadius(view: ShadowView, radius: Float) {
        view.shadowRadius = radius
    }

    @ReactProp(name = "shadowOffset")
    fun setShadowOffset(view: ShadowView, offset: ReadableMap?) {
        // A null map or a missing key sets that axis to 0.0: {width: 2} gives offsetX 2.0 and
        // offsetY 0.0, both scaled by density in the view.
        view.shadowOffsetX = if (offset?.hasKey("width") == true) offset.getDouble("width") else 0.0
        view.shadowOffsetY = if (offset?.hasKey("height") == true) offset.getDouble("height") else 0.0
    }

    @ReactProp(name = "borderRadius")
    fun setBorderRadius(view: ShadowView, radius: Float) {
        view.borderRadius = radius
    }

    companion object {
        /**
         * The name React uses to find this manager; getName returns it.
         */
        const val NAME = "ShadowView"
    }
}
