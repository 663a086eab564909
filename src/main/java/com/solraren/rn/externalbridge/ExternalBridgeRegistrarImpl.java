/*
 * Registers an external bridge by reading XpfInterface's static INSTANCE field, looking up its
 * declared registerExternalBridge(ExternalBridgeInterface) method, and invoking it on that
 * instance. Any failure along the way is logged and swallowed, so callers cannot tell whether
 * registration took place.
 */
package com.solraren.rn.externalbridge;

import android.util.Log;

import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface;
import com.solraren.android.api.bridge.xpf.XpfInterface;

import java.lang.reflect.Method;

class ExternalBridgeRegistrarImpl implements ExternalBridgeRegistrar {

    /**
     * Must name a static field of XpfInterface, because get(null) below only works for static
     * fields.
     */
    private final String instanceFieldName = "INSTANCE";

    @Override
    public void register(final ExternalBridgeInterface externalBridgeInterface) {
        try {
            // The registration method is not public, so it is invoked reflectively on the singleton.
            final Object instance = XpfInterface.class.getDeclaredField(instanceFieldName).get(null);
            final Method registerMethod = XpfInterface.class.getDeclaredMethod(
                    BridgeMethod.REGISTER_EXTERNAL_BRIDGE.getMethodName(),
                    ExternalBridgeInterface.class
            );
            // Without this, invoke throws IllegalAccessException for a method that is not public.
            registerMethod.setAccessible(true);
            registerMethod.invoke(instance, externalBridgeInterface);
        } catch (final Exception exception) {
            Log.e("CSLIB", "Error invoking method", exception);
        }
    }
}
