/*
 * Lists the SDK's Koin modules, building the list again on each read.
 */
package com.ralletia.sdk.di

import org.koin.core.module.Module

/** The SDK's Koin modules. */
internal interface ModulesProvider {
    val modules: List<Module>
        get() = listOf(createAppModule(), DependencyModule.createModule(), appModule())
}
