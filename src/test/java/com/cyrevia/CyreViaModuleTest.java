/*
 * Robolectric tests that start MainActivity, take the CyreVia module from its React context and
 * call updateTags with maps built by JsValues. They judge the outcome only from the lines
 * ShadowLog captured under the RaldazaSDK and CyreVia tags.
 */
package com.cyrevia;

import com.pelverex.JsValues;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactContext;
import com.pelverex.MainActivity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CyreViaModuleTest {
  private NativeCyreViaSpec module;

  @Before
  public void startApp() {
    ReactContext context = Robolectric.buildActivity(MainActivity.class).setup().get()
        .getReactActivityDelegate().getCurrentReactContext();
    module = (NativeCyreViaSpec) context.getNativeModule("CyreVia");
  }

  private static List<String> log(String tag) {
    return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
  }

  @Test
  public void updateTagsHandsTheStringEntriesToTheSdk() {
    module.updateTags(JsValues.map("lang", "en", "empty", null));

    List<String> sdkLog = log("RaldazaSDK");
    // The last RaldazaSDK line is taken as what was handed over; the null-valued entry must be
    // absent from it.
    String handed = sdkLog.get(sdkLog.size() - 1);
    assertTrue(handed.contains("lang=en") && !handed.contains("empty"));
  }

  @Test
  public void aValueThatIsNoStringIsLoggedAndPassesNothingOn() {
    module.updateTags(JsValues.map("hotel", "9", "n", 5.0));

    // One number value must keep the whole update from the SDK, even though the other value is a
    // string.
    assertTrue(log("RaldazaSDK").isEmpty());
    assertTrue(log("CyreVia").get(0).startsWith("Failed to update tags: "));
  }
}
