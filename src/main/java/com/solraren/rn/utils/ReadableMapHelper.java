/*
 * Reads custom variable entries and single typed values out of a ReadableMap.
 */
package com.solraren.rn.utils;

import android.util.Log;

import com.solraren.android.api.model.CustomVar;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;

import java.util.List;

public abstract class ReadableMapHelper {

    /**
     * Expects "index", "key" and "value" entries; a missing or mistyped one makes a getter throw,
     * which is logged, so that entry is skipped and the list is left unchanged.
     */
    public static void addEntry(ReadableMap readableMap, List customVarData) {
        try {
            int index = readableMap.getInt("index");
            String key = readableMap.getString("key");
            String value = readableMap.getString("value");
            // The list is raw, so any caller-supplied List accepts the CustomVar.
            customVarData.add(new CustomVar(index, key, value));
        } catch (Exception e) {
            Log.e("CSLIB", e.toString());
        }
    }
    /**
     * Returns the value boxed by its type, with every Number as Double. A missing key and a key
     * holding Null both return null and cannot be told apart.
     */
    public static Object readValue(ReadableMap map, String key) {
        if (map.hasKey(key)) {
            ReadableType type = map.getType(key);
            switch (type) {
                case Map:
                    return map.getMap(key);
                case Array:
                    return map.getArray(key);
                case String:
                    return map.getString(key);
                case Number:
                    return map.getDouble(key);
                case Boolean:
                    return map.getBoolean(key);
                default:
                    return null;
            }
        }
        return null;
    }
}
