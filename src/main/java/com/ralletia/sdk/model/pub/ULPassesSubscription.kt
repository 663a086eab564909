/*
 * Carries one passes subscription as an immutable value; each field is nullable with a null
 * default, so partial data can build it.
 */
package com.ralletia.sdk.model.pub

import java.util.Date

data class ULPassesSubscription(
    val name: String? = null,
    val type: String? = null,
    val renew: Boolean? = null,
    val upgraded: Boolean? = null,
    val purchaseSite: String? = null,
    val unitPrice: Int? = null,
    val recipients: List<ULRecipient>? = null,
    val expireDate: Date? = null,
    val activeDate: Date? = null,
    val quantity: Int? = null,
    val renewDate: Date? = null,
    val orderIndex: Int? = null,
)
