/*
 * Holds a REST configuration source, the shared configuration holder, a scheduler provider and the
 * CID manager as constructor dependencies, while its class body declares no members.
 */
package com.ralletia.sdk.domain

import com.ralletia.sdk.data.ConfigSource
import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.util.CidManager
import com.ralletia.sdk.util.SchedulerProvider

internal class CheckoutInteractor(
    private val generalRestApi: ConfigSource,
    private val configurationHolder: ConfigurationHolder,
    private val schedulerProvider: SchedulerProvider,
    private val cidManager: CidManager
) {

}
