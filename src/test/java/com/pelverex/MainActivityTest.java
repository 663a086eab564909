/*
 * A Robolectric test that starts MainActivity and checks the root view's tag, and that each listed
 * native module and view manager is registered in the started React context.
 */
package com.pelverex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  @Test
  public void startRegistersEveryPackageOfTheApp() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ReactContext context = activity.getReactActivityDelegate().getCurrentReactContext();

    assertEquals("Riu", activity.getReactActivityDelegate().getRootView().getTag());
    for (String module : new String[] {"SmartLock", "SaltoKeyModule", "URNCUpliftSdk", "CyreVia", "SolrarenModule", "CSEventEmitterModule", "ErrorAnalysisModule"}) {
      // The name is the assertion message, so a failure tells which module is missing.
      assertNotNull(module, context.getNativeModule(module));
    }
    for (String viewManager : new String[] {"RCTDigitalKeyWebViewManager", "ULPMMessage", "ShadowView", "CSMaskedView", "CSUnmaskedView"}) {
      // View managers are looked up by name in the map that UIManagerModule keeps.
      assertNotNull(viewManager, context.getNativeModule(UIManagerModule.class).getViewManagers().get(viewManager));
    }
  }
}
