package com.solraren.android.api.bridge.xpf

import java.util.concurrent.CopyOnWriteArrayList

/** Holds the external bridges; they register through ExternalBridgeRegistrar, by reflection. */
object XpfInterface {
    private val bridges = CopyOnWriteArrayList<ExternalBridgeInterface>()

    @Suppress("unused")
    private fun registerExternalBridge(bridge: ExternalBridgeInterface) {
        bridges.addIfAbsent(bridge)
    }

    internal fun externalBridges(): List<ExternalBridgeInterface> = bridges
}
