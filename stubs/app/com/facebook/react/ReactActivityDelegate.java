// Stand-in for React Native's ReactActivityDelegate: loading the app creates the React context of the
// application's host (every package's modules and view managers) and a root view for the component.
package com.facebook.react;

import android.os.Bundle;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReactContext;

public class ReactActivityDelegate {
  private final ReactActivity mActivity;
  private final @Nullable String mMainComponentName;
  private @Nullable FrameLayout mRootView;

  public ReactActivityDelegate(ReactActivity activity, @Nullable String mainComponentName) {
    mActivity = activity;
    mMainComponentName = mainComponentName;
  }

  protected ReactNativeHost getReactNativeHost() {
    return ((ReactApplication) mActivity.getApplication()).getReactNativeHost();
  }

  public ReactContext getCurrentReactContext() {
    return getReactNativeHost().getReactContext();
  }

  public @Nullable FrameLayout getRootView() {
    return mRootView;
  }

  protected void onCreate(@Nullable Bundle savedInstanceState) {
    if (mMainComponentName != null) {
      loadApp(mMainComponentName);
    }
  }

  protected void loadApp(String appKey) {
    getCurrentReactContext().onHostResume(mActivity);
    mRootView = new FrameLayout(mActivity);
    mRootView.setTag(appKey);
    mActivity.setContentView(mRootView);
  }
}
