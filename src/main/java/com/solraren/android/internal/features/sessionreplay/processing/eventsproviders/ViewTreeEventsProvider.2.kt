package com.solraren.android.internal.features.sessionreplay.processing.eventsproviders

import com.solraren.android.core.communication.sessionreplay.SessionReplayElement
import com.solraren.android.core.system.DeviceInfo
import com.solraren.android.internal.features.sessionreplay.processing.MutationDetector
import com.solraren.android.internal.features.sessionreplay.processing.eventsproviders.contract.EventsProvider
import com.solraren.android.internal.features.sessionreplay.processing.eventsproviders.contract.EventsProviderBase

internal class ViewTreeEventsProvider(private val deviceInfo: DeviceInfo) : EventsProvider, EventsProviderBase {

  private val mutationDetector: MutationDetector = MutationDetector()

  /**
   * Recycles the stored tree under the detector's lock; nulling it afterwards keeps a repeated
   * release or clear from recycling it twice.
   */
  override fun release() = synchronized(mutationDetector) {
    mutationDetector.previousViewTree?.let { SessionReplayElement.recycle(it) }
    mutationDetector.previousViewTree = null
  }

  override fun reset() {
    // Only sets a flag, without the lock; the stored previous tree stays until release or clear.
    mutationDetector.resetRequested = true
  }

  /**
   * Scales the tree in place and recursively, so each tree must pass here once; a second pass
   * scales it again.
   */
  fun convertViewTree(viewLight: SessionReplayElement) {
    viewLight.apply {
      x = deviceInfo.toPx(x)
      y = deviceInfo.toPx(y)
      width = deviceInfo.toPx(width)
      height = deviceInfo.toPx(height)
    }

    viewLight.children.forEach { child ->
      convertViewTree(child)
    }
  }

  override fun collectEvents(
    viewLight: SessionReplayElement,
    receivedTimestamp: Long,
  ): ArrayList<SessionReplayElement> {
    // Runs before detection so the detector gets pixel values.
    convertViewTree(viewLight)

    // Check for mutations
    return mutationDetector.detectMutations(viewLight, receivedTimestamp)
  }

  override fun clear() = synchronized(mutationDetector) {
    mutationDetector.previousViewTree?.let { SessionReplayElement.recycle(it) }
    mutationDetector.previousViewTree = null
  }
}
