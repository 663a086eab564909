// Stand-in for React Native's UIManagerHelper.
package com.facebook.react.uimanager;

import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.UIManager;

public class UIManagerHelper {
  /**
   * uiManagerType is ignored here and the UIManagerModule always comes back, where React Native
   * gives the Fabric manager for the Fabric type.
   */
  public static @Nullable UIManager getUIManager(ReactContext context, int uiManagerType) {
    return context.getNativeModule(UIManagerModule.class);
  }
}
