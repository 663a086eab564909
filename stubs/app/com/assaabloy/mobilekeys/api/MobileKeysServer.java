// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
// The server's and the readers' data, from mobilekeys.json on the class path: "invitations" (code: the
// labels of the keys it issues), "keys" (label: begin and end dates, yyyy-MM-dd, and the doors it opens)
// and "readerInRange" (the door whose reader the phone is at).
package com.assaabloy.mobilekeys.api;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

class MobileKeysServer {
  private static final JSONObject DATA = read();
  /** Where the user stands: from mobilekeys.json once, then as the user moves. */
  static String readerInRange = DATA == null ? null : DATA.optString("readerInRange", null);
  private final JSONObject data;

  private MobileKeysServer(JSONObject data) {
    this.data = data;
  }

  private static JSONObject read() {
    try (InputStream in = MobileKeysServer.class.getClassLoader().getResourceAsStream("mobilekeys.json")) {
      return in == null ? null : new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    } catch (Exception e) {
      return null;
    }
  }

  static MobileKeysServer load() {
    return DATA == null ? null : new MobileKeysServer(DATA);
  }

  List<String> invitation(String code) {
    JSONArray labels = data.optJSONObject("invitations").optJSONArray(code);
    if (labels == null) return null;
    List<String> list = new ArrayList<>();
    for (int i = 0; i < labels.length(); i++) list.add(labels.optString(i));
    return list;
  }

  List<String> labels() {
    List<String> labels = new ArrayList<>();
    for (Iterator<String> it = data.optJSONObject("keys").keys(); it.hasNext(); ) labels.add(it.next());
    return labels;
  }

  MobileKey key(String label) {
    JSONObject key = data.optJSONObject("keys").optJSONObject(label);
    return new MobileKey(label, date(key.optString("begin")), date(key.optString("end")));
  }

  boolean opens(String label, String door) {
    JSONArray doors = data.optJSONObject("keys").optJSONObject(label).optJSONArray("doors");
    for (int i = 0; doors != null && i < doors.length(); i++) {
      if (door.equals(doors.optString(i))) return true;
    }
    return false;
  }

  private static Calendar date(String text) {
    Calendar calendar = Calendar.getInstance();
    try {
      calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(text));
    } catch (Exception e) {
      throw new IllegalArgumentException("Bad date " + text, e);
    }
    return calendar;
  }
}
