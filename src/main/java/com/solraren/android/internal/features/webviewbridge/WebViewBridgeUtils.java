/*
 * Final class with no members, so it carries no behavior of its own.
 */
package com.solraren.android.internal.features.webviewbridge;

public final class WebViewBridgeUtils {}
