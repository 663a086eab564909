/*
 * Exercises the trip, offer, order and virtual-card calls after a successful initialize. The test
 * reads three records: the events sent to JS, the scripts run in the page and the promise results.
 * setTrip sends a billing contact plus one traveler aged 40 and one aged 10, then waits for the
 * first event, which is the offer status. Each test then issues further calls and compares all
 * three records.
 */
package com.pelverex.upliftsdk;

import com.pelverex.JsValues;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayMonthlyTestBase.RecordingPage.class)
public class PayMonthlyOrderTest extends PayMonthlyTestBase {
  /**
   * With this price the offer is expected to report payMonthlyAmount 10000.
   */
  private static final JavaOnlyMap PRICE = JsValues.map("priceId", "p1", "value", 120000.0, "model", "total", "type", "total");

  @Before
  public void initializeTheSdk() throws Exception {
    initialize("test-api-key", null);
    // Drops the initialize result so that settled holds only this test's own calls.
    settled.clear();
  }

  private static JavaOnlyMap traveler(double id, String name, String dateOfBirth) {
    return JsValues.map("travelerId", id, "firstName", name, "lastName", "Ruiz", "dateOfBirth", dateOfBirth);
  }

  /** Born 40 and 10 years before today: an adult and a minor on any day. */
  private static String bornYearsAgo(int years) {
    // Gives an ISO date plus midnight, such as yyyy-MM-ddT00:00:00, computed from today so the
    // ages stay 40 and 10 on any day.
    return java.time.LocalDate.now().minusYears(years) + "T00:00:00";
  }

  private void setTrip(JavaOnlyMap price) throws InterruptedException {
    JavaOnlyMap trip = JsValues.map("billingContact", JsValues.map("firstName", "Ana", "lastName", "Ruiz"),
        "travelers", JsValues.array(traveler(1, "Ana", bornYearsAgo(40)), traveler(2, "Leo", bornYearsAgo(10))));
    module.setTripInfoForCheckout(trip, price, false, promise());
    // Waits for any event at all; the first to arrive is the offer status.
    until(() -> !events.isEmpty());
  }

  @Test
  public void aTripGetsTheOfferThePageComputedForItsAdults() throws Exception {
    setTrip(PRICE);

    assertEquals("OnOfferStatusReceived {hasOffer=true, payMonthlyAmount=10000}", events.get(0));
    // The order JSON is embedded in a JavaScript string literal, which is why its quotes appear
    // escaped. Only traveler 1, the adult, is sent; traveler 2, the minor, is left out.
    assertTrue(scripts("loadOrder").get(0).contains("\\\"travelers\\\":[{\\\"id\\\":1,"));
    assertFalse(scripts("loadOrder").get(0).contains("\\\"id\\\":2"));
    module.hasOffer(promise());
    assertEquals(List.of("resolve Trip info set successfully", "resolve true"), settled);
  }

  @Test
  public void theTripsDatesKeepAsciiDigitsInALocaleWithOtherDigits() throws Exception {
    java.util.Locale locale = java.util.Locale.getDefault();
    // Switches to a locale whose digits are not ASCII while the trip is set. The finally block
    // restores the default so later tests are unaffected.
    java.util.Locale.setDefault(new java.util.Locale("fa", "IR"));
    try {
      setTrip(PRICE);
    } finally {
      java.util.Locale.setDefault(locale);
    }
    // The expected birth date is formatted after the locale is restored, so it uses ASCII digits
    // in MM/dd/yyyy.
    String birth = java.time.LocalDate.now().minusYears(40).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
    assertTrue(scripts("loadOrder").get(0).contains(birth));
  }

  @Test
  public void aPriceOfZeroGetsNoOffer() throws Exception {
    // This price has only priceId and value, and a value of 0 gives no offer and an amount of 0.
    setTrip(JsValues.map("priceId", "p1", "value", 0.0));
    assertEquals("OnOfferStatusReceived {hasOffer=false, payMonthlyAmount=0}", events.get(0));
  }

  @Test
  public void anOrderIsConfirmedOnceWithAnOfferAndRefusedWithoutOne() throws Exception {
    setTrip(PRICE);
    // With an offer, a success resolves and runs confirmation with the order id. The "bogus" type
    // rejects as an invalid type and runs no script. The "payment" type resolves and passes its
    // second argument, "declined", to confirmation.
    module.orderSuccessWithId("ORDER-42", promise());
    module.orderFailWithErrors("bogus", "nope", promise());
    module.orderFailWithErrors("payment", "declined", promise());
    until(() -> !scripts("confirmation").isEmpty());
    module.deleteOrder(promise());
    // A third initialize script, on top of the two from setup, shows that deleteOrder initialized
    // again. Waiting for it ensures that hasOffer and the final success run after the deletion.
    until(() -> scripts("initialize").size() == 3);
    module.hasOffer(promise());
    module.orderSuccessWithId("ORDER-43", promise());

    assertEquals(List.of("UPLIFT.confirmation('ORDER-42')", "UPLIFT.confirmation('declined')"), scripts("confirmation"));
    assertEquals(List.of("UPLIFT.clearPersistance()"), scripts("clearPersistance"));
    assertEquals(List.of("resolve Trip info set successfully", "resolve Order success has been successfully confirmed",
        "reject ORDER_FAIL_ERROR Invalid type.", "resolve Order fail has been successfully confirmed",
        "resolve Order has been successfully deleted", "resolve false",
        "reject ORDER_SUCCESS_WITH_ID_ERROR An unexpected error occurred: There isn't any valid offer. Please update your current order before trying to checkout."),
        settled);
  }

  @Test
  public void theVirtualCardOfTheOfferReachesJs() throws Exception {
    setTrip(PRICE);
    module.hasVirtualCardAvailable(promise());
    module.requestVirtualCard(promise());
    // Index 1 is the availability event and index 2 is the card itself, after the offer status at
    // index 0.
    until(() -> events.size() > 2);

    assertEquals("OnVirtualCardAvailable null", events.get(1));
    assertTrue(events.get(2).startsWith("OnVirtualCardReceived {ccv="));
    // The name on the card comes from the billing contact, and the card id contains the priceId
    // p1.
    assertTrue(events.get(2).contains("nameOnCard=Ana Ruiz") && events.get(2).contains("cardId=card_p1"));
    assertEquals(List.of("resolve Trip info set successfully", "resolve true", "resolve Virtual card has been successfully requested"), settled);
  }
}
