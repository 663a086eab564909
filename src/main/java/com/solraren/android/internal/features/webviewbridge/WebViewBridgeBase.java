/*
 * Empty abstract type with no members of its own.
 */
package com.solraren.android.internal.features.webviewbridge;

public abstract class WebViewBridgeBase {}
