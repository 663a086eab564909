/*
 * Activity record whose fields are all nullable; price defaults to zero, the others to null.
 */
package com.ralletia.sdk.model.pub

data class ULActivity(
  val name: String? = null,
  val price: Int? = 0,
  val date: String? = null,
  val provider: String? = null
)
