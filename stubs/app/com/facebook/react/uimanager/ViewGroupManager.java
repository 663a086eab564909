// Stand-in for React Native's ViewGroupManager: children are added through the manager.
package com.facebook.react.uimanager;

import android.view.View;
import android.view.ViewGroup;

public abstract class ViewGroupManager<T extends ViewGroup> extends ViewManager<T, Object> {
  public void addView(T parent, View child, int index) {
    parent.addView(child, index);
  }
}
