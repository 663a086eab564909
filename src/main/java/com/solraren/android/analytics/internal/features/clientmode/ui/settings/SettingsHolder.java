/*
 * Empty final class with no fields or methods, so it carries no state.
 */
package com.solraren.android.analytics.internal.features.clientmode.ui.settings;

public final class SettingsHolder {
}
