/*
 * Robolectric tests of the digital-key bridge that the React Native WebView exposes to its page as
 * the DigitalKey JavaScript interface, with lock GATT and scanner shadows installed through
 * @Config. showThePage brings up the simulated lock and builds MainActivity. It grants Bluetooth
 * scan and connect, turns automatic time on, creates the WebView with digitalKeyModule true inside
 * the root view, and puts the user at reader 101. Each test calls page methods the way the page's
 * script would. It then reads back the last JavaScript the bridge evaluated, in the form result()
 * builds. answer(wait) first advances the main looper, so replies queued on it or due within that
 * time are seen.
 */
package com.solrebex.digitalkey;

import com.pelverex.JsValues;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;
import com.assaabloy.mobilekeys.api.ReaderConnectionController;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.oblevex.lock.LockGattShadow;
import com.oblevex.lock.LockScannerShadow;
import com.oblevex.lock.SimulatedLock;
import com.pelverex.MainActivity;
import com.reactnativecommunity.webview.RNCWebViewWrapper;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LockGattShadow.class, LockScannerShadow.class})
public class DigitalKeyWebViewTest {
  // A stay for room 101 whose binary field carries the key data the lock checks; tests swap the
  // room or the inner hex run to get other outcomes.
  private static final String SALTO_STAY = "{\"binary\":\"010502000102051000112233445566778899AABBCCDDEEFF0B0F0100\","
      + "\"selectedEstablishment\":12,\"room\":\"101\",\"checkin\":\"2026-12-17\",\"checkout\":\"2026-12-20\"}";
  // Granted only by the tests that need a reader scan; elsewhere it stays denied, so the location
  // check answers 0.
  private static final String LOCATION = "android.permission.ACCESS_FINE_LOCATION";

  private MainActivity activity;
  private UIManagerModule uiManager;
  private int tag;
  private WebView webView;

  @Before
  public void showThePage() throws Exception {
    SimulatedLock.bringUp(org.robolectric.RuntimeEnvironment.getApplication());
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Granting scan and connect up front lets permission checks pass without a request; automatic
    // time set to 1 keeps the auto-time check from failing until a test sets it to 0.
    shadowOf(activity.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT");
    Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 1);
    uiManager = activity.getReactActivityDelegate().getCurrentReactContext().getNativeModule(UIManagerModule.class);
    tag = uiManager.createView("RCTDigitalKeyWebViewManager", JsValues.map("digitalKeyModule", true));
    activity.getReactActivityDelegate().getRootView().addView(uiManager.resolveView(tag));
    webView = ((RNCWebViewWrapper) uiManager.resolveView(tag)).getWebView();
    // Unless a test moves them, the user stands at reader 101.
    ReaderConnectionController.setReaderInRange("101");
  }

  private DigitalKeyModule page() {
    // This is null when the prop has removed the interface.
    return (DigitalKeyModule) shadowOf(webView).getJavascriptInterface("DigitalKey");
  }

  /** The last answer the page got, after the looper moved on by the given time. */
  private String answer(Duration wait) {
    // idleFor runs every task due within wait; only the latest evaluated script is returned, so
    // earlier replies are overwritten, and a test that idles without a new reply still sees the
    // previous one.
    shadowOf(Looper.getMainLooper()).idleFor(wait);
    return shadowOf(webView).getLastEvaluatedJavascript();
  }

  private String answer() {
    return answer(Duration.ZERO);
  }

  private static String result(String function, String value) {
    // For example, result("initialized", "1") gives
    // resultInitData({"function":"initialized","value":"1"}); values that are themselves JSON
    // arrive escaped, hence the \\\" in the expected strings.
    return "resultInitData({\"function\":\"" + function + "\",\"value\":\"" + value + "\"})";
  }

  private void answerPermissions(boolean grant) {
    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
    // Granting before the callback means permission checks made while it runs, and after it,
    // already see the grant.
    if (grant) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
    int[] results = new int[request.requestedPermissions.length];
    // One result per requested permission: 0 when granted, -1 when denied.
    java.util.Arrays.fill(results, grant ? 0 : -1);
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
  }

  @Test
  public void thePropAddsAndRemovesThePagesInterface() {
    assertTrue(page() instanceof DigitalKeyModule);
    // A false prop removes the interface, and so does a null one after it was turned back on.
    uiManager.updateView(tag, JsValues.map("digitalKeyModule", false));
    assertNull(page());
    uiManager.updateView(tag, JsValues.map("digitalKeyModule", true));
    uiManager.updateView(tag, JsValues.map("digitalKeyModule", null));
    assertNull(page());
  }

  @Test
  public void theProviderComesFromTheParamsAndAnUnknownOneAnswersMinusOne() {
    page().initializeWithStayData(SALTO_STAY, "{\"provider\":\"SALTO\"}", "");
    assertEquals(result("initialized", "1"), answer());
    // A second initialize replaces the stay, as the room 202 in the listed key shows.
    page().initializeWithStayData(SALTO_STAY.replace("\"room\":\"101\"", "\"room\":\"202\""), "{\"provider\":\"SALTO\"}", "");
    assertEquals(result("initialized", "1"), answer());
    page().getKeysWithCallback();
    assertTrue(answer().contains("\\\"room\\\":\\\"202\\\""));
    // A provider the bridge does not know answers -1.
    page().initializeWithStayData(SALTO_STAY, "{\"provider\":\"KABA\"}", "");
    assertEquals(result("initialized", "-1"), answer());
  }

  @Test
  public void saltoRegistersThePhoneAndListsTheStaysKey() {
    page().initializeWithStayData(SALTO_STAY, "{\"provider\":\"SALTO\"}", "");
    // No phone is stored at first, so the answer is 0; once setPhoneNumber succeeds, the stored
    // number is read back.
    page().hasMobilePhoneStored("");
    assertEquals(result("hasMobilePhone", "0"), answer());
    page().setPhoneNumber("+34600000000");
    assertEquals(result("registrationCompletedPhoneNumber", "1"), answer());
    page().storedMobilePhoneWithCallback("");
    assertEquals(result("mobilePhone", "+34600000000"), answer());
    page().startProcessWithCallback();
    assertEquals(result("startupCompleted", "1"), answer());
    page().getKeysWithCallback();
    // The listed key takes its room, dates and single door from the stay data.
    assertEquals(result("reloadKeysCompleted", "[{\\\"provider\\\":\\\"SALTO\\\",\\\"room\\\":\\\"101\\\","
        + "\\\"checkout\\\":\\\"2026-12-20\\\",\\\"checkin\\\":\\\"2026-12-17\\\",\\\"doors\\\":[\\\"101\\\"]}]"), answer());
  }

  @Test
  public void saltoOpensTheDoorThroughTheLockOrSaysBluetoothIsOff() throws Exception {
    page().initializeWithStayData(SALTO_STAY, "{\"provider\":\"SALTO\"}", "");
    page().activateKeyWithIndex(0);
    // One second of looper time lets the exchange with the simulated lock finish; deactivation
    // answers at once.
    assertEquals(result("doorAccessCompletedCallback", "1"), answer(Duration.ofSeconds(1)));
    page().deactivateKeyWithIndex(0);
    assertEquals(result("doorAccessDCompletedCallback", "1"), answer());

    // With the adapter off, activation fails at once, with no looper time needed.
    shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
    page().activateKeyWithIndex(0);
    assertEquals(result("doorAccessCompletedCallback", "DK_ERROR_BLUETOOTH_GENERIC"), answer());
  }

  @Test
  public void saltoReportsTheLocksRefusalAndTheSdksErrorsByTheirCodes() throws Exception {
    // A different inner hex run keeps the stay valid, but the lock refuses it.
    page().initializeWithStayData(SALTO_STAY.replace("00112233445566778899AABBCCDDEEFF", "FFEEDDCCBBAA99887766554433221100"),
        "{\"provider\":\"SALTO\"}", "");
    page().activateKeyWithIndex(0);
    assertEquals(result("doorAccessCompletedCallback", "DK_AUTH_SUCCESS_ACCESS_REJECTED"), answer(Duration.ofSeconds(1)));

    // With door 0101 absent, no answer comes until the BLE timeout has passed on the looper.
    SimulatedLock.door("0101").setPresent(false);
    page().activateKeyWithIndex(0);
    assertEquals(result("doorAccessCompletedCallback", "DK_TIMEOUT_REACHED_ERROR"),
        answer(Duration.ofMillis(com.oblevex.justinmobile.sdk.ble.JustinBle.TIMEOUT_MS)));

    // Without scan permission, the error is that Bluetooth is not initialized.
    shadowOf(activity.getApplication()).denyPermissions("android.permission.BLUETOOTH_SCAN");
    page().activateKeyWithIndex(0);
    assertEquals(result("doorAccessCompletedCallback", "DK_BLUETOOTH_NOT_INITIALIZED_ERROR"), answer());
  }

  @Test
  public void assaAbloyRegistersWithAnInvitationCodeAndListsTheEndpointsKeys() {
    // Before registration, startup answers -1 and key listing fails with the endpoint-not-set-up
    // code.
    page().initializeWithStayData("{}", "{\"provider\":\"ASSA_ABLOY\"}", "");
    page().startProcessWithCallback();
    assertEquals(result("startupCompleted", "-1"), answer());
    page().getKeysWithCallback();
    assertEquals(result("reloadKeysFailed", "{\\\"error\\\":\\\"DK_ERROR_CODE_ENDPOINT_NOT_SETUP\\\"}"), answer());
    page().isUserRegistered("");
    assertEquals(result("isRegistered", "0"), answer());
    // An unknown code is refused; a code listed under invitations sets up the endpoint with its
    // keys.
    page().setInvitationCode("WRONG");
    assertEquals(result("startupCompletedFailedError", "DK_ERROR_CODE_INVALID_INVITATION_CODE"), answer());
    page().setInvitationCode("QRST-UVWX-YZ12-3456");
    assertEquals(result("startupCompletedInvitationCode", "1"), answer());
    page().isUserRegistered("");
    assertEquals(result("isRegistered", "1"), answer());
    page().getKeysWithCallback();
    // The key's label serves as both the room and its only door, with the dates the key data
    // gives.
    assertEquals(result("reloadKeysCompleted", "[{\\\"provider\\\":\\\"ASSA_BLOY\\\",\\\"room\\\":\\\"Room 102\\\","
        + "\\\"checkout\\\":\\\"2000-01-05\\\",\\\"checkin\\\":\\\"2000-01-01\\\",\\\"doors\\\":[\\\"Room 102\\\"]}]"), answer());
  }

  @Test
  public void assaAbloysReaderAnswersFromTheKeysTheEndpointHolds() throws Exception {
    // Location is granted so the reader scan can run.
    shadowOf(activity.getApplication()).grantPermissions(LOCATION);
    page().initializeWithStayData("{}", "{\"provider\":\"ASSA_ABLOY\"}", "");
    page().setInvitationCode("ABCD-EFGH-IJKL-MNOP");
    // This consumes the registration reply so the next answer belongs to the activation.
    answer();
    page().activateKeyWithIndex(0);
    assertEquals(result("doorAccessCompletedCallback", "1"), answer());
    // After the user moves to reader 102, activating the key at index 2 answers that the room is
    // not accessible.
    ReaderConnectionController.setReaderInRange("102");
    page().activateKeyWithIndex(2);
    assertEquals(result("doorAccessCompletedCallback", "DK_ERROR_NO_ACCESS_ROOM"), answer());

    // With automatic time off, activation fails, though deactivation still succeeds.
    Settings.Global.putInt(activity.getContentResolver(), Settings.Global.AUTO_TIME, 0);
    page().activateKeyWithIndex(0);
    assertEquals(result("doorAccessCompletedCallback", "DK_ERROR_AUTO_TIME"), answer());
    page().deactivateKeyWithIndex(0);
    assertEquals(result("doorAccessDCompletedCallback", "1"), answer());
  }

  @Test
  public void theReaderAnswersWhenTheUserReachesItAndAScanAtNoneTimesOut() throws Exception {
    shadowOf(activity.getApplication()).grantPermissions(LOCATION);
    // With no reader in range, activation has nothing to answer yet; the second initialize
    // switches the provider.
    ReaderConnectionController.setReaderInRange(null);
    page().initializeWithStayData(SALTO_STAY, "{\"provider\":\"SALTO\"}", "");
    page().initializeWithStayData("{}", "{\"provider\":\"ASSA_ABLOY\"}", "");
    page().setInvitationCode("ABCD-EFGH-IJKL-MNOP");
    String registered = answer();
    page().activateKeyWithIndex(0);
    // Five seconds later, the last answer is still the registration, so activation is still
    // waiting.
    assertEquals(registered, answer(Duration.ofSeconds(5)));
    // Putting the user at a reader is enough for the waiting activation to answer, with no more
    // looper time.
    ReaderConnectionController.setReaderInRange("101");
    assertEquals(result("doorAccessCompletedCallback", "1"), answer());

    ReaderConnectionController.setReaderInRange(null);
    page().activateKeyWithIndex(0);
    // With no reader in range, a scan still answers after ten seconds, with an empty value.
    assertEquals(result("doorAccessCompletedCallback", ""), answer(Duration.ofSeconds(10)));
  }

  @Test
  public void deviceChecksAnswerWhatTheDeviceHas() {
    page().CheckActiveBluetoothPermissons("");
    // The scan and connect permissions granted in setup give 1; location was never granted, so its
    // check gives 0.
    assertEquals(result("CheckActiveBluetoothPermissons", "1"), answer());
    page().checkActiveLocationPermissons("");
    assertEquals(result("checkActiveLocationPermissons", "0"), answer());
    page().initializeWithStayData(SALTO_STAY, "{\"provider\":\"SALTO\"}", "");
    page().isBluetoothEnabled("");
    assertEquals(result("isEnabled", "1"), answer());
    // This starts the date-settings activity and then answers 1.
    page().openSettingTime("");
    assertEquals(Settings.ACTION_DATE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    assertEquals(result("openSettingTime", "1"), answer());
  }

  @Test
  public void aLocationRequestHandsBackTheUsersAnswerAfterTheRationale() {
    // When the request is denied, the page gets 0.
    page().showLocationPermissons("");
    answerPermissions(false);
    assertEquals(result("responseShowLocationPermissons", "0"), answer());

    // When a rationale is due, a dialog comes before the request, and its positive button leads on
    // to it.
    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION, true);
    page().showLocationPermissons("");
    AlertDialog rationale = (AlertDialog) ShadowAlertDialog.getLatestDialog();
    rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Granting gives 1, and a later location check also sees the grant.
    answerPermissions(true);
    assertEquals(result("responseShowLocationPermissons", "1"), answer());
    page().checkActiveLocationPermissons("");
    assertEquals(result("checkActiveLocationPermissons", "1"), answer());
  }
}
