/*
 * Builds the SDK's Koin module lazily, filling it from SdkModule's declarations.
 */
package com.ralletia.sdk.di

import org.koin.core.module.Module
import org.koin.dsl.module

fun createAppModule(): Module = module(createdAtStart = false, moduleDeclaration = SdkModule)
