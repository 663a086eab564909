/*
 * SDK settings where only upCode and apiKey are required; the defaults are checkout options, an
 * API timeout of 10 and isSandbox false.
 */
package com.ralletia.sdk.model.pub

data class ULConfiguration(
  val upCode: String,
  val apiKey: String,
  val checkoutConfiguration: ULCheckoutConfiguration = ULCheckoutConfiguration(),
  val apiTimeout: Long = 10,
  val isSandbox: Boolean = false
)
