/*
 * Drives the pay-monthly screens: the checkout activity, the merging of printed documents into a
 * PDF, and the ULPMMessage button view. Setup initializes the SDK with a close button and a
 * screenTimeOut of 1.0. startedActivity builds whichever activity the module last asked Android to
 * start. pagePosts imitates the page by passing a JSON message to the "UP_ANDROID" JavaScript
 * interface of a WebView found by its id. The tests wait with the base class's until, so
 * background work and the main looper both make progress.
 */
package com.pelverex.upliftsdk;

import com.pelverex.JsValues;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.ralletia.servers.UpliftPageShadow;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import java.io.File;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayMonthlyTestBase.RecordingPage.class)
public class PayMonthlyScreensTest extends PayMonthlyTestBase {
  /**
   * For this price the button is expected to read "From $45.00/month".
   */
  private static final JavaOnlyMap PRICE = JsValues.map("priceId", "p1", "value", 54000.0, "model", "total", "type", "total");

  @Before
  public void initializeTheSdk() throws Exception {
    initialize("test-api-key", JsValues.map("showCloseButton", true, "screenTimeOut", 1.0));
  }

  /** Starts the activity the app asked Android for. */
  @SuppressWarnings("unchecked")
  private ActivityController<? extends Activity> startedActivity() throws Exception {
    // Takes the next intent that Robolectric recorded as started, loads the activity class named
    // in its component and builds it with that same intent. If no activity was started the intent
    // is null and this throws.
    Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
  }

  private void pagePosts(Activity activity, int pageId, String message) throws Exception {
    // Looks the WebView up by id under the activity's decor view, then posts to the object
    // registered on it under the name "UP_ANDROID".
    WebView page = activity.getWindow().getDecorView().findViewById(pageId);
    UpliftPageShadow.postMessage(shadowOf(page).getJavascriptInterface("UP_ANDROID"), message);
  }

  @Test
  public void theCheckoutScreenShowsThePageAndClosesWhenThePageSaysSo() throws Exception {
    // Even an empty trip yields an offer event, and waiting for it first means the checkout opens
    // with an offer in place.
    module.setTripInfoForCheckout(JsValues.map(), PRICE, false, promise());
    until(() -> !events.isEmpty());
    module.presentCheckout();
    ActivityController<? extends Activity> checkout = startedActivity();
    until(() -> events.contains("OnViewCreated null"));
    assertNotNull(checkout.get().getWindow().getDecorView().findViewById(com.ralletia.sdk.R.id.checkout_webview));
    // Recreating the activity must still leave exactly one fragment, not a second copy.
    checkout.recreate();
    assertEquals(1, ((androidx.fragment.app.FragmentActivity) checkout.get()).getSupportFragmentManager().getFragments().size());

    // A Close message from the page finishes the activity and sends OnViewDestroyed.
    pagePosts(checkout.get(), com.ralletia.sdk.R.id.checkout_webview, "{\"action\":\"Close\"}");
    until(() -> checkout.get().isFinishing());
    assertTrue(events.contains("OnViewDestroyed null"));
  }

  @Test
  public void withoutAnOfferTheCheckoutTimesOutAndCloseCheckoutOrItsButtonClosesIt() throws Exception {
    // No trip is set, so there is no offer, and the 1.0 screenTimeOut from setup makes the
    // checkout close itself and report a timeout error.
    module.presentCheckout();
    ActivityController<? extends Activity> checkout = startedActivity();
    until(() -> checkout.get().isFinishing());
    assertTrue(events.contains("OnCheckoutError {error=Checkout web page has timed out. Please try it again.}"));

    module.presentCheckout();
    ActivityController<? extends Activity> again = startedActivity();
    // The assertion runs right after the call without waiting, so closeCheckout finishes the
    // activity synchronously.
    module.closeCheckout();
    assertTrue(again.get().isFinishing());

    module.presentCheckout();
    ActivityController<? extends Activity> third = startedActivity();
    // Clicking the app's main_view finishes the third checkout at once. The count below shows that
    // by the time of the check only the timeout has sent a checkout error.
    third.get().findViewById(com.pelverex.R.id.main_view).performClick();
    assertTrue(third.get().isFinishing());
    assertEquals(1, events.stream().filter(event -> event.startsWith("OnCheckoutError")).count());
  }

  @Test
  public void printedDocumentsAreMergedIntoOnePdfThatOpens() throws Exception {
    module.setTripInfoForCheckout(JsValues.map(), PRICE, false, promise());
    until(() -> !events.isEmpty());
    module.presentCheckout();
    ActivityController<? extends Activity> checkout = startedActivity();
    until(() -> events.contains("OnViewCreated null"));
    // A Print message listing two document addresses on the local server.
    pagePosts(checkout.get(), com.ralletia.sdk.R.id.checkout_webview,
        "{\"action\":\"Print\",\"data\":[\"http://127.0.0.1/documents/a.pdf\",\"http://127.0.0.1/documents/b.pdf\"]}");
    // A one-element array lets the lambda keep the intent it polled.
    Intent[] view = new Intent[1];
    until(() -> (view[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

    assertEquals(Intent.ACTION_VIEW, view[0].getAction());
    assertEquals("application/pdf", view[0].getType());
    // Exactly one merged file must exist under filesDir/pdfs. The view intent must point at that
    // file, and the file must open with two pages in total.
    File[] merged = new File(RuntimeEnvironment.getApplication().getFilesDir(), "pdfs").listFiles((dir, name) -> name.startsWith("uplift_documents_"));
    assertEquals(1, merged.length);
    assertTrue(view[0].getData().toString().endsWith(merged[0].getName()));
    try (PDDocument pdf = PDDocument.load(merged[0])) {
      assertEquals(2, pdf.getNumberOfPages());
    }
  }

  @Test
  public void theButtonShowsTheMonthlyAmountAndOpensTheOfferButStaysOffForAPriceOfZero() throws Exception {
    UIManagerModule uiManager = context.getNativeModule(UIManagerModule.class);
    // Each createView returns an id, which resolveView later turns back into the view.
    int withOffer = uiManager.createView("ULPMMessage", JsValues.map("configuration", JsValues.map("tripInfo", JsValues.map(), "price", PRICE)));
    int styled = uiManager.createView("ULPMMessage", JsValues.map("configuration", JsValues.map("tripInfo", JsValues.map(),
        "price", PRICE, "customStyles", JsValues.map("color", "#112233", "alignment", "center", "titleSchema", "Pay PRICE_PLACEHOLDER a month"))));
    int free = uiManager.createView("ULPMMessage", JsValues.map("configuration",
        JsValues.map("tripInfo", JsValues.map(), "price", JsValues.map("priceId", "p3", "value", 0.0))));
    // The button is the container's first child and becomes enabled once its offer arrives.
    Button button = (Button) ((MessageButtonContainer) uiManager.resolveView(withOffer)).getChildAt(0);
    until(button::isEnabled);

    assertEquals("From $45.00/month", button.getText().toString());
    Button styledButton = (Button) ((MessageButtonContainer) uiManager.resolveView(styled)).getChildAt(0);
    until(styledButton::isEnabled);
    // The titleSchema placeholder is filled with 45.0, unlike the "$45.00" of the default text.
    // The color #112233 is applied with full alpha as a foreground span from the first character,
    // and the alignment "center" maps to Gravity.CENTER.
    assertEquals("Pay 45.0 a month", styledButton.getText().toString());
    assertEquals(android.view.Gravity.CENTER, styledButton.getGravity());
    assertEquals(0xFF112233, ((android.text.Spanned) styledButton.getText())
        .getSpans(0, 1, android.text.style.ForegroundColorSpan.class)[0].getForegroundColor());
    // With a price of 0 the button stays disabled, and its priceId p3 never appears in any
    // loadModal script.
    assertFalse(((MessageButtonContainer) uiManager.resolveView(free)).getChildAt(0).isEnabled());
    assertTrue(scripts("loadModal").stream().noneMatch(script -> script.contains("p3")));

    // Clicking the enabled button opens the offer activity, which runs openModal with p1. A Close
    // message from the page then finishes it.
    button.performClick();
    ActivityController<? extends Activity> offer = startedActivity();
    until(() -> !scripts("openModal").isEmpty());
    assertEquals("UPLIFT.openModal('p1')", scripts("openModal").get(0));
    pagePosts(offer.get(), com.ralletia.sdk.R.id.offer_webview, "{\"action\":\"Close\"}");
    until(() -> offer.get().isFinishing());
  }
}
