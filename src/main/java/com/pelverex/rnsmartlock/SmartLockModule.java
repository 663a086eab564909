/*
 * React Native module registered with JavaScript under the name SmartLock; it keeps the
 * application context it was built with.
 */
package com.pelverex.rnsmartlock;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

public class SmartLockModule extends ReactContextBaseJavaModule {
    private static final int RC_SAVE = 1;
    private static final int RC_REQUEST = 2;
    private final ReactApplicationContext mReactContext;

    /**
     * Package-private, so instances are created from this package, as SmartLockPackage does.
     */
    SmartLockModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mReactContext = reactContext;

      }

    @Override
    public String getName() {
        return "SmartLock";
    }
}
