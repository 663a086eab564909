/*
 * Holds a single static logger created with the tag RecordingRateRule.
 */
package com.solraren.android.internal.features.sessionreplay.preferences.startstopcoordinator.rules;

import com.solraren.android.core.features.logging.Logger;

public abstract class RecordingRateRules {

    public static final Logger LOGGER = new Logger("RecordingRateRule");
}
