/*
 * Registers CSMaskedView with React Native, which finds this manager by the name getName returns
 * and asks it for each new view.
 */
package com.solraren.rn.masking

import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager

internal class CSMaskedViewManager : ViewGroupManager<CSMaskedView>() {
    override fun getName(): String = "CSMaskedView"

    override fun createViewInstance(reactContext: ThemedReactContext): CSMaskedView = CSMaskedView(reactContext)

    companion object {
        const val REACT_CLASS = "CSMaskedView"
    }
}
