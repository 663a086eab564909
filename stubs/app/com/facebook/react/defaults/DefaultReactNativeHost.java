// Stand-in for React Native's DefaultReactNativeHost.
package com.facebook.react.defaults;

import android.app.Application;
import com.facebook.react.ReactNativeHost;

/**
 * Unlike React Native's, this stub defines no isNewArchEnabled or isHermesEnabled.
 */
public abstract class DefaultReactNativeHost extends ReactNativeHost {
  protected DefaultReactNativeHost(Application application) {
    super(application);
  }
}
