/*
 * Robolectric tests of MobileKey's validity rules and of JustinStackLayer.process, which takes
 * command bytes and returns answer bytes. The stack is built over a MessageMarker with no
 * overrides and an ApduHandler whose getKey and retrieveKey both return the one key field. A test
 * can therefore read changes the stack made straight from key. send decodes hex into bytes,
 * processes them and encodes the answer as hex. JUnit builds a new instance for each test, so the
 * constructor gives each test its own key and stack.
 */
package com.oblevex.justinmobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.oblevex.justinmobile.obscured.ApduHandler;
import com.oblevex.justinmobile.obscured.HexDecoder;
import com.oblevex.justinmobile.obscured.JustinStackLayer;
import com.oblevex.justinmobile.obscured.MessageMarker;
import com.oblevex.justinmobile.obscured.StackException;
import com.oblevex.justinmobile.sdk.exceptions.SdkException;
import com.oblevex.justinmobile.sdk.model.MobileKey;
import kotlin.Pair;
import org.junit.Test;

/** The key's tag table and the answers of the protocol stack a lock talks to. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class KeyProtocolStackTest {
  // ATC (readable), key (readable), audit (read and write), a forbidden tag, a tag that is not readable.
  private static final String KEY = "0105020001" + "02051000112233445566778899AABBCCDDEEFF" + "0B0F0100"
      + "04850100" + "05020100";

  /**
   * Rebuilt for each test, so a write made in one test never reaches another.
   */
  private final MobileKey key;
  private final JustinStackLayer stack;

  public KeyProtocolStackTest() throws SdkException {
    key = new MobileKey(KEY);
    stack = new JustinStackLayer(new MessageMarker() {}, new ApduHandler() {
      @Override public MobileKey getKey() { return key; }
      @Override public Pair<MobileKey, Boolean> retrieveKey(byte[] data) { return new Pair<>(key, true); }
    });
  }

  private String send(String command) {
    return com.oblevex.justinmobile.obscured.ByteUtilsKt.toHexString(stack.process(HexDecoder.INSTANCE.decode(command)));
  }

  @Test
  public void theTagTableIsValidOnlyWithASixteenByteKeyAndAnAtc() throws Exception {
    assertTrue(key.isValid());
    assertFalse(new MobileKey("0105020001" + "02050F" + "00112233445566778899AABBCCDDEE").isValid());
    assertFalse(new MobileKey("02051000112233445566778899AABBCCDDEEFF").isValid());
    assertEquals(new MobileKey("").hashCode(), new MobileKey("").hashCode());
  }

  @Test
  public void readTagAnswersTheDataOrWhyNot() {
    assertEquals("000001", send("0201"));
    assertEquals("02", send("0209"));
    assertEquals("02", send("0205"));
    assertEquals("01", send("0204"));
    assertEquals("01", send("020102"));
  }

  @Test
  public void writeTagChangesOnlyWritableTagsAndTheAuditKeepsItsForm() {
    assertEquals("02", send("0301AA"));
    assertEquals("00", send("030B03010101"));
    assertEquals("0003010101", send("020B"));
  }

  @Test
  public void closeStoresTheOpResultAndEndsTheSession() {
    assertEquals("00", send("0102"));
    // The stored result is read straight from key, the object the handler gave the stack.
    assertArrayEquals(new byte[] {2}, key.getTag(new com.oblevex.justinmobile.obscured.TagId(new byte[] {0x0B})).getData());
    assertEquals("01", send("0201"));
  }

  @Test
  public void anUnknownOrEmptyCommandIsAStackError() {
    // Both an unknown command and an empty one must make process throw StackException rather than
    // answer.
    assertThrows(StackException.class, () -> send("09"));
    assertThrows(StackException.class, () -> send(""));
  }
}
