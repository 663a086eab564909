/*
 * Hands an ExternalBridgeInterface to the SDK; Factory.create gives code outside this package the
 * package-private implementation.
 */
package com.solraren.rn.externalbridge;

import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface;

public interface ExternalBridgeRegistrar {
    void register(ExternalBridgeInterface externalBridgeInterface);

    abstract class Factory {
        public static ExternalBridgeRegistrar create() {
            return new ExternalBridgeRegistrarImpl();
        }
    }
}
