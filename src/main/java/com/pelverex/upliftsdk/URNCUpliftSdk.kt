/*
 * Bridges React Native calls to the SDK's UpliftSDK and OrderManager singletons under the module
 * name "URNCUpliftSdk". initialize must succeed before checkout: it configures the SDK, selects a
 * default locale, and only then attaches checkoutCallback, which forwards SDK events to JavaScript
 * through sendEvent. presentCheckout starts CheckoutActivity, and closeCheckout or the
 * viewDestroyed event finishes it through CheckoutActivityTracker. Each promise-based method turns
 * a thrown exception or an SDK error callback into a reject with an operation-specific code.
 */
package com.pelverex.upliftsdk

import android.content.Intent
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.ralletia.sdk.OrderManager
import com.ralletia.sdk.ULOrderManager
import com.ralletia.sdk.ULUpliftSDK
import com.ralletia.sdk.UpliftSDK
import com.ralletia.sdk.callback.ConfigurationCallback
import com.ralletia.sdk.callback.OrderConfirmationCallback
import com.ralletia.sdk.callback.ULCheckoutCallback
import com.ralletia.sdk.model.pub.ULError
import com.ralletia.sdk.model.pub.ULLocale
import com.ralletia.sdk.model.pub.ULOrderError
import com.ralletia.sdk.model.pub.ULOrderErrorType
import com.ralletia.sdk.model.pub.ULPMVirtualCard

class URNCUpliftSdk(
  reactContext: ReactApplicationContext,
) : ReactContextBaseJavaModule(reactContext) {
  private var loggingEnabled : Boolean = false
  /**
   * This is set on the first offer status, so OnOfferStatusReceived reaches JavaScript only once;
   * initialize, presentCheckout and closeCheckout reset it.
   */
  private var hasOfferEventSent: Boolean = false
  /**
   * Lazy, so the SDK singletons are first fetched when a bridge method needs them.
   */
  private val upliftSdk: UpliftSDK by lazy { ULUpliftSDK.instance }
  private val orderManager: OrderManager by lazy { ULOrderManager.getInstance() }

  override fun getName(): String = REACT_CLASS

  /**
   * Receives events only after initialize has succeeded and registered it with the order manager.
   */
  private val checkoutCallback: ULCheckoutCallback = object : ULCheckoutCallback {
    override fun viewCreated() = sendEvent("OnViewCreated", null)

    override fun viewDestroyed() {
      sendEvent("OnViewDestroyed", null)
      // When the SDK tears down its view, the hosting activity is finished too; nothing happens if
      // none is registered.
      CheckoutActivityTracker.getActivity()?.finish()
    }

    override fun onError(error: ULError) {
      val params = Arguments.createMap().apply { putString("error", error.message) }
      sendEvent("OnCheckoutError", params)
    }

    override fun offerStatusReceived(hasOffer: Boolean, payMonthlyAmount: Int?) {
      if (hasOfferEventSent) return
      hasOfferEventSent = true
      val params = Arguments.createMap().apply {
        putBoolean("hasOffer", hasOffer)
        // A null amount leaves the key out of the map rather than sending null.
        payMonthlyAmount?.let { putInt("payMonthlyAmount", it) }
      }
      sendEvent("OnOfferStatusReceived", params)
    }

    override fun virtualCardAvailable() {
      sendEvent("OnVirtualCardAvailable", null)
    }

    override fun virtualCardReceived(virtualCard: ULPMVirtualCard) {
      sendEvent("OnVirtualCardReceived", virtualCardToMap(virtualCard))
    }
  }

  @ReactMethod
  fun initialize(configurationMap: ReadableMap, promise: Promise) {
    // Reset here so a new configuration can report its offer status again.
    hasOfferEventSent = false
    runCatching {
      val configuration = readConfiguration(configurationMap)
      // The outcome arrives through the callback, which settles the promise; runCatching only
      // covers errors thrown while reading the map or starting the call.
      upliftSdk.setConfiguration(
        reactApplicationContext,
        configuration,
        object : ConfigurationCallback {
          override fun onError(error: ULError) {
            promise.reject("INIT_ERROR", "Initialization failed: ${error.message}", error)
          }

          override fun onSuccess() {
            // The first available locale and the first available currency become the default.
            val defaultLocale =
              ULLocale(
                upliftSdk.availableLocales().first(),
                upliftSdk.availableCurrencies().first(),
              )
            upliftSdk.selectLocale(defaultLocale)
            // Registered only after success, so SDK events are not forwarded for a failed setup.
            orderManager.setCheckoutCallback(checkoutCallback)
            promise.resolve("Initialization successful")
          }
        },
      )
    }.onFailure {
      promise.reject("INIT_ERROR", "Initialization failed: ${it.message}", it)
    }
  }

  @ReactMethod
  fun setLoggingState(enabled: Boolean) {
    loggingEnabled = enabled
  }

  @ReactMethod
  fun presentCheckout() {
    hasOfferEventSent = false
    // The activity is started from the application context, which is not an activity, so
    // FLAG_ACTIVITY_NEW_TASK is needed.
    reactApplicationContext.startActivity(
      Intent(reactApplicationContext, CheckoutActivity::class.java)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
  }

  @ReactMethod
  fun closeCheckout() {
    hasOfferEventSent = false
    // Does nothing when no checkout activity is registered or it has been collected.
    CheckoutActivityTracker.getActivity()?.finish()
  }

  @ReactMethod
  fun setTripInfoForCheckout(tripInfoMap: ReadableMap, priceMap: ReadableMap, pricePerPaxBasis: Boolean, promise: Promise) {
    runCatching {
      val tripInfo = readTripInfo(tripInfoMap)
      val price = readPrice(priceMap)
      orderManager.setTripInfoForCheckout(tripInfo, pricePerPaxBasis, price)
    }.onSuccess {
      promise.resolve("Trip info set successfully")
    }.onFailure {
      promise.reject("SET_TRIP_INFO_ERROR", "An unexpected error occurred: ${it.message}", it)
    }
  }

  /**
   * A new instance per call binds the SDK's later reply to that call's promise.
   */
  private class OrderSuccessCallback(
    private val promise: Promise,
  ) : OrderConfirmationCallback {
    override fun onSuccess() {
      promise.resolve("Order success has been successfully confirmed")
    }

    override fun onError(error: ULError) {
      promise.reject(
        "ORDER_SUCCESS_WITH_ID_ERROR",
        "An unexpected error occurred: ${error.message}",
        error,
      )
    }
  }

  @ReactMethod
  fun orderSuccessWithId(
    confirmationId: String,
    promise: Promise,
  ) {
    runCatching {
      // The resolve comes later from OrderSuccessCallback; the reject below only covers a
      // synchronous throw.
      orderManager.orderSuccessWithId(confirmationId, OrderSuccessCallback(promise))
    }.onFailure {
      promise.reject("ORDER_SUCCESS_WITH_ID_ERROR", "An unexpected error occurred: ${it.message}", it)
    }
  }

  @ReactMethod
  fun hasOffer(promise: Promise) {
    runCatching {
      // The boolean from the order manager is resolved directly to JavaScript.
      promise.resolve(orderManager.hasOffer())
    }.onFailure {
      promise.reject("HAS_OFFER_ERROR", "An error occurred while checking the offer", it)
    }
  }

  @ReactMethod
  fun requestVirtualCard(promise: Promise) {
    runCatching {
      orderManager.requestVirtualCard()
    }.onSuccess {
      promise.resolve("Virtual card has been successfully requested")
    }.onFailure {
      promise.reject("REQUEST_VIRTUAL_CARD_ERROR", "An unexpected error occurred: ${it.message}", it)
    }
  }

  @ReactMethod
  fun hasVirtualCardAvailable(promise: Promise) {
    runCatching {
      promise.resolve(orderManager.hasVirtualCardAvailable())
    }.onFailure {
      promise.reject("HAS_VIRTUAL_CARD_AVAILABLE_ERROR", "An error occurred while checking the virtual card status", it)
    }
  }

    private class OrderFailCallback(
    private val promise: Promise,
  ) : OrderConfirmationCallback {
    override fun onSuccess() {
      promise.resolve("Order fail has been successfully confirmed")
    }

    override fun onError(error: ULError) {
      promise.reject("ORDER_FAIL_ERROR", "An unexpected error occurred: ${error.message}", error)
    }
  }

  @ReactMethod
  fun orderFailWithErrors(
    type: String,
      message: String,
      promise: Promise,
  ) {
    runCatching {
      // runCatching is inline, so this return leaves orderFailWithErrors itself and onFailure does
      // not run after the reject.
      val errorType = ULOrderErrorType.fromValue(type) ?: run {
        // fromValue gave null for an unknown type string, so the call is rejected as an invalid
        // type.
        promise.reject("ORDER_FAIL_ERROR", "Invalid type.")
        return
      }
      orderManager.orderFailWithErrors(ULOrderError(errorType, message), OrderFailCallback(promise))
    }.onFailure {
        promise.reject("ORDER_FAIL_ERROR", "An unexpected error occurred: ${it.message}", it)
      }
    }

  @ReactMethod
  fun deleteOrder(promise: Promise) {
    runCatching {
      orderManager.deleteOrder()
    }.onSuccess {
      promise.resolve("Order has been successfully deleted")
    }.onFailure {
      promise.reject("DELETE_ORDER_ERROR", "An unexpected error occurred: ${it.message}", it)
    }
  }

  /**
   * Left empty; events are emitted whatever the listener count.
   */
  @ReactMethod
  fun removeListeners(count: Int?) {
  }

  private fun sendEvent(
    eventName: String,
    params: WritableMap?,
  ) {
    // A null params map emits the event with no payload.
    reactApplicationContext
      .getJSModule(ReactContext.RCTDeviceEventEmitter::class.java)
      .emit(eventName, params)
  }

  companion object {
    private const val REACT_CLASS = "URNCUpliftSdk"
  }
}
