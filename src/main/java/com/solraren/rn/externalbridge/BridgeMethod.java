/*
 * Holds the exact method names that ExternalBridgeRegistrarImpl looks up by reflection on
 * XpfInterface.
 */
package com.solraren.rn.externalbridge;

enum BridgeMethod {
    REGISTER_EXTERNAL_BRIDGE("registerExternalBridge"),
    UNREGISTER_EXTERNAL_BRIDGE("unregisterExternalBridge");

    private final String methodName;

    BridgeMethod(String methodName) {
        // Each string must match the target method's declared name exactly, or getDeclaredMethod
        // throws NoSuchMethodException.
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }
}
