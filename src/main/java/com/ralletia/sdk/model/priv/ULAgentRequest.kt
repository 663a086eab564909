/*
 * Agent details for Gson; every field defaults to null, so callers can pass only the values they
 * know.
 */
package com.ralletia.sdk.model.priv

import com.google.gson.annotations.SerializedName

data class ULAgentRequest(
    @SerializedName("email") val email: String? = null,
    @SerializedName("agent_id") val agentId: String? = null,
    @SerializedName("agent_roles") val agentRoles: List<String>? = null,
)
