/*
 * Starts the local pay-monthly servers and MainActivity before each test and records two things:
 * each event sent to JS, as "name payload", and each script the SDK evaluates in any WebView. The
 * recording shadow keeps scripts in a static list that is cleared before each test, while events
 * and settled are per-instance fields. Tests wait for background work with until, which initialize
 * also uses. The @After step stops the server.
 */
package com.pelverex.upliftsdk;

import com.pelverex.JsValues;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.pelverex.MainActivity;
import com.ralletia.servers.UpliftPageShadow;
import com.ralletia.servers.UpliftServer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The app started beside the pay-monthly servers and page, with what reaches JS and the page recorded. */
abstract class PayMonthlyTestBase {
  /** The page stand-in, keeping every script the SDK runs in it. */
  @Implements(WebView.class)
  public static class RecordingPage extends UpliftPageShadow {
    /**
     * Static because Robolectric creates its shadow objects itself. The list is shared by every
     * WebView, so scripts from different pages are interleaved in the order they were run.
     */
    static final List<String> SCRIPTS = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
      SCRIPTS.add(script);
      // Calls on to the parent shadow so that the script is still handled and the callback is
      // still given to it.
      super.evaluateJavascript(script, callback);
    }
  }

  protected ReactContext context;
  protected URNCUpliftSdk module;
  protected final List<String> events = new ArrayList<>();
  protected final List<String> settled = new ArrayList<>();

  @Before
  public void startAppAndServers() throws Exception {
    // Cleared first so that no script from an earlier test is counted.
    RecordingPage.SCRIPTS.clear();
    UpliftServer.start();
    context = Robolectric.buildActivity(MainActivity.class).setup().get().getReactActivityDelegate().getCurrentReactContext();
    // args[0] is the event name and args[1] its payload, so a null payload is recorded as
    // "OnViewCreated null".
    context.getCatalystInstance().setJSCallListener((jsModule, method, args) -> events.add(args[0] + " " + args[1]));
    module = (URNCUpliftSdk) context.getNativeModule("URNCUpliftSdk");
  }

  @After
  public void stopServers() {
    UpliftServer.stop();
  }

  protected PromiseImpl promise() {
    return new PromiseImpl(values -> settled.add("resolve " + values[0]),
        values -> settled.add("reject " + ((ReadableMap) values[0]).getString("code") + " " + ((ReadableMap) values[0]).getString("message")));
  }

  /**
   * Lets the main looper run until the condition holds, while the SDK's background work goes on;
   * fails when it does not hold within 30 s.
   */
  protected static void until(BooleanSupplier condition) throws InterruptedException {
    // The deadline uses wall-clock time because the SDK's background work runs in real time. Each
    // pass runs the main looper and then sleeps 10 ms. One more idle after the condition holds
    // runs any tasks posted in the final step.
    long deadline = System.currentTimeMillis() + 30_000;
    while (!condition.getAsBoolean()) {
      if (System.currentTimeMillis() > deadline) throw new AssertionError("Still waiting after 30 s");
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  protected static List<String> scripts(String function) {
    List<String> found = new ArrayList<>();
    for (String script : RecordingPage.SCRIPTS) {
      // Requiring "UPLIFT." plus the name plus "(" means that a function whose name merely begins
      // with the given name is not matched.
      if (script.startsWith("UPLIFT." + function + "(")) found.add(script);
    }
    return found;
  }

  protected void initialize(String apiKey, JavaOnlyMap checkout) throws InterruptedException {
    // Waits for the first new result after index before. A reject ends the wait at once, while a
    // resolve also needs both pages to have run initialize, for example "resolve Initialization
    // successful" followed by two scripts.
    int before = settled.size();
    JavaOnlyMap configuration = JsValues.map("upCode", "UP-TEST-1", "apiKey", apiKey);
    // checkoutConfiguration is only set when one is given.
    if (checkout != null) configuration.putMap("checkoutConfiguration", checkout);
    module.initialize(configuration, promise());
    until(() -> settled.size() > before && (settled.get(before).startsWith("reject") || scripts("initialize").size() == 2));
  }
}
