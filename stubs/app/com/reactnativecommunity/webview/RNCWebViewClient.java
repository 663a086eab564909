// Stand-in for react-native-webview's RNCWebViewClient.
package com.reactnativecommunity.webview;

import android.webkit.WebViewClient;

public class RNCWebViewClient extends WebViewClient {}
