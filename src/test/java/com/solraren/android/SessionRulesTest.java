/*
 * Checks the lifetime of the user id in UserIdHelper against a real PreferenceStore on the
 * Robolectric application. An id stored 389 days ago is still returned. An id stored 391 days ago
 * is no longer returned, and the stored session id is removed along with it. The ErrorLogger
 * handed in does nothing on any call.
 */
package com.solraren.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.solraren.android.core.communication.error.ErrorLogger;
import com.solraren.android.core.features.preferences.PreferenceKey;
import com.solraren.android.core.features.preferences.PreferenceStore;
import com.solraren.android.core.features.session.UserIdHelper;
import java.util.Map;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rule the analytics jobs rest on: the user id's lifetime. */
@RunWith(RobolectricTestRunner.class)
public class SessionRulesTest {
  /**
   * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
   */
  private static final long DAY = 24L * 60 * 60 * 1000;

  private final PreferenceStore store = new PreferenceStore(RuntimeEnvironment.getApplication());
  private final UserIdHelper userIds = new UserIdHelper(store, new ErrorLogger() {
    @Override public void error(String name, String reason, String message, String module, Map<String, String> extra) {}
    @Override public void crash(String name, String reason, Map<String, String> extra) {}
    @Override public void warn(String message, Map<String, String> extra) {}
  });

  private void storeUserId(String id, long age) throws Exception {
    store.putBoolean(PreferenceKey.IS_OPT_OUT, false);
    // The id is stored as JSON with "uid" and a "timestamp" of now minus age. Opt-out is set to
    // false, and session id 7 is stored so its removal can be checked.
    store.putString(PreferenceKey.USER_ID, new JSONObject().put("uid", id).put("timestamp", System.currentTimeMillis() - age).toString());
    store.putInt(PreferenceKey.SESSION_ID, 7);
  }

  @Test
  public void aUserIdLastsThirteenMonthsAndTakesTheSessionWithIt() throws Exception {
    // At 389 days the stored id is still valid.
    storeUserId("recent", 389 * DAY);
    assertEquals("recent", userIds.getUserId());

    store.removeKeys(PreferenceKey.USER_ID);
    storeUserId("old", 391 * DAY);
    // At 391 days a different id comes back, and the session id key is gone, which puts the
    // cut-off between 389 and 391 days.
    assertNotEquals("old", userIds.getUserId());
    assertFalse(store.contains(PreferenceKey.SESSION_ID));
  }
}
