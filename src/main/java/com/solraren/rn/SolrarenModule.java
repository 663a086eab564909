/*
 * Routes each JavaScript call of the main module to one of two helper objects held in a swappable
 * field. The constructor builds both helpers from the same context, web view manager, event
 * emitter and UI thread helper, and the field starts at CsqSolrarenModule. Calling
 * configureProductAnalytics, or calling start with true, points the field at LegacySolrarenModule,
 * and nothing here points it back, so from then on the delegating calls, including the name and
 * constants lookups, go there. Calls made before the switch reach the first helper, so call order
 * decides which helper sees them.
 */
package com.solraren.rn;

import com.solraren.rn.csq.CsqSolrarenModule;
import com.solraren.rn.csq.SolrarenBridge;
import com.solraren.rn.csq.LegacySolrarenModule;
import com.solraren.rn.eventEmitter.CSEventEmitterModuleImpl;
import com.solraren.rn.utils.UiThreadHelper;
import com.solraren.rn.webview.WebViewInjectionManager;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

/*
 * React Native interface for native Solraren SDK implementation.
 */
public class SolrarenModule extends NativeSolrarenModuleSpec {
  /**
   * The field is not final because it is reassigned after construction, and every delegating
   * method reads it.
   */
  private SolrarenBridge implementation;

  private final LegacySolrarenModule csqTransitionWrapper;

  public SolrarenModule(
      ReactApplicationContext reactContext,
      WebViewInjectionManager webViewInjectionManager,
      CSEventEmitterModuleImpl eventEmitter,
      UiThreadHelper uiThreadHelper) {
    super(reactContext);

    implementation = new CsqSolrarenModule(reactContext, webViewInjectionManager, eventEmitter, uiThreadHelper);

    csqTransitionWrapper = new LegacySolrarenModule(reactContext, webViewInjectionManager, eventEmitter, uiThreadHelper);
  }

  @Override
  @ReactMethod
  public void configureProductAnalytics(String trackerId, ReadableMap options) {
    // The switch happens before delegating, so this call and all later ones go to the legacy
    // helper whatever the earlier state was.
    implementation = this.csqTransitionWrapper;
    implementation.configureProductAnalytics(trackerId, options);
  }

  @Override
  @ReactMethod
  public void forgetMe() {
    implementation.forgetMe();
  }

  @Override
  public String getName() {
    return implementation.getName();
  }

  @Override
  @ReactMethod
  public Map<String, Object> getTypedExportedConstants() {
    // Constants come from whichever helper is current, so the result depends on whether a switch
    // has already happened, and the base class then checks the keys.
    return implementation.getConstants();
  }

  @Override
  @ReactMethod
  public void getUserId(Callback callback) {
    implementation.getUserId(callback);
  }

  @Override
  @ReactMethod
  public void initComponents(ReadableMap options) {
    implementation.initComponents(options);
  }

  @Override
  @ReactMethod
  public void injectWebView(double serverIdentifier) {
    // JavaScript numbers arrive as doubles, and the cast truncates toward zero, so 42.0 becomes 42
    // and 7.9 would become 7.
    implementation.injectWebView((int) serverIdentifier);
  }

  @Override
  @ReactMethod
  public void monitorError(ReadableMap errorDetails) {
    implementation.monitorError(errorDetails);
  }

  @Override
  @ReactMethod
  public void monitorWarn(ReadableMap warningDetails) {
    implementation.monitorWarn(warningDetails);
  }

  @Override
  @ReactMethod
  public void optIn() {
    implementation.optIn();
  }

  @Override
  @ReactMethod
  public void optOut() {
    implementation.optOut();
  }

  @Override
  @ReactMethod
  public void removeWebViewInjection(double webViewTag) {
    implementation.removeWebViewInjection((int) webViewTag);
  }

  @Override
  @ReactMethod
  public void resumeTracking() {
    implementation.resumeTracking();
  }

  @Override
  @ReactMethod
  public void send(String eventType, ReadableArray details) {
    implementation.send(eventType, details);
  }

  @Override
  @ReactMethod
  public void sendDynamicIntVar(String key, double quantity) {
    // This uses the same narrowing as injectWebView: a quantity of 3.6 is sent as 3, and values
    // past the int range clamp to its limits.
    implementation.sendDynamicIntVar(key, (int) quantity);
  }

  @Override
  @ReactMethod
  public void sendDynamicStringVar(String key, String value) {
    implementation.sendDynamicStringVar(key, value);
  }

  @Override
  @ReactMethod
  public void sendTransaction(String trackerId, double quantity, double amount) {
    implementation.sendTransaction(trackerId, (float) quantity, (int) amount);
  }

  @Override
  @ReactMethod
  public void sendTransactionWithStringCurrency(String trackerId, double amount, String currencyCode) {
    implementation.sendTransactionWithStringCurrency(trackerId, (float) amount, currencyCode);
  }

  @Override
  @ReactMethod
  public void sendUserIdentifier(String userIdentifier) {
    implementation.sendUserIdentifier(userIdentifier);
  }

  @Override
  @ReactMethod
  public void setDefaultMasking(boolean activate) {
    implementation.setDefaultMasking(activate);
  }

  @Override
  @ReactMethod
  public void setOnSessionReplayLinkChange() {
    implementation.setOnSessionReplayLinkChange();
  }

  @Override
  @ReactMethod
  public void start(boolean hybridAppsOptOut) {
    // With false the current helper is kept, which is still the legacy one if
    // configureProductAnalytics ran earlier.
    if (hybridAppsOptOut) {
      implementation = this.csqTransitionWrapper;
    }
    implementation.start();
  }

  @Override
  @ReactMethod
  public void stopTracking() {
    implementation.stopTracking();
  }

  @Override
  @ReactMethod
  public void handleUrl(final String urlToHandle) {
  }
}
