/*
 * Converts ReadableMap and ReadableArray payloads from JavaScript into the UL and ULPM model
 * objects, and turns a virtual card back into a WritableMap for the JavaScript side. readTripInfo
 * is the top-level entry for trip data and fans out into the list readers. The list readers share
 * one pattern: walk the indices, convert each map element, and drop indices where getMap gives
 * null. Absent numbers and booleans go through the private getOptional helpers so they become
 * null, and every date goes through parseDate with the single DATE_FORMAT pattern. Where a model
 * needs a non-null value, the reader substitutes a fixed default at the call site.
 */
package com.pelverex.upliftsdk

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.ralletia.sdk.model.pub.ULActivity
import com.ralletia.sdk.model.pub.ULAddOn
import com.ralletia.sdk.model.pub.ULAirReservation
import com.ralletia.sdk.model.pub.ULAirTripType
import com.ralletia.sdk.model.pub.ULCheckoutConfiguration
import com.ralletia.sdk.model.pub.ULConfiguration
import com.ralletia.sdk.model.pub.ULContact
import com.ralletia.sdk.model.pub.ULCruiseReservation
import com.ralletia.sdk.model.pub.ULCruiseRoom
import com.ralletia.sdk.model.pub.ULHotelAddress
import com.ralletia.sdk.model.pub.ULHotelReservation
import com.ralletia.sdk.model.pub.ULInsurance
import com.ralletia.sdk.model.pub.ULInsuranceType
import com.ralletia.sdk.model.pub.ULItinerary
import com.ralletia.sdk.model.pub.ULItineraryPort
import com.ralletia.sdk.model.pub.ULLoyalty
import com.ralletia.sdk.model.pub.ULMerchantData
import com.ralletia.sdk.model.pub.ULOrderLine
import com.ralletia.sdk.model.pub.ULPMPrice
import com.ralletia.sdk.model.pub.ULPMPriceModel
import com.ralletia.sdk.model.pub.ULPMPriceType
import com.ralletia.sdk.model.pub.ULPMTripInfo
import com.ralletia.sdk.model.pub.ULPMVirtualCard
import com.ralletia.sdk.model.pub.ULTraveler
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Every nested section is optional: when getMap or getArray gives null, that field stays null
 * rather than becoming an empty object or list. Travelers are read with the same readTravelers
 * here, inside hotel reservations and inside itineraries.
 */
fun readTripInfo(map: ReadableMap) : ULPMTripInfo {
    return ULPMTripInfo(
            billingContact = map.getMap("billingContact")?.let { readContact(it) },
            shippingContact = map.getMap("shippingContact")?.let { readContact(it) },
            orderBookedAt = map.getDate("orderBookedAt", DATE_FORMAT),
            merchant = map.getString("merchant"),
            merchantField1 = map.getString("merchantField1"),
            merchantField2 = map.getString("merchantField2"),
            merchantData = map.getMap("merchantData")?.let { readMerchantData(it) },
            orderTaxAmount = map.getOptionalInt("orderTaxAmount"),
            orderAmount = map.getOptionalInt("orderAmount"),
            travelers = map.getArray("travelers")?.let { readTravelers(it) },
            hotelReservations = map.getArray("hotelReservations")?.let { readHotelReservations(it) },
            airReservations = map.getArray("airReservations")?.let { readAirReservations(it) },
            cruiseReservations = map.getArray("cruiseReservations")?.let { readCruiseReservations(it) },
            orderLines = map.getArray("orderLines")?.let { readOrderLines(it) }
    )
}

/**
 * Produces one ULTraveler per map element; indices where getMap gives null are skipped, so the
 * list can be shorter than the array and positions need not line up.
 */
fun readTravelers(array: ReadableArray): List<ULTraveler> {
    return (0 until array.size()).mapNotNull { index ->
        array.getMap(index)?.let { map ->
            ULTraveler(
                    travelerId = map.getOptionalInt("travelerId"),
                    title = map.getString("title"),
                    firstName = map.getString("firstName"),
                    lastName = map.getString("lastName"),
                    dateOfBirth = map.getDate("dateOfBirth", DATE_FORMAT),
                    loyalty = map.getMap("loyalty")?.let { readLoyalty(it) }
            )
        }
    }
}

/**
 * Builds a flat map for the JavaScript side: the contact's fields are written into the same map as
 * the card fields, not under a nested key, and are left out entirely when the card has no contact.
 */
fun virtualCardToMap(virtualCard: ULPMVirtualCard) = Arguments.createMap().apply {
    putString("ccv", virtualCard.ccv)
    putString("cardNumber", virtualCard.cardNumber)
    // A missing expiry month or year is sent as 0, so the receiver cannot tell an absent value
    // from zero.
    putInt("expirationMonth", virtualCard.expirationMonth ?: 0)
    putInt("expirationYear", virtualCard.expirationYear ?: 0)
    putString("nameOnCard", virtualCard.nameOnCard)
    putString("cardType", virtualCard.cardType)
    putString("cardToken", virtualCard.cardToken)
    putString("cardId", virtualCard.cardId)
    // Inside this apply, field names such as email resolve to the contact, while the put calls
    // write into the map being built.
    virtualCard.contact?.apply {
        putString("email", email)
        putString("title", title)
        putString("firstName", firstName)
        putString("middleName", middleName)
        putString("lastName", lastName)
        putString("phone", phone)
        // The date is sent as Date.toString() output, which does not follow DATE_FORMAT, so
        // readContact's parser cannot read it back.
        putString("dateOfBirth", dateOfBirth?.toString())
        putString("streetAddress", streetAddress)
        putString("streetAddress2", streetAddress2)
        putString("postalCode", postalCode)
        putString("city", city)
        putString("region", region)
        putString("country", country)
        putString("ssn", ssn)
        // A null stateIncome is written as 0.
        putInt("stateIncome", stateIncome ?: 0)
    }
}

/**
 * Returns null only when the key is absent, and reads a present key with getBoolean. The Double
 * and Int variants below use the same hasKey guard because those getters return primitives and
 * cannot express a missing value.
 */
private fun ReadableMap.getOptionalBoolean(key: String) =
    if (hasKey(key)) getBoolean(key)
    else null

/**
 * Reads the key as a string and hands it to parseDate, so a missing, empty or malformed value all
 * yield null rather than an error.
 */
private fun ReadableMap.getDate(key: String, format: String) = parseDate(getString(key), format)

private fun ReadableMap.getOptionalDouble(key: String) =
    if (hasKey(key)) getDouble(key) else null

private fun ReadableMap.getOptionalInt(key: String) =
    if (hasKey(key)) getInt(key)
    else null

/**
 * Parses with the device default locale and, because the pattern has no zone field, in the default
 * time zone too. A new SimpleDateFormat is created on each call. Any exception from parsing is
 * caught and turned into null. Text after the seconds field is not rejected, because parse(String)
 * only needs a matching prefix.
 */
private fun parseDate(value: String?, format: String) = try {
    if(value.isNullOrEmpty()) null else SimpleDateFormat(format, Locale.getDefault()).parse(value)
} catch (e: Exception) {
    null
}

/**
 * The three loyalty dates use the shared DATE_FORMAT, and the counters stay null when their keys
 * are absent.
 */
fun readLoyalty(map: ReadableMap): ULLoyalty {
    return ULLoyalty(
            memberId = map.getString("memberId"),
            name = map.getString("name"),
            type = map.getString("type"),
            tierLevel = map.getString("tierLevel"),
            tierExpiration = map.getDate("tierExpiration", DATE_FORMAT),
            memberFirstName = map.getString("memberFirstName"),
            memberLastName = map.getString("memberLastName"),
            memberDob = map.getDate("memberDob", DATE_FORMAT),
            cobrandCardholder = map.getString("cobrandCardholder"),
            loyaltyRewards = map.getOptionalInt("loyaltyRewards"),
            pointsEarned = map.getOptionalInt("pointsEarned"),
            dateLastActive = map.getDate("dateLastActive", DATE_FORMAT)
    )
}

/**
 * A missing color or titleSchema becomes an empty string. A missing alignment becomes "", which
 * matches no TextAlignment value, so alignment ends up null; an unknown string such as "justify"
 * also gives null.
 */
fun readStyle(map: ReadableMap): ULPMStyle {
    return ULPMStyle(
        color = map.getString("color") ?: "",
        titleSchema = map.getString("titleSchema") ?: "",
        alignment = TextAlignment.fromValue(map.getString("alignment") ?: "")
    )
}

/**
 * The date stays a raw string here and is not passed through parseDate.
 */
fun readActivity(map: ReadableMap): ULActivity {
    return ULActivity(
        name = map.getString("name"),
        price = map.getOptionalInt("price"),
        date = map.getString("date"),
        provider = map.getString("provider")
    )
}

/**
 * Skips indices where getMap gives null, like the other list readers.
 */
fun readActivities(array: ReadableArray): List<ULActivity> {
    return (0 until array.size()).mapNotNull { index -> array.getMap(index)?.let { readActivity(it) } }
}

fun readAddOns(array: ReadableArray): List<ULAddOn> {
    return (0 until array.size()).mapNotNull { index ->
        array.getMap(index)?.let { map ->
            ULAddOn(
                    name = map.getString("name"),
                    price = map.getOptionalInt("price")
            )
        }
    }
}

/**
 * Unlike the other optional fields, tripType and itineraries always get a value. An unknown or
 * missing trip type falls back to ULTripTypeOneWay, and a missing itineraries array becomes an
 * empty list, while a missing insurances array stays null.
 */
fun readAirReservations(array: ReadableArray): List<ULAirReservation> {
    return (0 until array.size()).mapNotNull { index ->
        array.getMap(index)?.let { map ->
            ULAirReservation(
                    pnr = map.getString("pnr"),
                    reservationType = map.getString("reservationType"),
                    tripType = ULAirTripType.fromValue(map.getString("tripType") ?: "") ?: ULAirTripType.ULTripTypeOneWay,
                    itineraries = map.getArray("itineraries")?.let { readItineraries(it) } ?: emptyList(),
                    insurances = map.getArray("insurances")?.let { readInsurances(it) },
                    origin = map.getString("origin"),
                    destination = map.getString("destination"),
                    price = map.getOptionalInt("price")
            )
        }
    }
}

/**
 * Reads the nested checkoutConfiguration object from the top-level configuration map; if it is
 * missing, both fields take their defaults, false and 0. screenTimeOut arrives as a JavaScript
 * number, so it is read as a Double and truncated by toLong; for example, 2.9 becomes 2.
 */
private fun readCheckoutConfiguration(map: ReadableMap): ULCheckoutConfiguration {
    val checkoutConfigurationMap = map.getMap("checkoutConfiguration")

    return ULCheckoutConfiguration(
        showCloseButton = checkoutConfigurationMap?.getOptionalBoolean("showCloseButton") ?: false,
        screenTimeOut = checkoutConfigurationMap?.getOptionalDouble("screenTimeOut")?.toLong() ?: 0L,
    )
}

/**
 * upCode and apiKey fall back to empty strings instead of failing when absent. apiTimeout is read
 * as an Int and widened to Long, and 60 is used when the key is absent.
 */
fun readConfiguration(map: ReadableMap): ULConfiguration {
    return ULConfiguration(
        upCode = map.getString("upCode") ?: "",
        apiKey = map.getString("apiKey") ?: "",
        checkoutConfiguration = readCheckoutConfiguration(map),
        apiTimeout = map.getOptionalInt("apiTimeout")?.toLong() ?: 60
    )
}

/**
 * Used for both billing and shipping contacts. Only dateOfBirth is parsed; the rest are copied as
 * strings or an optional Int.
 */
fun readContact(map: ReadableMap): ULContact {
    return ULContact(
        email = map.getString("email"),
        title = map.getString("title"),
        firstName = map.getString("firstName"),
        middleName = map.getString("middleName"),
        lastName = map.getString("lastName"),
        phone = map.getString("phone"),
        dateOfBirth = map.getDate("dateOfBirth", DATE_FORMAT),
        streetAddress = map.getString("streetAddress"),
        streetAddress2 = map.getString("streetAddress2"),
        postalCode = map.getString("postalCode"),
        city = map.getString("city"),
        region = map.getString("region"),
        country = map.getString("country"),
        ssn = map.getString("ssn"),
        stateIncome = map.getOptionalInt("stateIncome")
    )
}

/**
 * Departure and arrival dates are parsed with DATE_FORMAT, whereas readItineraryPorts keeps the
 * ports' own dates as raw strings. Each nested list stays null when its key is absent.
 */
fun readCruiseReservations(array: ReadableArray): List<ULCruiseReservation> {
    return (0 until array.size()).mapNotNull { index -> array.getMap(index)?.let {
        ULCruiseReservation(
                voyageId = it.getString("voyageId"),
                cruiseLine = it.getString("cruiseLine"),
                shipCode = it.getString("shipCode"),
                departurePort = it.getString("departurePort"),
                departureDate = it.getDate("departureDate", DATE_FORMAT),
                arrivalPort = it.getString("arrivalPort"),
                arrivalDate = it.getDate("arrivalDate", DATE_FORMAT),
                duration = it.getOptionalInt("duration"),
                price = it.getOptionalInt("price"),
                rooms = it.getArray("rooms")?.let { rooms -> readCruiseRooms(rooms) },
                addOns = it.getArray("addOns")?.let { addOns -> readAddOns(addOns) },
                itineraryPorts = it.getArray("itineraryPorts")?.let { itineraryPortsArray -> readItineraryPorts(itineraryPortsArray) },
                insurances = it.getArray("insurances")?.let { insurancesArray -> readInsurances(insurancesArray) }
        )
    } }
}

/**
 * Every room field is a plain string copied as it is.
 */
fun readCruiseRooms(array: ReadableArray): List<ULCruiseRoom> {
    return (0 until array.size()).mapNotNull { index -> array.getMap(index)?.let {
        ULCruiseRoom(
                cabinType = it.getString("cabinType"),
                stateRoomType = it.getString("stateRoomType"),
                stateRoomNumber = it.getString("stateRoomNumber"),
                deckNumber = it.getString("deckNumber"),
                berthedType = it.getString("berthedType"),
                diningService = it.getString("diningService")
        )
    } }
}

fun readHotelAddress(map: ReadableMap) = ULHotelAddress(
        streetAddress = map.getString("streetAddress"),
        postalCode = map.getString("postalCode"),
        city = map.getString("city"),
        region = map.getString("region"),
        country = map.getString("country")
)

/**
 * The address map is converted by readHotelAddress, and travelers reuse readTravelers, so a
 * traveler here is built exactly like one at the trip level.
 */
fun readHotelReservations(array: ReadableArray): List<ULHotelReservation> {
    return (0 until array.size()).mapNotNull { index -> array.getMap(index)?.let {
        ULHotelReservation(
                numberOfRooms = it.getOptionalInt("numberOfRooms"),
                address = it.getMap("address")?.let { address ->
                    readHotelAddress(address)
                },
                reservationType = it.getString("reservationType"),
                ticketType = it.getString("ticketType"),
                hotelName = it.getString("hotelName"),
                checkIn = it.getDate("checkIn", DATE_FORMAT),
                checkOut = it.getDate("checkOut", DATE_FORMAT),
                price = it.getOptionalInt("price"),
                insurances = it.getArray("insurances")?.let { insurances -> readInsurances(insurances) },
                travelers = it.getArray("travelers")?.let { travelers -> readTravelers(travelers) }
        )
    } }
}

/**
 * type is null when the key is absent; any string that is present is passed to
 * ULInsuranceType.fromValue unchanged.
 */
fun readInsurances(array: ReadableArray): List<ULInsurance> {
    return (0 until array.size()).mapNotNull { index ->
        array.getMap(index)?.let { map ->
            ULInsurance(
                    type = map.getString("type")?.let { type -> ULInsuranceType.fromValue(type) },
                    price = map.getOptionalInt("price")
            )
        }
    }
}

/**
 * ULItinerary needs non-null airport codes and times. Missing codes become empty strings, and a
 * missing or unparseable time becomes the moment of conversion; for example, a time sent in
 * another format silently turns into now.
 */
fun readItinerary(map: ReadableMap): ULItinerary {
    return ULItinerary(
        arrivalCity = map.getString("arrivalCity"),
        arrivalApc = map.getString("arrivalApc") ?: "",
        arrivalTime = map.getDate("arrivalTime", DATE_FORMAT) ?: Date(),
        departureCity = map.getString("departureCity"),
        departureApc = map.getString("departureApc") ?: "",
        departureTime = map.getDate("departureTime", DATE_FORMAT) ?: Date(),
        ticketType = map.getString("ticketType"),
        fareClass = map.getString("fareClass"),
        carrierCode = map.getString("carrierCode"),
        travelers = map.getArray("travelers")?.let { readTravelers(it) }
    )
}

fun readItineraries(array: ReadableArray): List<ULItinerary> {
    return  (0 until array.size()).mapNotNull{ index -> array.getMap(index)?.let { map -> readItinerary(map) } }
}

/**
 * portId is an optional Int, while arrivalDate and departureDate are passed through unparsed.
 */
fun readItineraryPorts(array: ReadableArray): List<ULItineraryPort> {
    return (0 until array.size()).mapNotNull { index -> array.getMap(index)?.let {
        ULItineraryPort(
                portId = it.getOptionalInt("portId"),
                portName = it.getString("portName"),
                activities = it.getArray("activities")?.let { activities -> readActivities(activities) },
                arrivalDate = it.getString("arrivalDate"),
                departureDate = it.getString("departureDate")
        )
    } }
}

fun readMerchantData(map: ReadableMap) = ULMerchantData(
        merchantUrl = map.getString("merchantUrl"),
        shopId = map.getString("shopId")
)

/**
 * name defaults to an empty string; the other fields stay null when absent.
 */
fun readOrderLines(array: ReadableArray): List<ULOrderLine> {
    return (0 until array.size()).mapNotNull{ index -> array.getMap(index)?.let {
        ULOrderLine(
                name = it.getString("name") ?: "",
                sku = it.getString("sku"),
                productUrl = it.getString("productUrl"),
                quantity = it.getOptionalInt("quantity"),
                unitPrice = it.getOptionalInt("unitPrice")
        )
    } }
}

/**
 * Every field gets a value: priceId defaults to "", value to 0, and an unknown or missing model or
 * type falls back to Total.
 */
fun readPrice(map: ReadableMap) = ULPMPrice(
        priceId = map.getString("priceId") ?: "",
        value = map.getOptionalInt("value") ?: 0,
        model = ULPMPriceModel.fromValue(map.getString("model") ?: "") ?: ULPMPriceModel.Total,
        type = ULPMPriceType.fromValue(map.getString("type") ?: "") ?: ULPMPriceType.Total
)

/**
 * Shared by every parseDate call in this file. Because it has no zone or fraction field, parsing
 * uses the device time zone and whole seconds.
 */
private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
