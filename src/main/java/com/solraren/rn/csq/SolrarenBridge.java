/*
 * Declares the operations the native module offers to JavaScript: starting, stopping and resuming
 * tracking, consent, screen views, transactions, dynamic variables, error and warning monitoring,
 * session replay masking, and injecting into web views found by their React view tag. The
 * implementing class decides how each call reaches the analytics SDK.
 */
package com.solraren.rn.csq;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

public interface SolrarenBridge {


    void monitorError(ReadableMap errorDetails);
    /**
     * Currency is passed as an int here; sendTransactionWithStringCurrency carries it as a String
     * instead.
     */
    void sendTransaction(String name, float value, int currency);

    void sendDynamicIntVar(String name, int value);

    void initComponents(ReadableMap options);

    void optIn();

    void forgetMe();

    void sendDynamicStringVar(String name, String value);

    Map getConstants();

    String getName();

    void configureProductAnalytics(String trackerId, ReadableMap options);

    /**
     * A screen view: its name and its custom variables.
     */
    void send(String screenName, ReadableArray customVars);

    void optOut();

    /**
     * The user id comes back through the callback rather than as a return value.
     */
    void getUserId(Callback callback);

    void stopTracking();

    void removeWebViewInjection(int webViewTag);

    void sendTransactionWithStringCurrency(String name, float value, String currency);

    void sendUserIdentifier(String userIdentifier);

    void resumeTracking();

    void monitorWarn(ReadableMap warningDetails);

    void setDefaultMasking(boolean activate);

    void setOnSessionReplayLinkChange();

    void start();

    void injectWebView(int webViewTag);

}
