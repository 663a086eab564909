// Stand-in for the pay-monthly web page (checkout and offer modal) that the SDK's WebViews load: a
// Robolectric shadow of WebView that answers the UPLIFT scripts the SDK evaluates with the messages the
// page posts to UP_ANDROID, computed from what it is sent: an offer of price / months per month for a
// price above 0, a virtual card for an offer it made, a refusal otherwise. A document the page links to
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
      args.add(arg.group(1).replace("\\u003c", "<").replace("\\u003e", ">").replace("\\n", "\n")
          .replace("\\'", "'").replace("\\\"", "\"").replace("\\\\", "\\"));
    }
    return args;
  }

  private void answer(String function, List<String> args) throws Exception {
    switch (function) {
      case "initialize":
        post(new JSONObject().put("status", "ModalInitialized"));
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
      default:
        // confirmation: the page records the order; it answers nothing.
        break;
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

  /** A card for the offer made: its number follows from the offer, its holder from the trip. */
  private JSONObject card() throws Exception {
    long seed = Math.abs((long) (offer.getString("offer_id") + offer.getInt("price")).hashCode());
    String number = String.format("4%015d", seed % 1_000_000_000_000_000L);
    JSONObject contact = trip != null && trip.has("billing_contact") ? trip.getJSONObject("billing_contact") : new JSONObject();
    String holder = (contact.optString("first_name") + " " + contact.optString("last_name")).trim();
    return new JSONObject()
        .put("card_number", number)
        .put("card_ccv", String.format("%03d", seed % 1000))
        .put("expiration_month", 12)
        .put("expiration_year", 2030)
        .put("name_on_card", holder.isEmpty() ? "PAY MONTHLY" : holder)
        .put("card_type", "VISA")
        .put("card_token", "tok_" + Long.toHexString(seed))
        .put("id", "card_" + offer.getString("offer_id"))
        .put("contact", contact);
  }

  /** What the page posts to UP_ANDROID, as the radio would, after the current event. */
  private void post(JSONObject message) {
    new Handler(Looper.getMainLooper()).post(() -> {
      Object bridge = getJavascriptInterface("UP_ANDROID");
      if (bridge == null) return;
      try {
        bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, message.toString());
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
    });
  }
}
