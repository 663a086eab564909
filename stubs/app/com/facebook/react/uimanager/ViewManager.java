// Stand-in for React Native's ViewManager. createView and updateProperties are simplified forms of
// React Native's: a view gets its tag as id, and each prop goes to the @ReactProp setter of its name.
package com.facebook.react.uimanager;

import android.view.View;
import androidx.annotation.NonNull;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.uimanager.annotations.ReactProp;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class ViewManager<T extends View, C> {
  public abstract @NonNull String getName();

  protected abstract @NonNull T createViewInstance(@NonNull ThemedReactContext reactContext);

  protected void addEventEmitters(@NonNull ThemedReactContext reactContext, @NonNull T view) {}

  public T createView(int reactTag, ThemedReactContext reactContext) {
    T view = createViewInstance(reactContext);
    view.setId(reactTag);
    addEventEmitters(reactContext, view);
    return view;
  }

  /**
   * React Native's takes a ReactStylesDiffMap and then calls onAfterUpdateTransaction; this one
   * calls nothing afterwards.
   */
  public void updateProperties(T view, ReadableMap props) {
    ReadableMapKeySetIterator keys = props.keySetIterator();
    while (keys.hasNextKey()) {
      String name = keys.nextKey();
      Method setter = findSetter(name);
      if (setter == null) {
        // Here an unknown prop throws, whereas React Native skips a prop that has no setter.
        throw new IllegalViewOperationException(getName() + " has no prop " + name);
      }
      Object value = props.toHashMap().get(name);
      if (value != null && ReadableMap.class.isAssignableFrom(setter.getParameterTypes()[1])) {
        value = props.getMap(name);
      } else if (value != null && ReadableArray.class.isAssignableFrom(setter.getParameterTypes()[1])) {
        value = props.getArray(name);
      }
      try {
        setter.invoke(this, view, convert(value, setter.getParameterTypes()[1]));
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      } catch (InvocationTargetException e) {
        throw e.getCause() instanceof RuntimeException
            ? (RuntimeException) e.getCause()
            : new IllegalStateException(e.getCause());
      }
    }
  }

  private Method findSetter(String name) {
    for (Method method : getClass().getMethods()) {
      ReactProp prop = method.getAnnotation(ReactProp.class);
      if (prop != null && prop.name().equals(name) && method.getParameterCount() == 2) {
        return method;
      }
    }
    return null;
  }

  private static Object convert(Object value, Class<?> type) {
    if (value instanceof Number) {
      Number number = (Number) value;
      if (type == int.class || type == Integer.class) return (int) number.longValue();
      if (type == float.class || type == Float.class) return number.floatValue();
      if (type == double.class || type == Double.class) return number.doubleValue();
    }
    // A null prop gives false or 0, where React Native uses the @ReactProp default, which this
    // stub's annotation lacks.
    if (value == null && type.isPrimitive()) {
      if (type == boolean.class) return false;
      if (type == int.class) return 0;
      if (type == float.class) return 0f;
      if (type == double.class) return 0d;
    }
    return value;
  }
}
