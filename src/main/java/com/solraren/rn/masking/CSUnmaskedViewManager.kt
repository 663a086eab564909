/*
 * Registers CSUnmaskedView with React Native, which finds this manager by the name getName returns
 * and asks it for each new view.
 */
package com.solraren.rn.masking

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

internal class CSUnmaskedViewManager : ViewGroupManager<CSUnmaskedView>() {
    override fun getName(): String = "CSUnmaskedView"

    override fun createViewInstance(reactContext: ThemedReactContext): CSUnmaskedView = CSUnmaskedView(reactContext)

    companion object {
        const val REACT_CLASS = "CSUnmaskedView"
    }
}
