/*
 * Identifies one recipient in ULPassesSubscription's recipient list; all fields are optional.
 */
package com.ralletia.sdk.model.pub

import java.util.Date

data class ULRecipient(
    val recipientId: Int? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val dateOfBirth: Date? = null,
)
