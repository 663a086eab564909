package com.cyrevia;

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
    module.updateTags(JavaOnlyMap.of("hotel", "123", "lang", "es", "empty", null));
    module.updateTags(JavaOnlyMap.of("lang", "en"));

    List<String> sdkLog = log("RaldazaSDK");
    assertEquals("Global tags: {hotel=123, lang=es}", sdkLog.get(sdkLog.size() - 2));
    assertEquals("Global tags: {hotel=123, lang=en}", sdkLog.get(sdkLog.size() - 1));
  }

  @Test
  public void aValueThatIsNoStringIsLoggedAndPassesNothingOn() {
    module.updateTags(JavaOnlyMap.of("hotel", "9", "n", 5.0));

    assertTrue(log("RaldazaSDK").isEmpty());
    assertTrue(log("CyreVia").get(0).startsWith("Failed to update tags: "));
  }
}
