// Stand-in for React Native's UIManagerModule: the view managers by name and the views by tag.
package com.facebook.react.uimanager;

import android.view.View;
import androidx.annotation.NonNull;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UIManager;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UIManagerModule implements NativeModule, UIManager {
  private final ReactApplicationContext mReactContext;
  private final Map<String, ViewManager> mViewManagers = new LinkedHashMap<>();
  private final Map<Integer, View> mViews = new LinkedHashMap<>();
  private final Map<Integer, ViewManager> mManagerOfView = new LinkedHashMap<>();
  private int mNextTag = 1;

  public UIManagerModule(ReactApplicationContext reactContext, List<ViewManager> viewManagers) {
    mReactContext = reactContext;
    for (ViewManager viewManager : viewManagers) {
      mViewManagers.put(viewManager.getName(), viewManager);
    }
  }

  @Override
  public @NonNull String getName() {
    return "UIManager";
  }

  public Map<String, ViewManager> getViewManagers() {
    return mViewManagers;
  }

  /** Creates a view by its manager's name, sets its props and returns its tag. */
  @SuppressWarnings("unchecked")
  public int createView(String managerName, ReadableMap props) {
    ViewManager manager = mViewManagers.get(managerName);
    if (manager == null) {
      throw new IllegalViewOperationException("No view manager " + managerName);
    }
    // React Native's createView is handed its tag, class name and root tag by JS and queues the
    // work; this one numbers tags from 1 and builds the view at once.
    int tag = mNextTag++;
    ThemedReactContext context = new ThemedReactContext(mReactContext, mReactContext.getCurrentActivity() != null
        ? mReactContext.getCurrentActivity() : mReactContext);
    View view = manager.createView(tag, context);
    mViews.put(tag, view);
    mManagerOfView.put(tag, manager);
    manager.updateProperties(view, props);
    return tag;
  }

  /**
   * React Native's updateView also takes a class name and queues the update; here the props apply
   * at once.
   */
  @SuppressWarnings("unchecked")
  public void updateView(int tag, ReadableMap props) {
    View view = resolveView(tag);
    mManagerOfView.get(tag).updateProperties(view, props);
  }

  @Override
  public View resolveView(int reactTag) {
    View view = mViews.get(reactTag);
    if (view == null) {
      throw new IllegalViewOperationException("Trying to resolve view with tag " + reactTag + " which doesn't exist");
    }
    return view;
  }
}
