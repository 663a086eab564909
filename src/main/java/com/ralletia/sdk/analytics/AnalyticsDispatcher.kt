/*
 * Builds analytics pixel events from device data, the client id, values in the configuration
 * holder and a UTC timestamp, then sends each one through the CDN fetcher. Every public send
 * method follows the same path: it calls buildPixelEvent for the shared fields, copies that event
 * with its own category, action, name and label (or a typed payload), turns it into request
 * parameters with a RequestMapper function, and subscribes on the computation scheduler. The class
 * keeps no mutable state of its own. Path, upcode and currency are read from the configuration
 * holder on each call, so an event reflects the values current when it is sent. Sends are
 * fire-and-forget: no result or error callback is attached.
 */
package com.ralletia.sdk.analytics

import android.annotation.SuppressLint
import android.location.Location
import android.os.Build
import com.google.gson.Gson
import com.ralletia.sdk.data.device.DeviceInfo
import com.ralletia.sdk.domain.CdnConfigFetcher
import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.priv.ULANPayMonthlyDeselectedEmptyMessageEvent
import com.ralletia.sdk.model.priv.ULANPayMonthlyDeselectedNotEmptyMessageEvent
import com.ralletia.sdk.model.priv.ULANPayMonthlySelectedEvent
import com.ralletia.sdk.model.priv.ULANSubmitVirtualCardEvent
import com.ralletia.sdk.model.priv.ULAddOnRequest
import com.ralletia.sdk.model.priv.ULAirReservationRequest
import com.ralletia.sdk.model.priv.ULCruiseReservationRequest
import com.ralletia.sdk.model.priv.ULEventTicketRequest
import com.ralletia.sdk.model.priv.ULHotelReservationRequest
import com.ralletia.sdk.model.priv.ULPassesSubscriptionRequest
import com.ralletia.sdk.model.priv.ULPixelEvent
import com.ralletia.sdk.model.priv.ULRentalRequest
import com.ralletia.sdk.model.priv.ULServerConfiguration
import com.ralletia.sdk.model.pub.ULInsurance
import com.ralletia.sdk.model.pub.ULPMTripInfo
import com.ralletia.sdk.model.pub.ULPMVirtualCard
import com.ralletia.sdk.util.SchedulerProvider
import com.ralletia.sdk.util.CidManager
import com.ralletia.sdk.util.mapper.RequestMapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Builds and dispatches analytics pixel events using private SDK data models.
 */
@SuppressLint("CheckResult")
internal class AnalyticsDispatcher(
    private val useCase: CdnConfigFetcher,
    private val cidManager: CidManager,
    private val deviceManager: DeviceInfo,
    private val schedulerProvider: SchedulerProvider,
    private val configurationHolder: ConfigurationHolder,
    private val gson: Gson
) {

    companion object

    /**
     * Fills only the fields that every event kind shares; callers add the event-specific fields
     * through copy, so this method never sets category, action, name, label or typed data.
     */
    private fun buildPixelEvent(): ULPixelEvent {
        var deviceLocation: Location? = null
        // A failing location lookup is caught so that the event is still sent. Latitude and
        // longitude then stay null, the geo text becomes "{lat=null,lon=null}", and lat and lon
        // hold the string "null". With a fix at 51.5 and -0.12, geo is "{lat=51.5,lon=-0.12}".
        try {
            deviceLocation = deviceManager.currentLocation()
        } catch (_: Exception) { /* location unavailable */
        }

        val cid = cidManager.cid()
        val mImm = deviceManager.installId()
        val mIadid = deviceManager.vendorId()
        val formatEventTime: String = formatEventTime()
        val latitude = deviceLocation?.latitude
        val longitude = deviceLocation?.longitude

        // The country field holds the default locale's language code, such as "en", not a country
        // code. Both model and userAgent take the same userAgent() value.
        return ULPixelEvent(
            idfv = mIadid,
            hostName = "Mobile Application",
            applicationInstallId = mImm,
            timestamp = formatEventTime,
            upcode = configurationHolder.upCode,
            sdkVersion = configurationHolder.sdkVersionName,
            charset = "UTF-8",
            country = Locale.getDefault().language,
            model = deviceManager.userAgent(),
            userAgent = deviceManager.userAgent(),
            deviceModel = Build.MODEL,
            deviceBrand = deviceManager.brand().toString(),
            deviceType = deviceManager.deviceType(),
            deviceName = deviceManager.deviceName(),
            devicePlatform = deviceManager.platform(),
            geo = "{lat=" + latitude + ",lon=" + longitude + "}",
            lat = latitude.toString(),
            lon = longitude.toString(),
            cid = cid,
            pathName = configurationHolder.path
        )
    }

    /**
     * A new formatter is made on each call because SimpleDateFormat instances are not thread-safe
     * and so cannot be shared. The time is UTC on a 24-hour clock, with ASCII digits.
     */
    private fun formatEventTime(): String {
        // The trailing 'Z' is a quoted literal rather than a zone pattern, so it is correct only
        // because the time zone is set to UTC on the next line. Using Locale.US keeps the digits
        // ASCII whatever the device locale is.
        val sdf = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            Locale.US
        ).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return sdf.format(Date())
    }

    /**
     * A cause that is neither null nor empty is wrapped in the not-empty message event. For null
     * or "", the empty-message event is sent with an empty string instead.
     */
    fun sendPMDeselectedEventWithCause(cause: String?) {
        val pmDeselectedEventData = if (!cause.isNullOrEmpty()) {
            gson.toJson(
                ULANPayMonthlyDeselectedNotEmptyMessageEvent(
                    cause
                )
            )
        } else {
            gson.toJson(
                ULANPayMonthlyDeselectedEmptyMessageEvent("")
            )
        }
        // Deselection uses the same user/select/payment fields as selection, so the two events
        // differ only in their JSON label.
        val event = buildPixelEvent().copy(
            eventCategory = "user",
            eventAction = "select",
            eventName = "payment",
            eventLabel = pmDeselectedEventData
        )

        // Maps through toEventCategoryParams, while sendPMSelectedEvent uses toEventActionParams.
        // No error consumer is given, so failures go to the RxJava global error handler.
        useCase.fetch(RequestMapper.toEventCategoryParams(event))
            .subscribeOn(schedulerProvider.computationScheduler())
            .subscribe()
    }

    fun sendPMSelectedEvent() {
        val event = buildPixelEvent()
        // The label is the JSON of a selected event that always carries the fixed text "Pay
        // Monthly".
        val pmSelectedEventData = gson.toJson(
            ULANPayMonthlySelectedEvent("Pay Monthly")
        )
        val selectedEvent = event.copy(
            eventCategory = "user",
            eventAction = "select",
            eventName = "payment",
            eventLabel = pmSelectedEventData
        )

        useCase.fetch(RequestMapper.toEventActionParams(selectedEvent))
            .subscribeOn(schedulerProvider.computationScheduler())
            .subscribe()
    }

    /**
     * Reports a configuration failure under the sys/load/sdk-config-fail fields, with the caller's
     * message as the label.
     */
    internal fun sendSdkInitFailedEvent(message: String) {
        val event = buildPixelEvent().copy(
            eventCategory = "sys",
            eventAction = "load",
            eventName = "sdk-config-fail",
            eventLabel = message
        )

        useCase.fetch(RequestMapper.toEventLabelParams(event))
            .subscribeOn(schedulerProvider.computationScheduler())
            .subscribe()
    }

    /**
     * The label is the server's raw response text, or an empty string when that response is null.
     */
    internal fun sendSdkInitSuccessEvent(ulServerConfiguration: ULServerConfiguration) {
        val event = buildPixelEvent()
        val successEvent = event.copy(
            eventCategory = "sys",
            eventAction = "load",
            eventName = "sdk-config-success",
            eventLabel = ulServerConfiguration.originalServerResponse.orEmpty()
        )

        useCase.fetch(RequestMapper.toEventLabelParams(successEvent))
            .subscribeOn(schedulerProvider.computationScheduler())
            .subscribe()
    }

    fun sendSubmitEventWithVirtualCard(
        virtualCard: ULPMVirtualCard,
        tripInfo: ULPMTripInfo
    ) {
        // Insurances from hotels, flights, cruises, event tickets and rentals are pooled into one
        // list. Passes subscriptions add none.
        val allInsurances = mutableListOf<ULInsurance>()
        val hotelRequests = mutableListOf<ULHotelReservationRequest>()
        val airRequests = mutableListOf<ULAirReservationRequest>()
        val cruiseRequests = mutableListOf<ULCruiseReservationRequest>()
        val ticketRequests = mutableListOf<ULEventTicketRequest>()
        val passesRequests = mutableListOf<ULPassesSubscriptionRequest>()
        val rentalRequests = mutableListOf<ULRentalRequest>()

        // Each optional reservation list is skipped when it is null, which leaves its request list
        // empty rather than null.
        tripInfo.hotelReservations?.forEach { reservation ->
            hotelRequests.add(RequestMapper.toHotelReservationRequest(reservation))
            reservation.insurances?.let { allInsurances.addAll(it) }
        }
        tripInfo.airReservations?.forEach { reservation ->
            airRequests.add(RequestMapper.toAirReservationRequest(reservation))
            reservation.insurances?.let { allInsurances.addAll(it) }
        }
        tripInfo.cruiseReservations?.forEach { reservation ->
            cruiseRequests.add(RequestMapper.toCruiseReservationRequest(reservation))
            reservation.insurances?.let { allInsurances.addAll(it) }
        }
        tripInfo.eventTickets?.forEach { ticket ->
            ticketRequests.add(RequestMapper.toEventTicketRequest(ticket))
            ticket.insurances?.let { allInsurances.addAll(it) }
        }
        tripInfo.passesSubscription?.forEach { ps ->
            passesRequests.add(RequestMapper.toPassesSubscriptionRequest(ps))
        }
        tripInfo.rentals?.forEach { rental ->
            rentalRequests.add(RequestMapper.toRentalRequest(rental))
            rental.insurances?.let { allInsurances.addAll(it) }
        }

        // Each optional section maps to null when the trip info does not have it, and is passed on
        // as null.
        val agentReq = tripInfo.agent?.let { RequestMapper.toAgentRequest(it) }
        val pointsReqs = tripInfo.points?.let { RequestMapper.toPointsRequests(it) }
        val partnerFinanceReq = tripInfo.partnerFinance?.let { RequestMapper.toPartnerFinanceRequest(it) }
        val retailCtxReq = tripInfo.retailContext?.let { RequestMapper.toRetailContextRequest(it) }

        // A null orderAmount becomes 0. The BIN is the first six characters of the card number and
        // the last four are taken separately. Order lines without add-ons give an empty list, and
        // the currency comes from the configuration holder at send time.
        val eventData = ULANSubmitVirtualCardEvent(
            totalAmount = tripInfo.orderAmount?.toInt() ?: 0,
            currencyCode = configurationHolder.currencyValue,
            flights = airRequests,
            hotels = hotelRequests,
            cruises = cruiseRequests,
            eventTickets = ticketRequests,
            passesSubscription = passesRequests,
            rentals = rentalRequests,
            insurances = RequestMapper.toCancellationInsuranceList(allInsurances),
            cardNumberBin = virtualCard.cardNumber?.substring(0, 6),
            cardLastFour = virtualCard.cardNumber?.takeLast(4)?.let { StringBuilder(it).toString() },
            paymentOption = "PAYMONTHLY",
            siteLanguage = Locale.getDefault().language,
            merchantField1 = tripInfo.merchantField1,
            addOns = tripInfo.orderLines?.map { ULAddOnRequest(name = it.name, price = it.unitPrice) }
                ?: emptyList(),
            agent = agentReq,
            points = pointsReqs,
            partnerFinance = partnerFinanceReq,
            channel = tripInfo.channel,
            industry = tripInfo.industry,
            numOfTravelersInclMinors = tripInfo.numOfTravelersInclMinors,
            merchantField3 = tripInfo.merchantField3,
            brand = tripInfo.brand,
            retailContext = retailCtxReq,
        )

        // The base event is built after the payload, so its timestamp marks the moment of sending.
        // Only the typed data, event type and subtype are set here.
        val event = buildPixelEvent()
        val typedEventData = gson.toJson(eventData)
        val submitEvent = event.copy(
            typedEventData = typedEventData,
            eventType = "transaction",
            eventSubtype = "submit"
        )

        // Uses toTypedEventParams, the only mapper here that carries the typed payload instead of
        // the category fields.
        useCase.fetch(RequestMapper.toTypedEventParams(submitEvent))
            .subscribeOn(schedulerProvider.computationScheduler())
            .subscribe()
    }
}
