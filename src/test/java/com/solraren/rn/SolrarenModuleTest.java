/*
 * Robolectric tests of SolrarenModule that build a fresh MainActivity for each test and check what
 * the module logs under CSLIB. sent() keeps only INFO messages, so the expected lists name the
 * sent events in order, and the legacy warning is left out. userId() reads the id through
 * getUserId's callback. It relies on that callback running before the call returns, and it throws
 * IndexOutOfBoundsException if the callback has not run.
 */
package com.solraren.rn;

import com.pelverex.JsValues;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.pelverex.MainActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SolrarenModuleTest {
  private ReactContext context;
  private SolrarenModule module;

  @Before
  public void startApp() {
    // The SDK keeps one core for the process; each test runs in an application of its own.
    com.solraren.android.core.SdkCore.Companion.setInstance$app(null);
    context = Robolectric.buildActivity(MainActivity.class).setup().get().getReactActivityDelegate().getCurrentReactContext();
    module = (SolrarenModule) context.getNativeModule("SolrarenModule");
  }

  private static List<String> sent() {
    // The INFO filter drops other levels; the legacy test shows its warning is the first CSLIB
    // message yet never appears here.
    return ShadowLog.getLogsForTag("CSLIB").stream().filter(item -> item.type == android.util.Log.INFO)
        .map(item -> item.msg).collect(Collectors.toList());
  }

  private String userId() {
    List<Object> ids = new ArrayList<>();
    module.getUserId(args -> ids.add(args[0]));
    return (String) ids.get(0);
  }

  @Test
  public void eventsAreSentOnlyWhileTracking() {
    // This comes before start, so nothing is logged and "App start" heads the list.
    module.sendDynamicIntVar("before", 1);
    module.start(false);
    module.sendDynamicIntVar("items", 3);
    module.sendDynamicStringVar("tier", "gold");
    // The currency constant is passed as a double; the log shows it as 840, while the string
    // variant keeps EUR as given.
    module.sendTransaction("order-1", 19.99, ((Number) module.getConstants().get("CURRENCY_USD")).doubleValue());
    module.sendTransactionWithStringCurrency("order-2", 5.5, "EUR");
    // The variable sent while stopped is dropped, and only the stop and resume lines appear.
    module.stopTracking();
    module.sendDynamicIntVar("stopped", 1);
    module.resumeTracking();
    // The padded, mixed-case value is passed as given; the log shows only its hashed form.
    module.sendUserIdentifier(" Jane@Example.com ");

    assertEquals(List.of("App start", "Dynamic variable - Key: items - Value: 3", "Dynamic variable - Key: tier - Value: gold",
        "Transaction - order-1 - Value: 19.99 - Currency: 840", "Transaction - order-2 - Value: 5.5 - Currency: EUR",
        "Tracking stopped", "Tracking resumed",
        "User identifier hashed sent 411e1bed143443c65f7184fe71efff354765a28292b380dc50eef83b26ce69fb"), sent());
  }

  @Test
  public void screenViewsAreNumberedAndKeepTheirValidCustomVariables() {
    module.start(false);
    // On Home, the second variable has no key, so only [1] is kept, and the screen is number 1.
    module.send("Home", JsValues.array(JsValues.map("index", 1.0, "key", "plan", "value", "gold"),
        JsValues.map("index", 2.0, "value", "no key")));
    // On Basket, the 60-character key is cut to 50 and the 300-character value to 255; the empty
    // key is logged as cs-empty; the screen is number 2.
    module.send("Basket", JsValues.array(JsValues.map("index", 1.0, "key", "n".repeat(60), "value", "v".repeat(300)),
        JsValues.map("index", 2.0, "key", "", "value", "x")));

    assertEquals(List.of("App start", "Screen view - Home - Screen number: 1 - Custom vars: { [1] plan: gold }",
        "Screen view - Basket - Screen number: 2 - Custom vars: { [1] " + "n".repeat(50) + ": " + "v".repeat(255)
            + " | [2] cs-empty: x }"), sent());
  }

  @Test
  public void theUserIdFollowsConsentAndForgetMeGivesANewOne() {
    // There is no id before consent. After optIn, reads repeat the same id, forgetMe replaces it,
    // and optOut clears it again.
    assertNull(userId());
    module.optIn();
    String id = userId();
    assertNotNull(id);
    assertEquals(id, userId());
    module.forgetMe();
    assertNotEquals(id, userId());
    module.optOut();
    assertNull(userId());
  }

  @Test
  public void jsErrorsAreEventsAndWarningsAreLogged() {
    module.start(false);
    // The map's source fills "from bundle"; sent().get(1) skips the "App start" line.
    module.monitorError(JsValues.map("message", "x is undefined", "source", "bundle", "lineNumber", 12.0, "timestamp", 1.7e12));
    module.monitorWarn(JsValues.map("message", "slow render"));

    assertEquals("JS Error (from bundle) - x is undefined", sent().get(1));
    // The warning is logged as the map's text, and any log level is accepted.
    assertTrue(ShadowLog.getLogsForTag("CSLIB").stream().anyMatch(item -> item.msg.equals("JS Warning - {message=slow render}")));
  }

  @Test
  public void theDefaultMaskingIsStoredWhereTheSdkReadsIt() {
    module.setDefaultMasking(false);

    // The read defaults to true, so the assertion passes only if false was actually written under
    // this key.
    assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("solraren_sdk", Context.MODE_PRIVATE)
        .getBoolean("SESSION_REPLAY_DEFAULT_MASKING", true));
  }

  @Test
  public void legacyStartWarnsAndLeavesEverythingElseUndone() {
    // start(true) takes the legacy branch: the warning is logged first, and nothing at INFO
    // follows, not even the later variable.
    module.start(true);
    module.sendDynamicIntVar("items", 3);

    assertEquals("You are trying to start CSQ SDK while the project is configured to use the legacy SDK. Please set enableCsqSdk=true in build.gradle to use CSQ SDK",
        ShadowLog.getLogsForTag("CSLIB").get(0).msg);
    assertEquals(List.of(), sent());
  }

  @Test
  public void theMaskingContainersAreCreatedByName() {
    UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
    // Each name resolves to its masking container class.
    assertTrue(uiManager.resolveView(uiManager.createView("CSMaskedView", new JavaOnlyMap()))
        instanceof com.solraren.rn.masking.CSMaskedView);
    assertTrue(uiManager.resolveView(uiManager.createView("CSUnmaskedView", new JavaOnlyMap()))
        instanceof com.solraren.rn.masking.CSUnmaskedView);
  }
}
