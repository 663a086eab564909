/*
 * Optional merchant URL and shop identifier.
 */
package com.ralletia.sdk.model.pub

data class ULMerchantData(
    val merchantUrl: String? = null,
    val shopId: String? = null
) {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it.
     */
    internal var path = ""
}
