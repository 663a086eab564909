/*
 * Declares the JavaScript-callable surface of the main module named SolrarenModule and checks the
 * constants it exports. Subclasses implement the abstract methods, and getConstants is final and
 * wraps the subclass's getTypedExportedConstants, so each constants read passes through the same
 * check. In debug or internal builds the check throws IllegalStateException when the map's keys
 * differ from the fixed list of CURRENCY_ names, while other builds return the map as is. Numeric
 * arguments are typed double because JavaScript numbers reach Java that way, which leaves any
 * narrowing to the subclass.
 */
package com.solraren.rn;

import com.facebook.proguard.annotations.DoNotStrip;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.build.ReactBuildConfig;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class NativeSolrarenModuleSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "SolrarenModule";

  public NativeSolrarenModuleSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  @DoNotStrip
  public final Map<String, Object> getConstants() {
    final Map<String, Object> constants = getTypedExportedConstants();
    // Builds that set neither flag skip the whole check and return the subclass's map unexamined.
    if (ReactBuildConfig.DEBUG || ReactBuildConfig.IS_INTERNAL_BUILD) {
      // This is every key the constants map must contain, and the set is rebuilt on each call
      // because the second check below removes entries from it.
      final Set<String> obligatoryKeys = new HashSet(Arrays.asList("CURRENCY_AED", "CURRENCY_AFN", "CURRENCY_ALL", "CURRENCY_AMD", "CURRENCY_ANG", "CURRENCY_AOA", "CURRENCY_ARS", "CURRENCY_AUD", "CURRENCY_AWG", "CURRENCY_AZN", "CURRENCY_BAM", "CURRENCY_BBD", "CURRENCY_BDT", "CURRENCY_BGN", "CURRENCY_BHD", "CURRENCY_BIF", "CURRENCY_BMD", "CURRENCY_BND", "CURRENCY_BOB", "CURRENCY_BOV", "CURRENCY_BRL", "CURRENCY_BSD", "CURRENCY_BTN", "CURRENCY_BWP", "CURRENCY_BYN", "CURRENCY_BZD", "CURRENCY_CAD", "CURRENCY_CDF", "CURRENCY_CHE", "CURRENCY_CHF", "CURRENCY_CHW", "CURRENCY_CLF", "CURRENCY_CLP", "CURRENCY_CNY", "CURRENCY_COP", "CURRENCY_COU", "CURRENCY_CRC", "CURRENCY_CUC", "CURRENCY_CUP", "CURRENCY_CVE", "CURRENCY_CZK", "CURRENCY_DJF", "CURRENCY_DKK", "CURRENCY_DOP", "CURRENCY_DZD", "CURRENCY_EGP", "CURRENCY_ERN", "CURRENCY_ETB", "CURRENCY_EUR", "CURRENCY_FJD", "CURRENCY_FKP", "CURRENCY_GBP", "CURRENCY_GEL", "CURRENCY_GHS", "CURRENCY_GIP", "CURRENCY_GMD", "CURRENCY_GNF", "CURRENCY_GTQ", "CURRENCY_GYD", "CURRENCY_HKD", "CURRENCY_HNL", "CURRENCY_HRK", "CURRENCY_HTG", "CURRENCY_HUF", "CURRENCY_IDR", "CURRENCY_ILS", "CURRENCY_INR", "CURRENCY_IQD", "CURRENCY_IRR", "CURRENCY_ISK", "CURRENCY_JMD", "CURRENCY_JOD", "CURRENCY_JPY", "CURRENCY_KES", "CURRENCY_KGS", "CURRENCY_KHR", "CURRENCY_KMF", "CURRENCY_KPW", "CURRENCY_KRW", "CURRENCY_KWD", "CURRENCY_KYD", "CURRENCY_KZT", "CURRENCY_LAK", "CURRENCY_LBP", "CURRENCY_LKR", "CURRENCY_LRD", "CURRENCY_LSL", "CURRENCY_LYD", "CURRENCY_MAD", "CURRENCY_MDL", "CURRENCY_MGA", "CURRENCY_MKD", "CURRENCY_MMK", "CURRENCY_MNT", "CURRENCY_MOP", "CURRENCY_MRU", "CURRENCY_MUR", "CURRENCY_MVR", "CURRENCY_MWK", "CURRENCY_MXN", "CURRENCY_MXV", "CURRENCY_MYR", "CURRENCY_MZN", "CURRENCY_NAD", "CURRENCY_NGN", "CURRENCY_NIO", "CURRENCY_NOK", "CURRENCY_NPR", "CURRENCY_NZD", "CURRENCY_OMR", "CURRENCY_PAB", "CURRENCY_PEN", "CURRENCY_PGK", "CURRENCY_PHP", "CURRENCY_PKR", "CURRENCY_PLN", "CURRENCY_PYG", "CURRENCY_QAR", "CURRENCY_RON", "CURRENCY_RSD", "CURRENCY_RUB", "CURRENCY_RWF", "CURRENCY_SAR", "CURRENCY_SBD", "CURRENCY_SCR", "CURRENCY_SDG", "CURRENCY_SEK", "CURRENCY_SGD", "CURRENCY_SHP", "CURRENCY_SLE", "CURRENCY_SLL", "CURRENCY_SOS", "CURRENCY_SRD", "CURRENCY_SSP", "CURRENCY_STN", "CURRENCY_SVC", "CURRENCY_SYP", "CURRENCY_SZL", "CURRENCY_THB", "CURRENCY_TJS", "CURRENCY_TMT", "CURRENCY_TND", "CURRENCY_TOP", "CURRENCY_TRY", "CURRENCY_TTD", "CURRENCY_TWD", "CURRENCY_TZS", "CURRENCY_UAH", "CURRENCY_UGX", "CURRENCY_USD", "CURRENCY_USN", "CURRENCY_UYI", "CURRENCY_UYU", "CURRENCY_UYW", "CURRENCY_UZS", "CURRENCY_VED", "CURRENCY_VES", "CURRENCY_VND", "CURRENCY_VUV", "CURRENCY_WST", "CURRENCY_XAF", "CURRENCY_XAG", "CURRENCY_XAU", "CURRENCY_XBA", "CURRENCY_XBB", "CURRENCY_XBC", "CURRENCY_XBD", "CURRENCY_XCD", "CURRENCY_XDR", "CURRENCY_XOF", "CURRENCY_XPD", "CURRENCY_XPF", "CURRENCY_XPT", "CURRENCY_XSU", "CURRENCY_XTS", "CURRENCY_XUA", "CURRENCY_XXX", "CURRENCY_YER", "CURRENCY_ZAR", "CURRENCY_ZMW", "CURRENCY_ZWL"));
      // The set is empty, so no key outside the obligatory list is tolerated; adding a name here
      // would let the map carry that key without requiring it.
      final Set<String> optionalKeys = new HashSet();
      // The keys are copied into a new set so the removals below leave the returned map untouched.
      // For example, keys {CURRENCY_USD, FOO} leave {FOO} after both removals, and the next check
      // throws naming [FOO].
      final Set<String> unexpectedKeys = new HashSet(constants.keySet());
      unexpectedKeys.removeAll(obligatoryKeys);
      unexpectedKeys.removeAll(optionalKeys);
      // Extra keys are reported before missing ones, so a map with both problems fails here and
      // names only the extras.
      if (!unexpectedKeys.isEmpty()) {
        throw new IllegalStateException(String.format("Native Module Flow doesn't declare constants: %s", unexpectedKeys));
      }
      // What remains are the required keys that the map lacks. A map holding every listed key
      // except CURRENCY_EUR leaves {CURRENCY_EUR}, and the throw below names it.
      obligatoryKeys.removeAll(constants.keySet());
      if (!obligatoryKeys.isEmpty()) {
        throw new IllegalStateException(String.format("Native Module doesn't fill in constants: %s", obligatoryKeys));
      }
    }
    return constants;
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  @DoNotStrip
  public abstract void configureProductAnalytics(String trackerId, ReadableMap options);

  @ReactMethod
  @DoNotStrip
  public abstract void forgetMe();

  /**
   * Protected here, and SolrarenModule widens it to public. Its keys must match the list in
   * getConstants in checked builds.
   */
  protected abstract Map<String, Object> getTypedExportedConstants();

  @ReactMethod
  @DoNotStrip
  public abstract void getUserId(Callback callback);

  @ReactMethod
  @DoNotStrip
  public abstract void handleUrl(String urlToHandle);

  @ReactMethod
  @DoNotStrip
  public abstract void initComponents(ReadableMap options);

  /**
   * The identifier is a JavaScript number delivered as a double, and SolrarenModule truncates it
   * to an int before passing it on.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void injectWebView(double serverIdentifier);

  @ReactMethod
  @DoNotStrip
  public abstract void monitorError(ReadableMap errorDetails);

  @ReactMethod
  @DoNotStrip
  public abstract void monitorWarn(ReadableMap warningDetails);

  @ReactMethod
  @DoNotStrip
  public abstract void optIn();

  @ReactMethod
  @DoNotStrip
  public abstract void optOut();

  @ReactMethod
  @DoNotStrip
  public abstract void removeWebViewInjection(double webViewTag);

  @ReactMethod
  @DoNotStrip
  public abstract void resumeTracking();

  /**
   * The details array is untyped and its meaning depends on eventType, so this spec leaves its
   * interpretation to the subclass.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void send(String eventType, ReadableArray details);

  @ReactMethod
  @DoNotStrip
  public abstract void sendDynamicIntVar(String key, double quantity);

  @ReactMethod
  @DoNotStrip
  public abstract void sendDynamicStringVar(String key, String value);

  @ReactMethod
  @DoNotStrip
  public abstract void sendTransaction(String trackerId, double quantity, double amount);

  @ReactMethod
  @DoNotStrip
  public abstract void sendTransactionWithStringCurrency(String trackerId, double amount, String currencyCode);

  @ReactMethod
  @DoNotStrip
  public abstract void sendUserIdentifier(String userIdentifier);

  @ReactMethod
  @DoNotStrip
  public abstract void setDefaultMasking(boolean activate);

  @ReactMethod
  @DoNotStrip
  public abstract void setOnSessionReplayLinkChange();

  /**
   * In SolrarenModule, hybridAppsOptOut also decides which helper handles this call and all later
   * ones.
   */
  @ReactMethod
  @DoNotStrip
  public abstract void start(boolean hybridAppsOptOut);

  @ReactMethod
  @DoNotStrip
  public abstract void stopTracking();
}
