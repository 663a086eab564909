// Stand-in for React Native's ReactNativeHost: it lists the app's packages and, once asked, builds one
// React context holding every package's native modules and view managers (the UIManager keeps these).
package com.facebook.react;

import android.app.Application;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import java.util.ArrayList;
import java.util.List;

public abstract class ReactNativeHost {
  private final Application mApplication;
  private @Nullable ReactApplicationContext mReactContext;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  protected abstract List<ReactPackage> getPackages();

  protected String getJSMainModuleName() {
    return "index.android";
  }

  public abstract boolean getUseDeveloperSupport();

  /**
   * Builds the context synchronously on the first call, so it never returns null, unlike React
   * Native, which creates its context in the background.
   */
  public synchronized ReactApplicationContext getReactContext() {
    if (mReactContext == null) {
      ReactApplicationContext context = new ReactApplicationContext(mApplication);
      List<ViewManager> viewManagers = new ArrayList<>();
      for (ReactPackage reactPackage : getPackages()) {
        for (NativeModule module : reactPackage.createNativeModules(context)) {
          context.getCatalystInstance().registerNativeModule(module);
        }
        viewManagers.addAll(reactPackage.createViewManagers(context));
      }
      context.getCatalystInstance().registerNativeModule(new UIManagerModule(context, viewManagers));
      mReactContext = context;
    }
    return mReactContext;
  }
}
