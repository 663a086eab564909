/*
 * Fetches the server configuration for an API key, code and sandbox flag, runs it through the
 * supported-locale parser and stores the parsed result in the shared configuration holder.
 */
package com.ralletia.sdk.domain

import com.ralletia.sdk.data.ConfigSource
import com.ralletia.sdk.general.ConfigurationHolder
import com.ralletia.sdk.model.priv.ULServerConfiguration
import com.ralletia.sdk.util.mapper.ULModelMapper
import io.reactivex.Single

internal class InitializeUseCase(
    private val generalRestApi: ConfigSource,
    private val configurationHolder: ConfigurationHolder
) {
    fun execute(apiKey: String, upCode: String, isSandbox: Boolean): Single<ULServerConfiguration> {
        // The holder is written only after both the fetch and the mapping succeed, so any error
        // leaves the previously stored server configuration in place.
        return generalRestApi
            .fetchConfiguration(apiKey, upCode, isSandbox)
            .map(ServerConfigurationMapper::map)
            .doOnSuccess { configurationHolder.updateServerConfiguration(it) }
    }

    private object ServerConfigurationMapper {

        fun map(serverConfiguration: ULServerConfiguration): ULServerConfiguration {
            return ULModelMapper.parseSupportedLocales(serverConfiguration)
        }
    }
}
