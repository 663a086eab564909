/*
 * Checks SDK initialization through PayMonthlyTestBase. A valid key resolves and runs the same
 * initialize script in both pages, while a wrong key or a stopped server rejects with INIT_ERROR.
 * The configuration validator is also called directly with a configuration whose page address is
 * empty.
 */
package com.pelverex.upliftsdk;

import static org.junit.Assert.assertEquals;

import com.ralletia.sdk.model.priv.ULServerConfiguration;
import com.ralletia.servers.UpliftServer;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayMonthlyTestBase.RecordingPage.class)
public class PayMonthlyInitializeTest extends PayMonthlyTestBase {
  @Test
  public void initializeFetchesTheConfigAndInitialisesBothPages() throws Exception {
    initialize("test-api-key", null);

    assertEquals(List.of("resolve Initialization successful"), settled);
    assertEquals(2, scripts("initialize").size());
    // The two scripts are identical and end with the currency and locale arguments.
    assertEquals(scripts("initialize").get(0), scripts("initialize").get(1));
    assertEquals(true, scripts("initialize").get(0).endsWith(",'USD','en-US')"));
  }

  @Test
  public void aWrongApiKeyAndADownServerAreInitErrors() throws Exception {
    initialize("wrong-key", null);
    // The server is stopped between the two calls, so the second one cannot connect. The base
    // class's @After calls stop once more.
    UpliftServer.stop();
    initialize("test-api-key", null);

    assertEquals("reject INIT_ERROR Initialization failed: Authentication error. Please check your validity of your UP-code or API key.", settled.get(0));
    assertEquals(true, settled.get(1).startsWith("reject INIT_ERROR Initialization failed: Failed to connect"));
  }

  @Test
  public void aConfigWithoutAPageAddressIsInvalid() {
    ULServerConfiguration noPage = new ULServerConfiguration("", null, null, null, null, null, null);
    // test() subscribes an RxJava test observer, and the first error it recorded carries the
    // validation message.
    Throwable invalid = com.ralletia.sdk.data.ConfigValidator.INSTANCE.validateWebUrl$app(noPage).test().errors().get(0);
    assertEquals("Invalid configuration response. Please retry.", invalid.getMessage());
  }
}
