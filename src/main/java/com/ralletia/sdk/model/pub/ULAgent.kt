/*
 * Agent details (email, id and role list), each nullable and defaulting to null.
 */
package com.ralletia.sdk.model.pub

data class ULAgent(
  val email: String? = null,
  val agentId: String? = null,
  val agentRoles: List<String>? = null
)
