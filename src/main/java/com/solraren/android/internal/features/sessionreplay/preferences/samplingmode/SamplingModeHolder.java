/*
 * Mutable holder whose sampling mode is RANDOM_SAMPLING until someone reassigns it.
 */
package com.solraren.android.internal.features.sessionreplay.preferences.samplingmode;

public final class SamplingModeHolder {

    public SamplingMode samplingMode = SamplingMode.RANDOM_SAMPLING;
}
