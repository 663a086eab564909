/*
 * Maps a UI node to its text content for building descriptor paths.
 */
package com.solraren.android.analytics.internal.uigestureinterceptor.uinode

import com.solraren.android.core.communication.analytics.model.UiNodeData

internal val NodeSelector = { node: UiNodeData -> node.textContent }
