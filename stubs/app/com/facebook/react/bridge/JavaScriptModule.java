// Stand-in for React Native's JavaScriptModule marker interface.
package com.facebook.react.bridge;

public interface JavaScriptModule {}
