package com.solrebex.digitalkey.Providers;

import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;

/**
 * An opening trigger for the closest lock, with the listener told whether a lock is in range.
 */
public class ClosestLockTrigger extends OpeningTrigger {

    public interface LockInRangeListener {
        void onLockInRange(boolean inRange);
    }

    public ClosestLockTrigger(LockInRangeListener listener) {
    }
}
