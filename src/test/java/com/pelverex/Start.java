package com.pelverex;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.oblevex.lock.LockGattShadow;
import com.oblevex.lock.LockScannerShadow;
import com.oblevex.lock.SimulatedLock;
import com.reactnativecommunity.webview.RNCWebViewWrapper;
import android.bluetooth.BluetoothAdapter;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import com.ralletia.servers.UpliftPageShadow;
import com.ralletia.servers.UpliftServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: runs MainApplication and MainActivity under Robolectric and plays the host's part
 * (the JS side, a WebView page, a user's taps) from lines read on standard input:
 * <pre>
 *   Module.method(jsonArg, ...)        call a @ReactMethod; a Promise or Callback is supplied and reported
 *   Module.getConstants()              the constants the module exports to JS
 *   view ManagerName {jsonProps}       create a view (prints its tag)
 *   props tag {jsonProps}              set props of a view
 *   tap tag                            tap a view
 *   show tag                           print a view's class, the values its own getters give (a text
 *                                      view's text and state), and the same of its children
 *   tag Interface.method(jsonArg, ...) a page call into a JS interface of the WebView in that view
 *   wait ms                            let the main looper and the clock move on
 *   bluetooth on|off                   the user turns the phone's Bluetooth on or off
 *   lock door here|away                the user comes within reach of a simulated lock, or leaves
 *   reader door|none                   the user holds the phone at the Mobile Keys reader of a door
 *   permissions grant|deny             the user answers the permission request shown last
 *   server up|down                     the pay-monthly servers (stubs/device/uplift.json) come up or go down
 *   page checkout|offer {json}         the pay-monthly page in that WebView posts this message
 * </pre>
 * The simulated locks of stubs/device/locks.json are up from the start, with Bluetooth on, its
 * permissions granted and the time taken from the network.
 * Events emitted to JS, scripts evaluated in a page and the app's log lines are printed as they come.
 * Activities the app starts are started as Android would (and destroyed once finished); other intents
 * are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Start.PageShadow.class, LockGattShadow.class, LockScannerShadow.class})
public class Start {
  private static final Pattern CALL = Pattern.compile("(\\w+)\\.(\\w+)\\((.*)\\)");

  public static void main(String[] args) {
    Result result = new JUnitCore().run(Start.class);
    result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /** Prints each script the native side evaluates in a page. */
  @Implements(WebView.class)
  public static class PageShadow extends UpliftPageShadow {
    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
      super.evaluateJavascript(script, callback);
      out("page script: " + script);
    }

    @Implementation
    @Override
    protected void loadUrl(String url) {
      super.loadUrl(url);
      out("page load: " + url);
    }
  }

  private ReactContext context;
  private MainActivity activity;
  private Object answeredRequest;
  private ViewGroup rootView;

  @Test
  public void run() throws Exception {
    ShadowLog.stream = System.out;
    SimulatedLock.bringUp(org.robolectric.RuntimeEnvironment.getApplication());
    UpliftServer.start();
    shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
        "android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
    android.provider.Settings.Global.putInt(
        org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(), android.provider.Settings.Global.AUTO_TIME, 1);
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    context = activity.getReactActivityDelegate().getCurrentReactContext();
    rootView = activity.getReactActivityDelegate().getRootView();
    context.getCatalystInstance().setJSCallListener((module, method, args) ->
        out("event " + (args.length > 0 ? args[0] : "") + " " + (args.length > 1 ? json(args[1]) : "")));
    List<String> modules = new ArrayList<>();
    for (NativeModule module : context.getCatalystInstance().getNativeModules()) {
      modules.add(module.getName());
    }
    out("modules: " + String.join(", ", modules));
    out("view managers: " + String.join(", ", uiManager().getViewManagers().keySet()));
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; ) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) continue;
      out("> " + line);
      try {
        handle(line);
        settle();
      } catch (Exception e) {
        out("error: " + e);
      }
    }
  }

  private final List<org.robolectric.android.controller.ActivityController<?>> activities = new ArrayList<>();

  /**
   * Lets the main looper run what background work (HTTP, Rx timers) hands it, for a moment of real
   * time; starts the activities the app asked for and destroys those that finished.
   */
  private void settle() throws Exception {
    for (int i = 0; i < 30; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
      android.content.Intent intent;
      while ((intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
        start(intent);
      }
      for (Iterator<org.robolectric.android.controller.ActivityController<?>> it = activities.iterator(); it.hasNext(); ) {
        org.robolectric.android.controller.ActivityController<?> controller = it.next();
        if (controller.get().isFinishing()) {
          controller.pause().stop().destroy();
          it.remove();
          out("activity finished: " + controller.get().getClass().getSimpleName());
        }
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @SuppressWarnings("unchecked")
  private void start(android.content.Intent intent) {
    android.content.ComponentName component = intent.getComponent();
    if (component == null) {
      out("intent: " + intent.getAction() + " " + intent.getData() + " " + intent.getType());
      return;
    }
    try {
      Class<? extends android.app.Activity> type =
          (Class<? extends android.app.Activity>) Class.forName(component.getClassName());
      activities.add(Robolectric.buildActivity(type, intent).setup());
      out("activity started: " + type.getSimpleName());
    } catch (ClassNotFoundException e) {
      out("intent: " + intent);
    }
  }

  /** The WebView of the pay-monthly page with this view id, in the activities the app started. */
  private WebView payMonthlyPage(String which) {
    int id = which.equals("checkout") ? com.ralletia.sdk.R.id.checkout_webview : com.ralletia.sdk.R.id.offer_webview;
    for (org.robolectric.android.controller.ActivityController<?> controller : activities) {
      View view = controller.get().getWindow().getDecorView().findViewById(id);
      if (view instanceof WebView) return (WebView) view;
    }
    return null;
  }

  private UIManagerModule uiManager() {
    return context.getNativeModule(UIManagerModule.class);
  }

  private void handle(String line) throws Exception {
    String[] words = line.split("\\s+", 3);
    Matcher call = CALL.matcher(words.length > 1 ? line.substring(words[0].length()).trim() : line);
    if (words[0].equals("view")) {
      int tag = uiManager().createView(words[1], words.length > 2 ? map(new JSONObject(words[2])) : new JavaOnlyMap());
      rootView.addView(uiManager().resolveView(tag));
      out("view " + tag);
    } else if (words[0].equals("props")) {
      uiManager().updateView(Integer.parseInt(words[1]), map(new JSONObject(words[2])));
      out("props set");
    } else if (words[0].equals("tap")) {
      View target = clickable(uiManager().resolveView(Integer.parseInt(words[1])));
      out("tap handled: " + (target != null && target.performClick()));
    } else if (words[0].equals("show")) {
      show(uiManager().resolveView(Integer.parseInt(words[1])));
    } else if (words[0].equals("bluetooth")) {
      shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(words[1].equals("on"));
      out("bluetooth " + words[1]);
    } else if (words[0].equals("lock")) {
      SimulatedLock.door(words[1]).setPresent(words[2].equals("here"));
    } else if (words[0].equals("reader")) {
      com.assaabloy.mobilekeys.api.ReaderConnectionController.setReaderInRange(words[1].equals("none") ? null : words[1]);
      out("at reader " + words[1]);
    } else if (words[0].equals("permissions")) {
      answerPermissionRequest(words[1].equals("grant"));
    } else if (words[0].equals("server")) {
      if (words[1].equals("down")) UpliftServer.stop(); else UpliftServer.start();
      out("pay-monthly servers " + words[1]);
    } else if (words[0].equals("page")) {
      WebView page = payMonthlyPage(words[1]);
      Object bridge = page == null ? null : shadowOf(page).getJavascriptInterface("UP_ANDROID");
      if (bridge == null) {
        out("no " + words[1] + " page is showing");
      } else {
        UpliftPageShadow.postMessage(bridge, words[2]);
      }
    } else if (words[0].equals("wait")) {
      // The clock moves on; so does real time, for the app's background timers, in steps.
      for (long left = Long.parseLong(words[1]); left > 0; left -= 50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
        Thread.sleep(Math.min(50, left));
      }
    } else if (words[0].matches("\\d+") && call.matches()) {
      pageCall(uiManager().resolveView(Integer.parseInt(words[0])), call.group(1), call.group(2), call.group(3));
    } else if ((call = CALL.matcher(line)).matches()) {
      moduleCall(call.group(1), call.group(2), call.group(3));
    } else {
      out("unknown command");
    }
  }

  private void answerPermissionRequest(boolean grant) {
    org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    if (request == null || request == answeredRequest) {
      out("no permission request");
      return;
    }
    answeredRequest = request;
    int[] results = new int[request.requestedPermissions.length];
    java.util.Arrays.fill(results, grant ? 0 : -1);
    if (grant) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
    out("permissions " + (grant ? "granted: " : "denied: ") + String.join(", ", request.requestedPermissions));
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
  }

  private static void show(View view) throws Exception {
    List<String> values = new ArrayList<>();
    for (Method getter : view.getClass().getDeclaredMethods()) {
      if (getter.getName().startsWith("get") && getter.getParameterCount() == 0
          && java.lang.reflect.Modifier.isPublic(getter.getModifiers())) {
        values.add(getter.getName().substring(3) + "=" + json(getter.invoke(view)));
      }
    }
    java.util.Collections.sort(values);
    if (view instanceof android.widget.TextView) {
      values.add(0, "Text=" + json(((android.widget.TextView) view).getText().toString()));
      values.add(1, "Enabled=" + view.isEnabled());
    }
    out(view.getClass().getSimpleName() + " " + String.join(" ", values));
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        show(((ViewGroup) view).getChildAt(i));
      }
    }
  }

  private void moduleCall(String moduleName, String methodName, String jsonArgs) throws Exception {
    NativeModule module = context.getNativeModule(moduleName);
    if (module == null) {
      out("no module " + moduleName);
      return;
    }
    if (methodName.equals("getConstants") && module instanceof com.facebook.react.bridge.BaseJavaModule) {
      out("constants " + new JSONObject(new java.util.TreeMap<>(((com.facebook.react.bridge.BaseJavaModule) module).getConstants())));
      return;
    }
    Method method = reactMethod(module.getClass(), methodName);
    if (method == null) {
      out(moduleName + " has no method " + methodName);
      return;
    }
    JSONArray json = new JSONArray("[" + jsonArgs + "]");
    Class<?>[] types = method.getParameterTypes();
    Object[] args = new Object[types.length];
    for (int i = 0, next = 0; i < types.length; i++) {
      if (types[i] == com.facebook.react.bridge.Promise.class) {
        args[i] = new PromiseImpl(
            values -> out("resolve " + json(values[0])), values -> out("reject " + json(values[0])));
      } else if (types[i] == Callback.class) {
        args[i] = (Callback) values -> out("callback " + json(new JSONArray(java.util.Arrays.asList(values))));
      } else {
        args[i] = convert(json.opt(next++), types[i]);
      }
    }
    invoke(module, method, args);
  }

  private static Method reactMethod(Class<?> type, String name) {
    for (Method method : type.getMethods()) {
      if (method.getName().equals(name)) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
          try {
            if (c.getDeclaredMethod(name, method.getParameterTypes()).isAnnotationPresent(ReactMethod.class)) {
              return method;
            }
          } catch (NoSuchMethodException ignored) {
            // declared higher up
          }
        }
      }
    }
    return null;
  }

  /** A page's call: it reaches only the methods the app marks @JavascriptInterface, as in a WebView. */
  private void pageCall(View view, String interfaceName, String methodName, String jsonArgs) throws Exception {
    WebView webView = view instanceof RNCWebViewWrapper ? ((RNCWebViewWrapper) view).getWebView() : null;
    Object jsInterface = webView == null ? null : shadowOf(webView).getJavascriptInterface(interfaceName);
    if (jsInterface == null) {
      out("the page has no interface " + interfaceName);
      return;
    }
    JSONArray json = new JSONArray("[" + jsonArgs + "]");
    for (Method method : jsInterface.getClass().getMethods()) {
      if (method.getName().equals(methodName) && method.getParameterCount() == json.length()
          && method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
        Object[] args = new Object[json.length()];
        for (int i = 0; i < args.length; i++) {
          args[i] = convert(json.opt(i), method.getParameterTypes()[i]);
        }
        Object result = invoke(jsInterface, method, args);
        if (method.getReturnType() != void.class) {
          out("returns " + json(result));
        }
        return;
      }
    }
    out(interfaceName + " has no method " + methodName + " taking " + json.length() + " arguments");
  }

  /** The view a tap on this one reaches: itself or the first view inside that takes clicks, shown and enabled. */
  private static View clickable(View view) {
    if (!view.isShown() || !view.isEnabled()) return null;
    if (view.hasOnClickListeners()) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        View found = clickable(((ViewGroup) view).getChildAt(i));
        if (found != null) return found;
      }
    }
    return null;
  }

  private static Object invoke(Object target, Method method, Object[] args) throws Exception {
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
  }

  private static Object convert(Object value, Class<?> type) throws Exception {
    if (value == null || value == JSONObject.NULL) {
      return type == boolean.class ? false : type.isPrimitive() ? convert(0, type) : null;
    }
    if (value instanceof JSONObject) return map((JSONObject) value);
    if (value instanceof JSONArray) return array((JSONArray) value);
    if (value instanceof Number) {
      Number number = (Number) value;
      if (type == int.class || type == Integer.class) return number.intValue();
      if (type == long.class || type == Long.class) return number.longValue();
      if (type == float.class || type == Float.class) return number.floatValue();
      if (type == double.class || type == Double.class) return number.doubleValue();
      if (type == String.class) return number.toString();
    }
    return value;
  }

  /** JSON to the bridge's map: numbers arrive as doubles, as they do from JS. */
  private static JavaOnlyMap map(JSONObject json) throws Exception {
    List<Object> keysAndValues = new ArrayList<>();
    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
      String key = keys.next();
      keysAndValues.add(key);
      keysAndValues.add(bridgeValue(json.get(key)));
    }
    return JsValues.map(keysAndValues.toArray());
  }

  private static JavaOnlyArray array(JSONArray json) throws Exception {
    Object[] values = new Object[json.length()];
    for (int i = 0; i < values.length; i++) {
      values[i] = bridgeValue(json.get(i));
    }
    return JsValues.array(values);
  }

  private static Object bridgeValue(Object value) throws Exception {
    if (value == JSONObject.NULL) return null;
    if (value instanceof JSONObject) return map((JSONObject) value);
    if (value instanceof JSONArray) return array((JSONArray) value);
    return value;
  }

  private static String json(Object value) {
    if (value instanceof ReadableMap) return new JSONObject(((ReadableMap) value).toHashMap()).toString();
    if (value instanceof ReadableArray) return new JSONArray(((ReadableArray) value).toArrayList()).toString();
    if (value instanceof JSONArray) {
      List<String> items = new ArrayList<>();
      for (int i = 0; i < ((JSONArray) value).length(); i++) items.add(json(((JSONArray) value).opt(i)));
      return "(" + String.join(", ", items) + ")";
    }
    if (value instanceof String) return JSONObject.quote((String) value);
    Object wrapped = JSONObject.wrap(value);
    // An object JSON has no form for shows as its class.
    return wrapped == null && value != null ? value.getClass().getSimpleName() : String.valueOf(wrapped);
  }

  private static void out(String line) {
    System.out.println(line);
    System.out.flush();
  }
}
