// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.common.tools;

public class HexUtils {
  /** Two uppercase hex digits. */
  public static String toHex(byte value) {
    return String.format("%02X", value);
  }
}
