/*
 * Robolectric tests that boot MainActivity and call the app's React Native modules directly from
 * Java. They check the results through four channels: the JS call listener, the promise callbacks,
 * the CSLIB log, and the JavaScript interfaces registered on a WebView shadow. startApp resets two
 * process-wide SDK singletons before building the activity, so the app's startup creates them
 * again for each test. It also records every JS call made after it runs. Where a module queues
 * work on the main looper, the test idles that looper before asserting.
 */
package com.solraren.rn;

import com.pelverex.JsValues;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.pelverex.MainActivity;
import com.reactnativecommunity.webview.RNCWebViewWrapper;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** WebView injection, the replay-link listener, and the event-emitter and error-analysis modules. */
@RunWith(RobolectricTestRunner.class)
public class SolrarenBridgesTest {
  private ReactContext context;
  private SolrarenModule module;
  /**
   * Each entry is args[0] and args[1] of one JS call joined by a space, for example the event name
   * followed by its payload map.
   */
  private final List<String> emitted = new ArrayList<>();
  /**
   * In settle order, "resolve" for each resolved promise or the code field of the rejection map.
   */
  private final List<String> settled = new ArrayList<>();

  @Before
  public void startApp() {
    com.solraren.android.core.SdkCore.Companion.setInstance$app(null);
    com.solraren.android.internal.features.initialize.InitializeController.Companion.setInstance(null);
    context = Robolectric.buildActivity(MainActivity.class).setup().get().getReactActivityDelegate().getCurrentReactContext();
    // The listener is installed only after startup, so it records calls the test triggers and
    // misses calls made while the app came up.
    context.getCatalystInstance().setJSCallListener((jsModule, method, args) -> emitted.add(args[0] + " " + args[1]));
    module = (SolrarenModule) context.getNativeModule("SolrarenModule");
  }

  private PromiseImpl promise() {
    // The resolve callback ignores its values, and the reject callback reads code from its first
    // argument, e.g. SDK_NOT_STARTED.
    return new PromiseImpl(values -> settled.add("resolve"), values -> settled.add(((ReadableMap) values[0]).getString("code")));
  }

  private static List<String> log(String tag) {
    // Messages of every level logged under the tag, in log order.
    return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
  }

  @Test
  public void theSdkIsInjectedIntoTheWebViewBehindATagAndRemovedAgain() {
    UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
    int webViewTag = uiManager.createView("RCTDigitalKeyWebViewManager", new JavaOnlyMap());
    int shadowTag = uiManager.createView("ShadowView", new JavaOnlyMap());
    WebView webView = ((RNCWebViewWrapper) uiManager.resolveView(webViewTag)).getWebView();

    // Three targets: a tag holding a real WebView, a tag whose view holds none, and tag 99, which
    // was never created; only the first gets the bridge, and the other two produce the two
    // messages asserted below.
    module.injectWebView(webViewTag);
    module.injectWebView(shadowTag);
    module.injectWebView(99);
    // Idling the main looper runs whatever the module queued on it before the interface is looked
    // up.
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(shadowOf(webView).getJavascriptInterface("CSAndroidBridge"));
    assertTrue(log("CSLIB").containsAll(List.of("Could not resolve WebView in children.", "UIManager could not resolve view with tag @99")));

    module.removeWebViewInjection(webViewTag);
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(webView).getJavascriptInterface("CSAndroidBridge"));
  }

  @Test
  public void aSubscribedListenerHearsTheReplayLinkAndItsChange() {
    // optIn plus a sessionReplay endpoint give a link; setting the listener emits it once, and
    // each forgetMe emits a new one.
    module.optIn();
    module.initComponents(JsValues.map("sessionReplay", JsValues.map("endpoint", "https://replay.example")));
    CSEventEmitterModule emitter = (CSEventEmitterModule) context.getNativeModule("CSEventEmitterModule");
    emitter.addListener("onSessionReplayLinkChange");
    module.setOnSessionReplayLinkChange();
    module.forgetMe();
    emitter.removeListeners(1.0);
    module.forgetMe();

    // JS's event emitter keeps its listeners: removing them in JS leaves what native emits as it was.
    assertEquals(3, emitted.size());
    // The link is the endpoint followed by a recording path and a uid query.
    assertTrue(emitted.get(0).startsWith("onSessionReplayLinkChange {link=https://replay.example/v2/recording-mobile?uid="));
    // The forgetMe changes the link, so the first two entries differ, and the trailing brace
    // closes the payload map's text.
    assertTrue(!emitted.get(0).equals(emitted.get(1)) && emitted.get(1).endsWith("&sid=1}"));
  }

  @Test
  public void reportedErrorsAreMaskedAndNeedAMessageAndAStartedSdk() {
    ErrorAnalysisModule errors = (ErrorAnalysisModule) context.getNativeModule("ErrorAnalysisModule");
    // The first report comes before start and rejects with SDK_NOT_STARTED; the third has a
    // fileName but no message and rejects with INVALID_ERROR.
    errors.reportJavascriptError(JsValues.map("message", "boom"), promise());
    module.start(false);
    errors.setURLMaskingPatterns(JsValues.array("token=[^&]+"));
    errors.reportJavascriptError(JsValues.map("message", "failed https://api.example/a?token=abc&x=1"), promise());
    errors.reportJavascriptError(JsValues.map("fileName", "a.js"), promise());

    assertEquals(List.of("SDK_NOT_STARTED", "resolve", "INVALID_ERROR"), settled);
    // The pattern token=[^&]+ replaces "token=abc" with [masked], and "from null" shows that no
    // source was given.
    assertTrue(log("CSLIB").contains("JS Error (from null) - failed https://api.example/a?[masked]&x=1"));
  }

  @Test
  public void aNativeCrashReachesTheMainLooper() {
    ErrorAnalysisModule errors = (ErrorAnalysisModule) context.getNativeModule("ErrorAnalysisModule");
    // The looper is idled inside assertThrows, so an exception raised either by the call or by
    // work it queued is caught.
    RuntimeException crash = org.junit.Assert.assertThrows(RuntimeException.class, () -> {
      errors.triggerNativeCrash();
      shadowOf(Looper.getMainLooper()).idle();
    });
    assertEquals("Native crash triggered from JS", crash.getMessage());
  }
}
