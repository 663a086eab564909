// Stand-in for the pay-monthly web page (checkout and offer modal) that the SDK's WebViews load: a
// Robolectric shadow of WebView that answers the UPLIFT scripts the SDK evaluates with the messages the
// page posts to UP_ANDROID, computed from what it is sent: no answer to an initialize in a currency or
// locale that uplift.json does not list, an offer of price / months per month for a price above 0, a
// virtual card for an offer it made (valid for those months from today), a refusal otherwise. A call it
// does not know fails. A document the page links to
// (".../documents/...") loads as a one-page PDF titled with its address, ready to print.
package com.ralletia.servers;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class UpliftPageShadow extends ShadowWebView {
  private static final Pattern SCRIPT = Pattern.compile("UPLIFT\\.(\\w+)\\((.*)\\)", Pattern.DOTALL);
  private static final Pattern STRING_ARG = Pattern.compile("'((?:\\\\.|[^'\\\\])*)'");

  @RealObject private WebView realWebView;
  private JSONObject offer;
  private JSONObject trip;

  @Implementation
  @Override
  protected void loadUrl(String url) {
    super.loadUrl(url);
    if (url.contains("/documents/")) {
      new Handler(Looper.getMainLooper()).post(() -> getWebViewClient().onPageFinished(realWebView, url));
    } else if (url.endsWith("/mweb")) {
      try {
        post(new JSONObject().put("status", "WebPageReady"));
      } catch (org.json.JSONException e) {
        throw new IllegalStateException(e);
      }
    }
  }

  /** The loaded document as a PDF: one page, titled with its address. */
  @Implementation
  protected PrintDocumentAdapter createPrintDocumentAdapter(String documentName) {
    String document = getLastLoadedUrl();
    return new PrintDocumentAdapter() {
      @Override
      public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal,
          LayoutResultCallback callback, Bundle extras) {
        callback.onLayoutFinished(new PrintDocumentInfo.Builder(documentName)
            .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(1).build(), true);
      }

      @Override
      public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal,
          WriteResultCallback callback) {
        try (PDDocument pdf = new PDDocument(); FileOutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
          pdf.addPage(new PDPage());
          pdf.getDocumentInformation().setTitle(document);
          pdf.save(out);
          callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
        } catch (IOException e) {
          callback.onWriteFailed(e.getMessage());
        }
      }
    };
  }

  @Implementation
  @Override
  protected void evaluateJavascript(String script, ValueCallback<String> callback) {
    super.evaluateJavascript(script, callback);
    Matcher call = SCRIPT.matcher(script);
    if (call.matches()) {
      try {
        answer(call.group(1), arguments(call.group(2)));
      } catch (Exception e) {
        throw new IllegalStateException("The page cannot run " + script, e);
      }
    }
  }

  private static List<String> arguments(String raw) {
    List<String> args = new ArrayList<>();
    Matcher arg = STRING_ARG.matcher(raw);
    while (arg.find()) {
      args.add(unescape(arg.group(1)));
    }
    return args;
  }

  /** A script's string literal as the page reads it: each escape decoded once, left to right. */
  private static String unescape(String raw) {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < raw.length(); i++) {
      char c = raw.charAt(i);
      if (c == '\\' && i + 1 < raw.length()) {
        char escaped = raw.charAt(++i);
        int control = "nrt".indexOf(escaped);
        if (control >= 0) {
          c = "\n\r\t".charAt(control);
        } else if (escaped == 'u') {
          c = (char) Integer.parseInt(raw.substring(i + 1, i + 5), 16);
          i += 4;
        } else {
          c = escaped;
        }
      }
      text.append(c);
    }
    return text.toString();
  }

  private void answer(String function, List<String> args) throws Exception {
    switch (function) {
      case "initialize":
        // UP code, client id, currency, locale: a page that can't serve them does not initialize.
        if (UpliftServer.supports("currencies", args.get(2)) && UpliftServer.supports("locales", args.get(3))) {
          post(new JSONObject().put("status", "ModalInitialized"));
        }
        break;
      case "loadOrder":
        trip = new JSONObject(args.get(0));
        offer = args.size() > 1 ? offerFor(new JSONObject(args.get(1))) : null;
        if (offer == null) {
          post(new JSONObject().put("status", "OfferUnavailable"));
        } else {
          post(new JSONObject().put("status", "OfferAvailable").put("pricing_offers", new JSONObject().put(offer.getString("offer_id"), offer)));
          post(new JSONObject().put("status", "TokenAvailable"));
        }
        break;
      case "loadModal":
        JSONObject modalOffer = offerFor(new JSONObject(args.get(1)));
        JSONObject price = new JSONObject(args.get(1));
        String priceId = price.keys().next();
        post(new JSONObject().put("pricing_offers", new JSONObject().put(priceId, modalOffer != null ? modalOffer
            : new JSONObject().put("offer_id", priceId).put("price", 0).put("monthly_payment_amount", 0))));
        break;
      case "openModal":
        post(new JSONObject().put("action", "Open"));
        break;
      case "getToken":
        post(offer == null
            ? new JSONObject().put("status", "TokenRetrieved").put("reasons", new JSONArray().put(1))
            : new JSONObject().put("status", "TokenRetrieved").put("token", card()));
        break;
      case "clearPersistance":
        offer = null;
        trip = null;
        post(new JSONObject().put("status", "OrderReset"));
        break;
      case "confirmation":
        // The page records the order; it answers nothing.
        break;
      default:
        throw new IllegalArgumentException("The page has no UPLIFT." + function);
    }
  }

  /** The offer for the first price above 0: its price spread over the months, rounded up, in cents. */
  private static JSONObject offerFor(JSONObject prices) throws Exception {
    for (Iterator<String> ids = prices.keys(); ids.hasNext(); ) {
      String id = ids.next();
      int value = prices.getJSONObject(id).getInt("value");
      if (value > 0) {
        int months = UpliftServer.months();
        return new JSONObject().put("offer_id", id).put("price", value).put("monthly_payment_amount", (value + months - 1) / months);
      }
    }
    return null;
  }

  /**
   * A card for the offer made: its number (with its check digit) and CVV follow from two parts of the
   * offer's digest, its holder from the trip; it is valid for the offer's months from today.
   */
  private JSONObject card() throws Exception {
    ByteBuffer seed = ByteBuffer.wrap(MessageDigest.getInstance("SHA-256")
        .digest((offer.getString("offer_id") + offer.getInt("price")).getBytes(StandardCharsets.UTF_8)));
    String digits = String.format("4%014d", Math.floorMod(seed.getLong(), 100_000_000_000_000L));
    int cvv = Math.floorMod(seed.getInt(), 1000);
    LocalDate expiry = LocalDate.now().plusMonths(UpliftServer.months());
    JSONObject contact = trip != null && trip.has("billing_contact") ? trip.getJSONObject("billing_contact") : new JSONObject();
    String holder = (contact.optString("first_name") + " " + contact.optString("last_name")).trim();
    return new JSONObject()
        .put("card_number", digits + checkDigit(digits))
        .put("card_ccv", String.format("%03d", cvv))
        .put("expiration_month", expiry.getMonthValue())
        .put("expiration_year", expiry.getYear())
        .put("name_on_card", holder.isEmpty() ? "PAY MONTHLY" : holder)
        .put("card_type", "VISA")
        .put("card_token", "tok_" + digits.substring(1))
        .put("id", "card_" + offer.getString("offer_id"))
        .put("contact", contact);
  }

  /** The Luhn check digit of these digits. */
  private static int checkDigit(String digits) {
    int sum = 0;
    for (int i = 0; i < digits.length(); i++) {
      int digit = digits.charAt(digits.length() - 1 - i) - '0';
      sum += i % 2 == 0 ? (digit * 2 > 9 ? digit * 2 - 9 : digit * 2) : digit;
    }
    return (10 - sum % 10) % 10;
  }

  /** What the page posts to UP_ANDROID, after the current event. */
  private void post(JSONObject message) {
    new Handler(Looper.getMainLooper()).post(() -> {
      Object bridge = getJavascriptInterface("UP_ANDROID");
      if (bridge != null) postMessage(bridge, message.toString());
    });
  }

  /** A page's postMessage to a JS interface: only a method the app marks @JavascriptInterface is reached. */
  public static void postMessage(Object bridge, String message) {
    try {
      java.lang.reflect.Method method = bridge.getClass().getMethod("postMessage", String.class);
      if (!method.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
        throw new IllegalStateException(bridge.getClass().getName() + ".postMessage is not a @JavascriptInterface");
      }
      method.invoke(bridge, message);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }
}
