package com.solraren.android.internal.features.initialize

import com.solraren.android.analytics.internal.model.EventBuilderFactory

/** The started SDK's event builders, for the parts that build events without holding the SDK. */
internal class InitializeController(val eventBuilderFactory: EventBuilderFactory?) {
    companion object {
        private var instance: InitializeController? = null

        @JvmStatic
        fun getInstance(): InitializeController? = instance

        fun setInstance(controller: InitializeController?) {
            instance = controller
        }
    }
}
