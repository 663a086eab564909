/*
 * Converts React Native readable arrays and maps into plain Java lists and maps, recursing through
 * nested values. Numbers come out as Double unless a map key is listed in longKeys or intKeys; the
 * same key lists are passed down to every level, so narrowing also applies to nested maps.
 * toStringList instead flattens an array into strings.
 */
package com.solraren.rn.utils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ReadableConverter {


    /**
     * Elements are converted in index order, so the result keeps the array's order and length.
     * Numbers directly in an array always stay Double, because narrowing is decided by map key and
     * array elements have none.
     */
    public static List convertArray(ReadableArray array, List longKeys, List intKeys) {
        List result = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Null:
                    result.add(null);
                    break;
                case Boolean:
                    result.add(array.getBoolean(i));
                    break;
                case Number:
                    result.add(array.getDouble(i));
                    break;
                case String:
                    result.add(array.getString(i));
                    break;
                case Map:
                    result.add(convertMap(array.getMap(i), longKeys, intKeys));
                    break;
                case Array:
                    result.add(convertArray(array.getArray(i), longKeys, intKeys));
                    break;
                default:
                    // Any ReadableType not listed above aborts the whole conversion, including the
                    // outer levels of a recursive call.
                    throw new IllegalArgumentException("Unsupported type at index " + i);
            }
        }
        return result;
    }

    /**
     * Null becomes an empty string, and numbers go through String.valueOf(double), so 3 becomes
     * "3.0". A nested array becomes its List.toString text, for example ["a", 1] becomes "[a,
     * 1.0]".
     */
    public static List toStringList(ReadableArray array) {
        List result = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            switch (array.getType(i)) {
                case Null:
                    result.add("");
                    break;
                case Boolean:
                    result.add(String.valueOf(array.getBoolean(i)));
                    break;
                case Number:
                    result.add(String.valueOf(array.getDouble(i)));
                    break;
                case String:
                    result.add(array.getString(i));
                    break;
                case Array:
                    result.add(toStringList(array.getArray(i)).toString());
                    break;
                // Maps are not handled here, so an element of type Map throws.
                default:
                    throw new IllegalArgumentException("Unsupported type at index " + i);
            }
        }
        return result;
    }

    /**
     * Keys are visited in iterator order, but the resulting HashMap does not keep that order.
     */
    public static Map convertMap(ReadableMap map, List longKeys, List intKeys) {
        Map result = new HashMap();
        ReadableMapKeySetIterator iterator = map.keySetIterator();
        while (iterator.hasNextKey()) {
            String key = iterator.nextKey();
            ReadableType type = map.getType(key);
            switch (type) {
                case Null:
                    result.put(key, null);
                    break;
                case Boolean:
                    result.put(key, map.getBoolean(key));
                    break;
                case Number:
                    // longKeys is checked before intKeys, so a key listed in both becomes a Long.
                    // Both casts truncate toward zero, for example 2.9 becomes 2, and a double
                    // beyond int range becomes Integer.MAX_VALUE or MIN_VALUE under Java's
                    // narrowing rules.
                    if (longKeys.contains(key)) {
                        result.put(key, (long) map.getDouble(key));
                        break;
                    }

                    if (intKeys.contains(key)) {
                        result.put(key, (int) map.getDouble(key));
                        break;
                    }

                    // Numbers whose keys appear in neither list stay Double, so 5 arrives as 5.0.
                    result.put(key, map.getDouble(key));
                    break;
                case String:
                    result.put(key, map.getString(key));
                    break;
                case Map:
                    result.put(key, convertMap(map.getMap(key), longKeys, intKeys));
                    break;
                case Array:
                    result.put(key, convertArray(map.getArray(key), longKeys, intKeys));
                    break;
                default:
                    throw new IllegalArgumentException("Unsupported type " + type);
            }
        }
        return result;
    }
}
