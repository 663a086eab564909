package com.solraren.android.api;

import java.util.HashMap;

public abstract class ConfigMapFiller {

  /**
   * If string1 equals string2, the second put wins and the key maps to val2.
   */
  public static void putEntries(
      int val1,
      HashMap<String, Integer> hashMap,
      String string1,
      int val2,
      String string2) {
    hashMap.put(string1, val1);
    hashMap.put(string2, val2);
  }
}
