package com.solraren.rn.masking

import android.content.Context
import com.facebook.react.views.view.ReactViewGroup

/**
 * Native equivalent to its JS counter part.
 * Useful to detect unmasked zones
 */
class CSUnmaskedView(context: Context) : ReactViewGroup(context)
