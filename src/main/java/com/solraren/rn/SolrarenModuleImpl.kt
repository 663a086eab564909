/*
 * Backs the React Native module. Each call either writes state through SdkCore's preferences and
 * config, or builds an event with EventBuilderFactory and records it in a SessionFeature. That
 * SessionFeature's listener builds and sends the event at once. Core, session and factory are
 * created lazily, on first use. Events need start first. After an opt-in, forgetMe, initComponents
 * or a JS subscription, the session-replay link is recomputed and pushed to the external bridges
 * only if it changed.
 */
package com.solraren.rn

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.solraren.android.analytics.internal.model.EventBuilderFactory
import com.solraren.android.analytics.internal.model.SessionEventProviderImpl
import com.solraren.android.analytics.internal.model.data.DynamicLongVariableEvent
import com.solraren.android.analytics.internal.model.data.DynamicStringVariableEvent
import com.solraren.android.analytics.internal.model.data.ExposureEvent
import com.solraren.android.analytics.internal.model.data.JsErrorEvent
import com.solraren.android.analytics.internal.model.data.MetricEvent
import com.solraren.android.analytics.internal.model.data.UserIdentifierHashedEvent
import com.solraren.android.api.bridge.xpf.ExternalBridgeInterface
import com.solraren.android.api.bridge.xpf.XpfInterface
import com.solraren.android.api.model.CustomVar
import com.solraren.android.core.SdkCore
import com.solraren.android.core.communication.analytics.AnalyticsListener
import com.solraren.android.core.communication.analytics.AnalyticsSender
import com.solraren.android.core.communication.analytics.model.AnalyticsEvent
import com.solraren.android.core.communication.error.ErrorLogger
import com.solraren.android.core.communication.heap.HeapModels
import com.solraren.android.core.communication.heap.HeapReporter
import com.solraren.android.core.features.preferences.EventsStatusPrefsHelper
import com.solraren.android.core.features.preferences.PreferenceKey
import com.solraren.android.core.features.session.SessionFeature
import com.solraren.android.internal.features.initialize.InitializeController
import com.solraren.android.internal.features.sessionreplay.processing.url.RecordingUrl
import com.solraren.rn.externalbridge.ExternalBridgeRegistrar
import com.solraren.rn.eventEmitter.CSEventEmitterModuleImpl
import com.solraren.rn.utils.ReadableConverter
import com.solraren.rn.utils.ReadableMapHelper
import com.solraren.rn.utils.UiThreadHelper
import com.solraren.rn.webview.WebViewInjectionManager
import org.json.JSONObject
import java.security.MessageDigest
import java.util.Currency

/**
 * The SDK behind the JS module. Each method does what the JS method of its name asks: start and
 * stop tracking, consent and the user id, screen views and the other events, the masking default
 * and the options. Events while tracking is off are logged and dropped.
 */
internal class SolrarenModuleImpl(
    private val context: Context,
    private val webViewInjector: WebViewInjectionManager,
    private val eventEmitter: CSEventEmitterModuleImpl,
    uiThreadHelper: UiThreadHelper,
) {
    /**
     * Resolved on first access rather than at construction, so creating the module touches no SDK
     * state.
     */
    private val core by lazy { SdkCore.getOrCreate(context.applicationContext) }

    /** Builds and sends each event the session records. */
    private val pipeline = object : AnalyticsListener {
        // Each recorded builder is built and sent at once, on the caller's thread.
        override fun onEventRecorded(event: AnalyticsEvent.Builder) {
            event.build().send()
        }

        override fun onBatch(batch: AnalyticsSender) {}
    }

    /** No heap reporting runs in this app. */
    private val heap = object : HeapReporter {
        override fun isActive() = false
        override fun isReady() = false
        override fun getPreviousState() = HeapModels.State.INACTIVE
        override fun getLatestState() = HeapModels.State.INACTIVE
        // Reports are dropped and the callback is never invoked.
        override fun report(name: String, timestamp: Long, attributes: Map<String, String>, isRegistered: Boolean, callback: HeapModels.ReportCallback?) {}
    }

    private val errorLogger = object : ErrorLogger {
        // Each report becomes one line under CSLIB, without the module or extra; error("Net",
        // "timeout", "retry", …) logs "Net: timeout retry".
        override fun error(name: String, reason: String, message: String, module: String, extra: Map<String, String>?) {
            Log.e("CSLIB", "$name: $reason $message")
        }

        override fun crash(name: String, reason: String, extra: Map<String, String>?) {
            Log.e("CSLIB", "$name: $reason")
        }

        override fun warn(message: String, extra: Map<String, String>?) {
            Log.w("CSLIB", message)
        }
    }

    /**
     * Created on first use; that also creates core, because the session reads core.preferences,
     * and the factory below in turn needs the session.
     */
    private val session by lazy {
        SessionFeature(context, pipeline, SessionEventProviderImpl(), EventsStatusPrefsHelper(core.preferences), core.preferences, heap, errorLogger)
    }
    private val events by lazy { EventBuilderFactory(core.system, session, core.config) }
    /**
     * started is set once and never cleared; tracking follows start, stopTracking and
     * resumeTracking.
     */
    private var started = false
    private var tracking = false

    /** The builder of an event of this factory type while tracking, else null with a log line. */
    private fun <T : AnalyticsEvent.Builder> eventOf(type: Int, what: String): T? {
        // After stopTracking a screen view logs "Screen view ignored: tracking is stopped"; before
        // start, every event says "not started", even after stopTracking.
        if (!tracking) {
            Log.w("CSLIB", "$what ignored: tracking is ${if (started) "stopped" else "not started"}")
            return null
        }
        // The cast is erased, so a type code whose builder is not T fails with ClassCastException
        // at the caller, not here.
        @Suppress("UNCHECKED_CAST")
        return events.buildEventForType(type) as T
    }

    /**
     * Only the first call publishes the factory to InitializeController, which ErrorAnalysisModule
     * needs to report JS errors, and records a type 0 event. Later calls only turn tracking back
     * on, so that event is recorded once per module instance.
     */
    fun start() {
        if (!started) {
            started = true
            InitializeController.setInstance(InitializeController(events))
            tracking = true
            session.record(events.buildEventForType(0))
        } else {
            tracking = true
        }
    }

    fun stopTracking() {
        // Only the flag changes; the session and the stored values are kept.
        tracking = false
        Log.i("CSLIB", "Tracking stopped")
    }

    fun resumeTracking() {
        // Before start no factory has been published and no start event has been recorded, so
        // resuming is refused.
        if (started) {
            tracking = true
            Log.i("CSLIB", "Tracking resumed")
        } else {
            Log.w("CSLIB", "Tracking cannot resume: it is not started")
        }
    }

    fun optIn() {
        // Only opting in recomputes the replay link; optOut leaves the last pushed link as it was.
        core.preferences.putBoolean(PreferenceKey.IS_OPT_OUT, false)
        Log.i("CSLIB", "Opted in")
        replayLinkChanged()
    }

    fun optOut() {
        core.preferences.putBoolean(PreferenceKey.IS_OPT_OUT, true)
        Log.i("CSLIB", "Opted out")
    }

    /** The stored user and session go; the next user id is a new one. */
    fun forgetMe() {
        // One edit removes all five keys, and listeners then hear of each key in this order;
        // consent and the masking default are kept.
        core.preferences.removeKeys(
            PreferenceKey.USER_ID,
            PreferenceKey.SESSION_ID,
            PreferenceKey.SCREEN_NUMBER,
            PreferenceKey.LAST_SEGMENT,
            PreferenceKey.IS_TRACKABLE,
        )
        Log.i("CSLIB", "User forgotten")
        // If the session now gives no user id, nothing is pushed and the previous link stays
        // remembered.
        replayLinkChanged()
    }

    fun getUserId(callback: Callback) {
        callback.invoke(session.getUserId())
    }

    /** A screen view with the custom variables given as {index, key, value}. */
    fun send(screenName: String, array: ReadableArray?) {
        // Returning here, before the array is read, means an ignored screen view counts no screen.
        val builder = eventOf<ExposureEvent.ExposureEventBuilder>(5, "Screen view") ?: return
        val customVars = ArrayList<CustomVar>()
        for (i in 0 until (array?.size() ?: 0)) {
            ReadableMapHelper.addEntry(array!!.getMap(i), customVars)
        }
        // The screen starts with the event's own timestamp, and before getViewIndex is read, so
        // the index is taken after the new screen starts.
        session.startScreen(builder.timestamp)
        builder.withViewIndex(session.getViewIndex())
        builder.screenName = screenName
        builder.customVars = customVars.toTypedArray()
        session.record(builder)
    }

    fun sendDynamicIntVar(key: String, value: Int) {
        val builder = eventOf<DynamicLongVariableEvent.DynamicLongVariableEventBuilder>(25, "Dynamic variable") ?: return
        builder.key = key
        builder.value = value.toLong()
        session.record(builder)
    }

    fun sendDynamicStringVar(key: String, value: String) {
        val builder = eventOf<DynamicStringVariableEvent.DynamicStringVariableEventBuilder>(24, "Dynamic variable") ?: return
        builder.key = key
        builder.value = value
        session.record(builder)
    }

    /** The value with a numeric currency code (the module's constants). */
    fun sendTransaction(name: String?, value: Float, currency: Int) = sendMetric(name, value, currency, null)

    /** The value with an ISO currency code. */
    fun sendTransactionWithStringCurrency(name: String?, value: Float, currency: String) = sendMetric(name, value, null, currency)

    private fun sendMetric(name: String?, value: Float, currency: Int?, currencyCode: String?) {
        // Each public entry sets exactly one of currency and currencyCode; MetricEvent.send shows
        // the ISO code when it is present.
        val builder = eventOf<MetricEvent.MetricEventBuilder>(18, "Transaction") ?: return
        // A null name is stored as an empty string.
        builder.name = name.orEmpty()
        builder.value = value
        builder.currency = currency
        builder.currencyCode = currencyCode
        session.record(builder)
    }

    /** Only the SHA-256 of the identifier leaves the device. */
    fun sendUserIdentifier(identifier: String) {
        val builder = eventOf<UserIdentifierHashedEvent.UserIdentifierHashedEventBuilder>(23, "User identifier") ?: return
        // The identifier's UTF-8 bytes are hashed, and each of the 32 digest bytes becomes two
        // lowercase hex digits, 64 characters in all; %02x prints a negative byte as unsigned, so
        // 0xAB gives "ab".
        builder.identifier = MessageDigest.getInstance("SHA-256")
            .digest(identifier.toByteArray())
            .joinToString("") { "%02x".format(it) }
        session.record(builder)
    }

    fun monitorError(details: ReadableMap) {
        val builder = eventOf<JsErrorEvent.JsErrorEventBuilder>(8, "JS error") ?: return
        // fill runs with its default mask, which returns text unchanged, so ErrorAnalysisModule's
        // URL masking patterns do not apply on this path.
        session.record(ErrorAnalysisModule.fill(builder, ErrorAnalysisModule.details(details)))
    }

    fun monitorWarn(details: ReadableMap) {
        // Warnings are only logged, whether or not tracking is on; no event is recorded.
        Log.w("CSLIB", "JS Warning - ${ReadableConverter.convertMap(details, emptyList<String>(), emptyList<String>())}")
    }

    fun setDefaultMasking(enabled: Boolean) {
        core.preferences.putBoolean(PreferenceKey.SESSION_REPLAY_DEFAULT_MASKING, enabled)
    }

    /** The options become the project's configuration. */
    fun initComponents(options: ReadableMap) {
        // The whole options map replaces the stored configuration, so a key left out of a later
        // call is dropped.
        core.config.update(JSONObject(ReadableConverter.convertMap(options, emptyList<String>(), emptyList<String>())))
        Log.i("CSLIB", "Options applied")
        replayLinkChanged()
    }

    fun injectWebView(tag: Int) {
        webViewInjector.inject(context, tag)
    }

    fun removeWebViewInjection(tag: Int) {
        webViewInjector.remove(tag)
    }

    /**
     * Created by the first setOnSessionReplayLinkChange call and then kept, so later calls
     * register no second bridge.
     */
    private var linkBridge: ExternalBridgeInterface? = null
    /**
     * The last link pushed to the bridges; null means nothing has been pushed yet, or a reset that
     * forces the next push.
     */
    private var replayLink: String? = null

    /**
     * JS hears of the replay link, now and at each change, through a bridge registered with the
     * SDK that emits it to JS.
     */
    fun setOnSessionReplayLinkChange() {
        if (linkBridge == null) {
            linkBridge = object : ExternalBridgeInterface {
                override fun onSessionReplayLinkChange(link: String) {
                    eventEmitter.emit(REPLAY_LINK_EVENT, Arguments.createMap().apply { putString("link", link) })
                }
            }.also { ExternalBridgeRegistrar.Factory.create().register(it) }
        }
        // Forgetting the remembered link makes replayLinkChanged push the current one even if it
        // was pushed before, so each JS subscription hears it at once.
        replayLink = null
        replayLinkChanged()
    }

    /** The replay link: the recording address with the user and session it records, while there is a user. */
    private fun replayLink(): String? {
        // Example: user "u1" in session 3 gives "<recording URL>?uid=u1&sid=3"; with no user id
        // there is no link.
        val userId = session.getUserId() ?: return null
        return "${RecordingUrl(core.preferences, core.config).recordingUrl}?uid=$userId&sid=${session.getSessionId()}"
    }

    private fun replayLinkChanged() {
        val link = replayLink()
        // A null link never replaces the remembered one, and an unchanged link is not pushed
        // again.
        if (link != null && link != replayLink) {
            replayLink = link
            // Every bridge XpfInterface holds at this moment hears the same link.
            XpfInterface.externalBridges().forEach { it.onSessionReplayLinkChange(link) }
        }
    }

    /**
     * getConstants looks each code up in NEWER_CODES before the JDK's Currency table, so "SLE"
     * gives CURRENCY_SLE = 925 without the JDK; a code found in neither makes Currency.getInstance
     * throw and fails the whole map.
     */
    companion object {
        /**
         * The bridge made in setOnSessionReplayLinkChange emits under this name, with a map
         * holding the link as "link".
         */
        const val REPLAY_LINK_EVENT = "onSessionReplayLinkChange"

        /**
         * Space-separated ISO 4217 letter codes; adding one here exposes a new constant to JS.
         */
        private const val CURRENCIES = "AED AFN ALL AMD ANG AOA ARS AUD AWG AZN BAM BBD BDT BGN BHD BIF BMD BND BOB BOV " +
            "BRL BSD BTN BWP BYN BZD CAD CDF CHE CHF CHW CLF CLP CNY COP COU CRC CUC CUP CVE CZK DJF DKK DOP DZD EGP " +
            "ERN ETB EUR FJD FKP GBP GEL GHS GIP GMD GNF GTQ GYD HKD HNL HRK HTG HUF IDR ILS INR IQD IRR ISK JMD JOD " +
            "JPY KES KGS KHR KMF KPW KRW KWD KYD KZT LAK LBP LKR LRD LSL LYD MAD MDL MGA MKD MMK MNT MOP MRU MUR MVR " +
            "MWK MXN MXV MYR MZN NAD NGN NIO NOK NPR NZD OMR PAB PEN PGK PHP PKR PLN PYG QAR RON RSD RUB RWF SAR SBD " +
            "SCR SDG SEK SGD SHP SLE SLL SOS SRD SSP STN SVC SYP SZL THB TJS TMT TND TOP TRY TTD TWD TZS UAH UGX USD " +
            "USN UYI UYU UYW UZS VED VES VND VUV WST XAF XAG XAU XBA XBB XBC XBD XCD XDR XOF XPD XPF XPT XSU XTS XUA " +
            "XXX YER ZAR ZMW ZWL"

        /** Codes newer than the JDK's currency table. */
        private val NEWER_CODES = mapOf("SLE" to 925, "VED" to 926, "UYW" to 927)

        /** Each currency the JS side names, CURRENCY_<ISO code>, with its ISO 4217 numeric code. */
        fun getConstants(): Map<String, Any> = CURRENCIES.split(" ").associate { code ->
            "CURRENCY_$code" to (NEWER_CODES[code] ?: Currency.getInstance(code).numericCode)
        }
    }
}
