/*
 * Adds four integer ids to the given HashSet; duplicates collapse, so the set grows by at most
 * four.
 */
package com.solraren.android.api;

import java.util.HashSet;

public abstract class IdSetFiller {

  public static void addIds(
      int id1,
      HashSet<Integer> hashSet,
      int id2,
      int id3,
      int id4) {
    hashSet.add(id1);
    hashSet.add(id2);
    hashSet.add(id3);
    hashSet.add(id4);
  }
}
