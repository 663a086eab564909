package com.solraren.android.api;

import java.util.HashMap;

public abstract class ConfigMapFiller {

  /**
   * If firstKey equals secondKey, the second put wins and the key maps to secondValue.
   */
  public static void putEntries(
      int firstValue,
      HashMap<String, Integer> map,
      String firstKey,
      int secondValue,
      String secondKey) {
    map.put(firstKey, firstValue);
    map.put(secondKey, secondValue);
  }
}
