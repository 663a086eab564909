/*
 * Converts the SDK's public model objects into their request counterparts, and pixel events into
 * parameter maps. Top-level extension functions copy fields one by one and recurse into nested
 * objects and lists. Along the way they format dates as strings, turn trip types into fixed
 * strings, strip punctuation from phone numbers and merge insurance lists into one entry. Every
 * pixel map starts from one shared base map, and each event kind adds its own keys to it.
 * RequestMapper forwards to these functions and turns pixel maps into string-only query maps
 * without null entries; no state is kept between calls.
 */
package com.ralletia.sdk.util.mapper

import com.ralletia.sdk.model.priv.ULActivityRequest
import com.ralletia.sdk.model.priv.ULAddOnRequest
import com.ralletia.sdk.model.priv.ULAgentRequest
import com.ralletia.sdk.model.priv.ULAirReservationRequest
import com.ralletia.sdk.model.priv.ULContactRequest
import com.ralletia.sdk.model.priv.ULCruiseContextRequest
import com.ralletia.sdk.model.priv.ULCruiseReservationRequest
import com.ralletia.sdk.model.priv.ULCruiseRoomRequest
import com.ralletia.sdk.model.priv.ULEventTicketRequest
import com.ralletia.sdk.model.priv.ULHotelAddressRequest
import com.ralletia.sdk.model.priv.ULHotelReservationRequest
import com.ralletia.sdk.model.priv.ULInsuranceRequest
import com.ralletia.sdk.model.priv.ULItineraryPortRequest
import com.ralletia.sdk.model.priv.ULItineraryRequest
import com.ralletia.sdk.model.priv.ULLocationRequest
import com.ralletia.sdk.model.priv.ULLoyaltyRequest
import com.ralletia.sdk.model.priv.ULMerchantDataRequest
import com.ralletia.sdk.model.priv.ULOrderLineRequest
import com.ralletia.sdk.model.priv.ULPartnerFinanceRequest
import com.ralletia.sdk.model.priv.ULPassesSubscriptionRequest
import com.ralletia.sdk.model.priv.ULPixelEvent
import com.ralletia.sdk.model.priv.ULPointsRequest
import com.ralletia.sdk.model.priv.ULRecipientRequest
import com.ralletia.sdk.model.priv.ULRentalItemRequest
import com.ralletia.sdk.model.priv.ULRentalRequest
import com.ralletia.sdk.model.priv.ULRetailContextRequest
import com.ralletia.sdk.model.priv.ULStoreContextRequest
import com.ralletia.sdk.model.priv.ULTravelerRequest
import com.ralletia.sdk.model.pub.ULActivity
import com.ralletia.sdk.model.pub.ULAddOn
import com.ralletia.sdk.model.pub.ULAgent
import com.ralletia.sdk.model.pub.ULAirReservation
import com.ralletia.sdk.model.pub.ULAirTripType
import com.ralletia.sdk.model.pub.ULContact
import com.ralletia.sdk.model.pub.ULCruiseContext
import com.ralletia.sdk.model.pub.ULCruiseReservation
import com.ralletia.sdk.model.pub.ULCruiseRoom
import com.ralletia.sdk.model.pub.ULEventTicket
import com.ralletia.sdk.model.pub.ULHotelAddress
import com.ralletia.sdk.model.pub.ULHotelReservation
import com.ralletia.sdk.model.pub.ULInsurance
import com.ralletia.sdk.model.pub.ULInsuranceType
import com.ralletia.sdk.model.pub.ULItinerary
import com.ralletia.sdk.model.pub.ULItineraryPort
import com.ralletia.sdk.model.pub.ULLocale
import com.ralletia.sdk.model.pub.ULLocalization
import com.ralletia.sdk.model.pub.ULLocation
import com.ralletia.sdk.model.pub.ULLoyalty
import com.ralletia.sdk.model.pub.ULMerchantData
import com.ralletia.sdk.model.pub.ULOrderLine
import com.ralletia.sdk.model.pub.ULPartnerFinance
import com.ralletia.sdk.model.pub.ULPassesSubscription
import com.ralletia.sdk.model.pub.ULPoints
import com.ralletia.sdk.model.pub.ULRecipient
import com.ralletia.sdk.model.pub.ULRental
import com.ralletia.sdk.model.pub.ULRentalItem
import com.ralletia.sdk.model.pub.ULRetailContext
import com.ralletia.sdk.model.pub.ULStoreContext
import com.ralletia.sdk.model.pub.ULTraveler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Null fields stay null rather than failing. A date of birth is formatted month/day/year, and a
 * nested loyalty record goes through toLoyaltyRequest.
 */
fun ULTraveler.toTravelerRequest(): ULTravelerRequest = ULTravelerRequest(
    travelerId = travelerId,
    title = title,
    firstName = firstName,
    lastName = lastName,
    dateOfBirth = dateOfBirth?.formatDateSlashed(),
    loyalty = loyalty?.toLoyaltyRequest(),
)

/**
 * Currency is copied as is; language and country are read from the wrapped locale.
 */
fun ULLocale.toLocalization(): ULLocalization = ULLocalization(
    currency = ulCurrency,
    language = locale.language,
    country = locale.country
)

/**
 * This when has no else branch, so the compiler rejects it as soon as a trip type is added without
 * a string here.
 */
fun ULAirTripType.toTripTypeString(): String = when (this) {
    ULAirTripType.ULTripTypeOneWay -> "oneway"
    ULAirTripType.ULTripTypeRoundTrip -> "roundtrip"
    ULAirTripType.ULTripTypeOpenJaw -> "open_jaw"
}

/**
 * Gives eight digits: the year, then the zero-padded month and day. Any time of day is dropped. A
 * new formatter is built on every call, so no formatter instance is shared between threads.
 * Locale.US keeps the output independent of the device locale, but the JVM default time zone still
 * decides which calendar day a Date falls on.
 */
fun Date.formatDateCompact(): String =
    SimpleDateFormat("yyyyMMdd", Locale.US).format(this)

/**
 * Gives the month, day and year separated by slashes, and is used for birth dates, recipient dates
 * and loyalty dates. As with the compact form, it builds a new formatter per call and uses the
 * default time zone.
 */
fun Date.formatDateSlashed(): String =
    SimpleDateFormat("MM/dd/yyyy", Locale.US).format(this)

/**
 * Builds a new map on every call, so the event-specific functions can add keys without touching
 * any other event's map. Values may be null here; RequestMapper.asQuery removes those before the
 * map is sent as query parameters.
 */
private fun ULPixelEvent.baseEventParams(): HashMap<String, Any?> = hashMapOf(
    "z" to timestamp,
    "cid" to cid,
    "tid" to upcode,
    "sdk" to sdkVersion,
    "ul" to country,
    "de" to charset,
    "sr" to screenResolution,
    "vp" to viewPortSize,
    "gl" to geo,
    "lat" to lat,
    "lon" to lon,
    "mv" to deviceModel,
    "bl" to batteryLevel,
    "bs" to batteryState,
    "udid" to applicationInstallId,
    "do" to deviceOrientation,
    "platform" to devicePlatform,
    "mobile-carrier" to carrier,
    "network-type" to networkType,
    "path" to pathName,
)

/**
 * Adds the category, action, label and name keys on top of the base keys; a key whose value is
 * null is still present at this stage.
 */
fun ULPixelEvent.toEventCategoryParams(): HashMap<String, Any?> = baseEventParams().also {
    it["ec"] = eventCategory
    it["ea"] = eventAction
    it["el"] = eventLabel
    it["ev"] = eventName
}

/**
 * Writes the same four keys as toEventCategoryParams, so both give equal maps for the same event.
 */
fun ULPixelEvent.toEventActionParams(): HashMap<String, Any?> = baseEventParams().also {
    it["ec"] = eventCategory
    it["ea"] = eventAction
    it["el"] = eventLabel
    it["ev"] = eventName
}

/**
 * Writes the same four keys as toEventCategoryParams, so both give equal maps for the same event.
 */
fun ULPixelEvent.toEventLabelParams(): HashMap<String, Any?> = baseEventParams().also {
    it["ec"] = eventCategory
    it["ea"] = eventAction
    it["el"] = eventLabel
    it["ev"] = eventName
}

/**
 * Adds the type, subtype and data keys instead of the category, action, label and name keys.
 */
fun ULPixelEvent.toTypedEventParams(): HashMap<String, Any?> = baseEventParams().also {
    it["t"] = eventType
    it["st"] = eventSubtype
    it["data"] = typedEventData
}

// Collapses all insurances into a single cancellation insurance priced at their total.
fun List<ULInsurance>.toCancellationInsuranceList(): List<ULInsuranceRequest> {
    // A null price counts as zero, so prices of 30, null and 20 give a total of 50. An empty list
    // still gives a total of 0.
    val cancellationPrice = this.sumOf { it.price ?: 0 }
    // The result always holds exactly one element, even for an empty input. The original types are
    // dropped and replaced by Cancellation, which toInsuranceRequest turns into its key.
    return listOf(ULInsurance(
        type = ULInsuranceType.Cancellation,
        price = cancellationPrice
    ).toInsuranceRequest())
}

/**
 * Each of these list mappers converts element by element and keeps the order; an empty list gives
 * an empty list.
 */
fun List<ULTraveler>.toTravelerRequests(): List<ULTravelerRequest> = map { it.toTravelerRequest() }
fun List<ULPoints>.toPointsRequests(): List<ULPointsRequest> = map { it.toPointsRequest() }
fun List<ULPassesSubscription>.toPassesSubscriptionRequests(): List<ULPassesSubscriptionRequest> = map { it.toPassesSubscriptionRequest() }
/**
 * This does not map element by element: every nested insurance list, whether for air, cruise,
 * hotel, ticket or rental, is merged into one cancellation entry.
 */
fun List<ULInsurance>.toInsuranceRequests(): List<ULInsuranceRequest> = toCancellationInsuranceList()
fun List<ULAddOn>.toAddOnRequests(): List<ULAddOnRequest> = map { it.toAddOnRequest() }
fun List<ULRentalItem>.toRentalItemRequests(): List<ULRentalItemRequest> = map { it.toRentalItemRequest() }
fun List<ULItineraryPort>.toItineraryPortRequests(): List<ULItineraryPortRequest> = map { it.toItineraryPortRequest() }
fun List<ULActivity>.toActivityRequests(): List<ULActivityRequest> = map { it.toActivityRequest() }
fun List<ULItinerary>.toItineraryRequests(): List<ULItineraryRequest> = map { it.toItineraryRequest() }
fun List<ULOrderLine>.toOrderLineRequests(): List<ULOrderLineRequest> = map { it.toOrderLineRequest() }
fun List<ULCruiseRoom>.toCruiseRoomRequests(): List<ULCruiseRoomRequest> = map { it.toCruiseRoomRequest() }
fun List<ULCruiseReservation>.toCruiseReservationRequests(): List<ULCruiseReservationRequest> = map { it.toCruiseReservationRequest() }
fun List<ULHotelReservation>.toHotelReservationRequests(): List<ULHotelReservationRequest> = map { it.toHotelReservationRequest() }
fun List<ULAirReservation>.toAirReservationRequests(): List<ULAirReservationRequest> = map { it.toAirReservationRequest() }
fun List<ULRecipient>.toRecipientRequests(): List<ULRecipientRequest> = map { it.toRecipientRequest() }
fun List<ULEventTicket>.toEventTicketRequests(): List<ULEventTicketRequest> = map { it.toEventTicketRequest() }
fun List<ULRental>.toRentalRequests(): List<ULRentalRequest> = map { it.toRentalRequest() }

fun ULActivity.toActivityRequest() = ULActivityRequest(name = this.name, price = this.price, date = this.date, provider = this.provider)
fun ULAddOn.toAddOnRequest() = ULAddOnRequest(name = this.name, price = this.price)
fun ULAgent.toAgentRequest() = ULAgentRequest(email = this.email, agentId = this.agentId, agentRoles = this.agentRoles)
/**
 * tripType and itineraries are read without a null check, while a null insurances list stays null
 * instead of becoming the single merged entry.
 */
fun ULAirReservation.toAirReservationRequest() = ULAirReservationRequest(pnr = this.pnr, reservationType = this.reservationType, tripType = this.tripType.toTripTypeString(), origin = this.origin, destination = this.destination, itineraries = this.itineraries.toItineraryRequests(), insurances = this.insurances?.toInsuranceRequests(), price = this.price)
fun ULCruiseContext.toCruiseContextRequest() = ULCruiseContextRequest(shipCode = this.shipCode, cruiseLine = this.cruiseLine)
/**
 * Departure and arrival dates use the compact format; a null nested list stays null.
 */
fun ULCruiseReservation.toCruiseReservationRequest() = ULCruiseReservationRequest(cruiseLine = this.cruiseLine, shipCode = this.shipCode, voyageId = this.voyageId, departurePort = this.departurePort, departureDate = this.departureDate?.formatDateCompact(), arrivalPort = this.arrivalPort, arrivalDate = this.arrivalDate?.formatDateCompact(), duration = this.duration, rooms = this.rooms?.toCruiseRoomRequests(), price = this.price, insurances = this.insurances?.toInsuranceRequests(), itineraryPorts = this.itineraryPorts?.toItineraryPortRequests(), addOns = this.addOns?.toAddOnRequests())
fun ULCruiseRoom.toCruiseRoomRequest() = ULCruiseRoomRequest(cabinType = this.cabinType, stateRoomType = this.stateRoomType, stateRoomNumber = this.stateRoomNumber, deckNumber = this.deckNumber, berthedType = this.berthedType, diningService = this.diningService)
/**
 * The phone number keeps only ASCII letters, digits and spaces, so "+1 (555) 010-2030" becomes "1
 * 555 0102030". The regex is compiled on every call. The date of birth uses the slashed format.
 */
fun ULContact.toContactRequest() = ULContactRequest(email = this.email, title = this.title, firstName = this.firstName, middleName = this.middleName, lastName = this.lastName, phone = this.phone?.replace(Regex("[^A-Za-z0-9 ]"), ""), streetAddress = this.streetAddress, streetAddress2 = this.streetAddress2, city = this.city, region = this.region, postalCode = this.postalCode, country = this.country, dateOfBirth = this.dateOfBirth?.formatDateSlashed(), ssn = this.ssn, stateIncome = this.stateIncome)
/**
 * Start and end dates use the compact format, while start and end times are copied unchanged. The
 * nested location, recipients, insurances and extras are each converted.
 */
fun ULEventTicket.toEventTicketRequest() = ULEventTicketRequest(quantity = this.quantity, type = this.type, eventName = this.eventName, location = this.location?.toLocationRequest(), venueName = this.venueName, startDate = this.startDate?.formatDateCompact(), startTime = this.startTime, endDate = this.endDate?.formatDateCompact(), endTime = this.endTime, unitPrice = this.unitPrice, referenceId = this.referenceId, host = this.host, recipients = this.recipients?.toRecipientRequests(), insurances = this.insurances?.toInsuranceRequests(), extras = this.extras?.toAddOnRequests(), remarks = this.remarks, orderIndex = this.orderIndex)
fun ULHotelAddress.toHotelAddressRequest() = ULHotelAddressRequest(streetAddress = this.streetAddress, postalCode = this.postalCode, city = this.city, region = this.region, country = this.country)
/**
 * Check-in and check-out use the compact format. Insurances are merged into one cancellation
 * entry.
 */
fun ULHotelReservation.toHotelReservationRequest() = ULHotelReservationRequest(reservationType = this.reservationType, hotelName = this.hotelName, checkIn = this.checkIn?.formatDateCompact(), checkOut = this.checkOut?.formatDateCompact(), numberOfRooms = this.numberOfRooms, address = this.address?.toHotelAddressRequest(), price = this.price, insurances = this.insurances?.toInsuranceRequests(), ticketType = this.ticketType)
/**
 * A null type gives an empty types list, and any other type gives a one-element list holding its
 * key. The price is copied even when it is null.
 */
fun ULInsurance.toInsuranceRequest() = ULInsuranceRequest(types = this.type?.let { listOf(it.key) } ?: emptyList(), price = this.price)
fun ULItineraryPort.toItineraryPortRequest() = ULItineraryPortRequest(portId = this.portId, portName = this.portName, arrivalDate = this.arrivalDate, departureDate = this.departureDate, activities = this.activities?.toActivityRequests())
/**
 * Departure and arrival times are read without a null check, and the compact format cuts them to
 * the day. Travelers without an id are skipped, and a null traveler list gives null ids.
 */
fun ULItinerary.toItineraryRequest() = ULItineraryRequest(departureCity = this.departureCity, departureApc = this.departureApc, arrivalCity = this.arrivalCity, arrivalApc = this.arrivalApc, carrierCode = this.carrierCode, departureTime = this.departureTime.formatDateCompact(), arrivalTime = this.arrivalTime.formatDateCompact(), ticketType = this.ticketType, fareClass = this.fareClass, travelerIds = this.travelers?.mapNotNull { it.travelerId })
fun ULLocation.toLocationRequest() = ULLocationRequest(streetAddress = this.streetAddress, city = this.city, region = this.region, country = this.country, postalCode = this.postalCode)
/**
 * All three loyalty dates use the slashed format, unlike the compact format used for travel dates.
 */
fun ULLoyalty.toLoyaltyRequest() = ULLoyaltyRequest(memberId = this.memberId, name = this.name, memberFirstName = this.memberFirstName, memberLastName = this.memberLastName, tierLevel = this.tierLevel, tierExpiration = this.tierExpiration?.formatDateSlashed(), memberDob = this.memberDob?.formatDateSlashed(), type = this.type, cobrandCardholder = this.cobrandCardholder, dateLastActive = this.dateLastActive?.formatDateSlashed(), loyaltyRewards = this.loyaltyRewards, pointsEarned = this.pointsEarned)
fun ULMerchantData.toMerchantDataRequest() = ULMerchantDataRequest(path = this.path, merchantUrl = this.merchantUrl, shopId = this.shopId)
fun ULOrderLine.toOrderLineRequest() = ULOrderLineRequest(name = this.name, sku = this.sku, quantity = this.quantity, unitPrice = this.unitPrice, productUrl = this.productUrl)
fun ULPartnerFinance.toPartnerFinanceRequest() = ULPartnerFinanceRequest(payments = this.payments, totalCost = this.totalCost, finalPaymentDate = this.finalPaymentDate)
/**
 * The expire, active and renew dates use the compact format; recipients are converted one by one.
 */
fun ULPassesSubscription.toPassesSubscriptionRequest() = ULPassesSubscriptionRequest(name = this.name, type = this.type, quantity = this.quantity, unitPrice = this.unitPrice, recipients = this.recipients?.toRecipientRequests(), renew = this.renew, expireDate = this.expireDate?.formatDateCompact(), activeDate = this.activeDate?.formatDateCompact(), renewDate = this.renewDate?.formatDateCompact(), upgraded = this.upgraded, orderIndex = this.orderIndex, purchaseSite = this.purchaseSite)
/**
 * A nested loyalty record uses the same conversion as travelers do.
 */
fun ULPoints.toPointsRequest() = ULPointsRequest(pointsUsed = this.pointsUsed, originalOrderAmount = this.originalOrderAmount, loyalty = this.loyalty?.toLoyaltyRequest())
fun ULRecipient.toRecipientRequest() = ULRecipientRequest(recipientId = this.recipientId, firstName = this.firstName, lastName = this.lastName, dateOfBirth = this.dateOfBirth?.formatDateSlashed())
fun ULRentalItem.toRentalItemRequest() = ULRentalItemRequest(id = this.id, name = this.name, price = this.price)
/**
 * The pickup and drop-off locations share toLocationRequest. Dates use the compact format, while
 * times are copied as given.
 */
fun ULRental.toRentalRequest() = ULRentalRequest(type = this.type, pickupLocation = this.pickupLocation?.toLocationRequest(), dropoffLocation = this.dropoffLocation?.toLocationRequest(), startDate = this.startDate?.formatDateCompact(), startTime = this.startTime, endDate = this.endDate?.formatDateCompact(), endTime = this.endTime, rentalItems = this.rentalItems?.toRentalItemRequests(), referenceId = this.referenceId, agency = this.agency, quantity = this.quantity, remarks = this.remarks, unitPrice = this.unitPrice, recipients = this.recipients?.toRecipientRequests(), insurances = this.insurances?.toInsuranceRequests(), extras = this.extras?.toAddOnRequests(), orderIndex = this.orderIndex)
/**
 * Either context may be null, and it is then left out of the result instead of causing an error.
 */
fun ULRetailContext.toRetailContextRequest() = ULRetailContextRequest(cruise = this.cruise?.toCruiseContextRequest(), store = this.store?.toStoreContextRequest())
fun ULStoreContext.toStoreContextRequest() = ULStoreContextRequest(location = this.location?.toLocationRequest(), name = this.name, instorePickup = this.instorePickup)

/**
 * The request mappings above, for callers that name the mapper. A pixel's parameters leave out the
 * fields it has no value for, as query parameters.
 */
internal object RequestMapper {
    // Drops every entry whose value is null and stringifies the rest with toString, so a lat of
    // 1.5 becomes "1.5". Because of this, a pixel map never carries an empty placeholder for a
    // missing field.
    private fun HashMap<String, Any?>.asQuery(): Map<String, String> =
        filterValues { it != null }.mapValues { it.value.toString() }

    // Each of the four pixel entry points builds its map and then passes it through asQuery.
    fun toEventCategoryParams(event: ULPixelEvent) = event.toEventCategoryParams().asQuery()
    fun toEventActionParams(event: ULPixelEvent) = event.toEventActionParams().asQuery()
    fun toEventLabelParams(event: ULPixelEvent) = event.toEventLabelParams().asQuery()
    fun toTypedEventParams(event: ULPixelEvent) = event.toTypedEventParams().asQuery()
    // The remaining members forward to the extension functions of the same name and add nothing of
    // their own.
    fun toHotelReservationRequest(reservation: ULHotelReservation) = reservation.toHotelReservationRequest()
    fun toAirReservationRequest(reservation: ULAirReservation) = reservation.toAirReservationRequest()
    fun toCruiseReservationRequest(reservation: ULCruiseReservation) = reservation.toCruiseReservationRequest()
    fun toEventTicketRequest(ticket: ULEventTicket) = ticket.toEventTicketRequest()
    fun toPassesSubscriptionRequest(subscription: ULPassesSubscription) = subscription.toPassesSubscriptionRequest()
    fun toRentalRequest(rental: ULRental) = rental.toRentalRequest()
    fun toAgentRequest(agent: ULAgent) = agent.toAgentRequest()
    fun toPointsRequests(points: List<ULPoints>) = points.toPointsRequests()
    fun toPartnerFinanceRequest(partnerFinance: ULPartnerFinance) = partnerFinance.toPartnerFinanceRequest()
    fun toRetailContextRequest(retailContext: ULRetailContext) = retailContext.toRetailContextRequest()
    // An empty list still returns one cancellation entry priced at zero.
    fun toCancellationInsuranceList(insurances: List<ULInsurance>) = insurances.toCancellationInsuranceList()
    fun toLocalization(locale: ULLocale) = locale.toLocalization()
    fun toMerchantDataRequest(merchantData: ULMerchantData) = merchantData.toMerchantDataRequest()
}
