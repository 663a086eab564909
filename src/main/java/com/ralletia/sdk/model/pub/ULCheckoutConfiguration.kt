/*
 * Checkout options: the close button is shown by default and the screen timeout defaults to 30.
 */
package com.ralletia.sdk.model.pub

data class ULCheckoutConfiguration(
  val showCloseButton: Boolean = true,
  val screenTimeOut: Long = 30
) {

  /**
   * Replaces the data-class form, giving for example "showCloseButton: true, screenTimeOut: 30".
   */
  override fun toString(): String =
    "showCloseButton: $showCloseButton, screenTimeOut: $screenTimeOut"

}
