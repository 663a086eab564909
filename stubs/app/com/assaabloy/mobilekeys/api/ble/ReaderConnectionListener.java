// Stand-in for the Mobile Keys SDK (com.assaabloy.mobilekeys), an outside SDK with its server and door
// readers: only the members this app calls.
package com.assaabloy.mobilekeys.api.ble;

public interface ReaderConnectionListener {
  void onReaderConnectionOpened(Reader reader, OpeningType openingType);

  void onReaderConnectionClosed(Reader reader, OpeningResult openingResult);

  void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus openingStatus);
}
