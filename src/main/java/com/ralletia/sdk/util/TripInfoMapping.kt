/*
 * Converts the public ULPMTripInfo model into the private TripInfo request model in one pass.
 * Plain values such as amounts, merchant fields, channel, industry and brand are copied unchanged.
 * Each nested object or list is converted by its own mapper extension. Every conversion runs
 * through a safe call, so a null section in the input stays null in the output instead of becoming
 * an empty request.
 */
package com.ralletia.sdk.util

import com.ralletia.sdk.model.priv.TripInfo
import com.ralletia.sdk.model.pub.ULPMTripInfo
import com.ralletia.sdk.util.mapper.formatDateCompact
import com.ralletia.sdk.util.mapper.toAgentRequest
import com.ralletia.sdk.util.mapper.toAirReservationRequests
import com.ralletia.sdk.util.mapper.toContactRequest
import com.ralletia.sdk.util.mapper.toCruiseReservationRequests
import com.ralletia.sdk.util.mapper.toEventTicketRequests
import com.ralletia.sdk.util.mapper.toHotelReservationRequests
import com.ralletia.sdk.util.mapper.toOrderLineRequests
import com.ralletia.sdk.util.mapper.toPartnerFinanceRequest
import com.ralletia.sdk.util.mapper.toPassesSubscriptionRequests
import com.ralletia.sdk.util.mapper.toPointsRequests
import com.ralletia.sdk.util.mapper.toRentalRequests
import com.ralletia.sdk.util.mapper.toRetailContextRequest
import com.ralletia.sdk.util.mapper.toTravelerRequests

/**
 * The input is not changed. The result depends only on the input and the mapper extensions, and
 * orderBookedAt is rewritten through formatDateCompact rather than copied.
 */
internal fun ULPMTripInfo.toTripInfo(): TripInfo {
    return TripInfo(
        tmxId = tmxId,
        billingContact = billingContact?.toContactRequest(),
        shippingContact = shippingContact?.toContactRequest(),
        orderBookedAt = orderBookedAt?.formatDateCompact(),
        merchant = merchant,
        merchantField1 = merchantField1,
        merchantField2 = merchantField2,
        orderTaxAmount = orderTaxAmount,
        orderAmount = orderAmount,
        travelers = travelers?.toTravelerRequests(),
        hotelReservations = hotelReservations?.toHotelReservationRequests(),
        airReservations = airReservations?.toAirReservationRequests(),
        cruiseReservations = cruiseReservations?.toCruiseReservationRequests(),
        eventTickets = eventTickets?.toEventTicketRequests(),
        passesSubscription = passesSubscription?.toPassesSubscriptionRequests(),
        rentals = rentals?.toRentalRequests(),
        orderLines = orderLines?.toOrderLineRequests(),
        agent = agent?.toAgentRequest(),
        points = points?.toPointsRequests(),
        partnerFinance = partnerFinance?.toPartnerFinanceRequest(),
        channel = channel,
        industry = industry,
        numOfTravelersInclMinors = numOfTravelersInclMinors,
        merchantField3 = merchantField3,
        brand = brand,
        retailContext = retailContext?.toRetailContextRequest()
    )
}
