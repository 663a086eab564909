package com.solraren.rn.csq;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

/**
 * Methods called from the React Native side. Maps and arrays arrive as React Native readable
 * types, and the bridge works with them in that form.
 */
public interface SolrarenBridge {


    void configure(ReadableMap params);
    void addMetric(String name, float value, int perSessionValue);

    void setIntProperty(String name, int value);

    void updateOptions(ReadableMap params);

    void pause();

    void resume();

    void setStringProperty(String name, String value);

    Map getConstants();

    String getName();

    void sendEvent(String eventName, ReadableMap params);

    /**
     * Same as sendEvent, but for a payload sent as an array instead of a map.
     */
    void sendEventWithArray(String eventName, ReadableArray params);

    void flush();

    void requestInfo(Callback callback);

    void reset();

    void setLogLevel(int level);

    void setMetric(String name, float value, String key);

    void setUserId(String name);

    void disable();

    void setUserProperties(ReadableMap params);

    void setEnabled(boolean isEnabled);

    void stopRecording();

    void start();

    void setSessionSampling(int percent);

}
