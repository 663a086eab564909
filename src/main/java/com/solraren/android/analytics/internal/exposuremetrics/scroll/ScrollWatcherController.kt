/*
 * Finds scrollable nodes in the current activity's view tree and keeps one ScrollExposure per node
 * tag for each activity, held in weak maps. attach() makes an activity current, scans it at once
 * and registers as a pre-draw listener. Each pre-draw then feeds a debounced flow that rescans the
 * current activity on the main thread, so scrollers that appear later also get watchers. detach()
 * removes the listener, resets that activity's watchers and empties its map. Each scan is gated by
 * the "exposure_metrics" and "heatmap" features, and both features share the same watcher for a
 * given tag.
 */
package com.solraren.android.analytics.internal.exposuremetrics.scroll

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import com.solraren.android.ViewTagKeys
import com.solraren.android.analytics.internal.model.ViewNode
import com.solraren.android.core.SdkCore
import com.solraren.android.core.communication.analytics.exposuremetrics.scroll.ScrollExposure
import com.solraren.android.core.communication.analytics.model.UiNodeData
import com.solraren.android.core.communication.analytics.model.collectNodes
import com.solraren.android.core.communication.analytics.model.getAncestors
import com.solraren.android.core.features.config.isFeatureEnabled
import com.solraren.android.core.features.logging.Logger
import com.solraren.android.core.utils.Debouncer
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

internal class ScrollWatcherController(
  private val uiNodesContext: ViewNode.NodeFactory,
  internal val debouncer: Debouncer,
) : ViewTreeObserver.OnPreDrawListener {

  /**
   * This is the activity the debounced rescans run against; once it is detached or collected,
   * pending rescans do nothing.
   */
  private var currentActivityRef: WeakReference<Activity>? = null

  /**
   * The callback is read during each exposure scan, so a newly assigned value reaches the watcher
   * at the next scan.
   */
  internal var scrollCallback: (Int, Int, Long) -> Unit = { _, _, _ -> }

  // Attach more scrollers as new elements appear in the UI ViewTree
  override fun onPreDraw(): Boolean {
    // With DROP_OLDEST, tryEmit does not suspend, so the draw pass is never held up; returning
    // true lets the frame draw.
    preDrawFlow.tryEmit(Unit)
    return true
  }

  // Subsequent operations on the UI Tree are delayed to this flow, and run sequentially
  private val preDrawFlow =
    MutableSharedFlow<Unit>(
      extraBufferCapacity = 2,
      onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

  /**
   * Inner maps are keyed by node tag; a null value can appear briefly when no watcher could be
   * built, and it is removed in the same scan.
   */
  private val activitiesWatchers = WeakHashMap<Activity, WeakHashMap<Any, ScrollExposure?>>()

  init {
    // Debouncing collapses bursts: pre-draws at 0, 50 and 120 ms produce one scan about 200 ms
    // after the last one.
    MainScope().launch {
      preDrawFlow.debounce(DEBOUNCE_DELAY).collect {
        currentActivityRef?.get()?.let {
          LOGGER.debug("preDrawFlow")
          attachToDecorView(it)
        }
      }
    }
  }

  fun attach(activity: Activity) {
    LOGGER.debug("Attaching to $activity")

    // Create WeakHashMap for each Activity
    if (activitiesWatchers[activity] == null) {
      activitiesWatchers[activity] = WeakHashMap()
    }

    // Remove the pre-draw listener from the previously attached activity
    currentActivityRef?.get()?.apply { window?.decorView?.viewTreeObserver?.removeOnPreDrawListener(this@ScrollWatcherController) }

    // Register on Scroll watchers on current activity
    attachToDecorView(activity)

    // Register for further scroll views registrations
    activity.window?.decorView?.viewTreeObserver?.addOnPreDrawListener(this@ScrollWatcherController)

    // Keep reference for future attach calls
    currentActivityRef = WeakReference(activity)
  }

  fun detach(activity: Activity) {
    LOGGER.debug("Detaching from $activity")

    // The current reference is cleared only for the same activity; detaching some other activity
    // leaves rescans of the current one running.
    if (currentActivityRef?.get() == activity) {
      currentActivityRef = null
    }
    activity.window?.decorView?.viewTreeObserver?.removeOnPreDrawListener(this@ScrollWatcherController)

    // Detach all watchers; keys that are Views also lose their watcher tag
    activitiesWatchers[activity]?.apply {
      // Each watcher is reset before clear() drops it from the map.
      forEach { (key, value) ->
        if (key is View) {
          key.setTag(ViewTagKeys.SCROLL_WATCHER, null)
        }
        value?.apply {
          LOGGER.debug("Destroying $value for ${key}")
          this.resetScroll()
        }
      }
      clear()
    }
  }

  @Synchronized private fun attachToDecorView(activity: Activity) {
    try {
      LOGGER.debug("Scanning for scrollers")

      val startTs = System.currentTimeMillis()
      // Feature flags are read on every scan, so a change takes effect at the next draw-triggered
      // rescan.
      val isExposureEnabled = SdkCore.instance.isFeatureEnabled("exposure_metrics")
      val isHeatmapEnabled = SdkCore.instance.isFeatureEnabled("heatmap")

      if (isExposureEnabled || isHeatmapEnabled) {
        val decorView = activity.window?.decorView ?: return

        val nodes =
          ViewNode(uiNodesContext, decorView).collectNodes(ignored = true, recursive = true) {
            it.isScrollable
          } ?: return
        LOGGER.debug("Found scroll nodes: ${nodes.size}")

        if (isExposureEnabled) {
          attachExposureWatchers(activity, nodes)
        }

        if (isHeatmapEnabled) {
          attachHeatmapWatchers(activity, nodes)
        }
      }

      val endTs = System.currentTimeMillis()
      LOGGER.debug(
        "Num scroll watchers: ${activitiesWatchers[activity]?.size}, in ${endTs-startTs} ms, in $activity"
      )
    } catch (ex: Throwable) {
      LOGGER.error(ex, "attachToDecorView")
    }
  }

  private fun attachExposureWatchers(activity: Activity, nodes: List<UiNodeData>) {
    // Detach current callback from any view
    activitiesWatchers[activity]?.values?.forEach { it?.callback = null }

    // Pick the first non-interactive scroll node as the container scroller
    val scroller = nodes.firstNotNullOfOrNull { node -> if (!node.isInteractive) node else null }

    if (scroller != null) {
      val exposure =
        activitiesWatchers[activity]?.getOrPut(scroller.tag) {
            scroller.getScrollMetricsFor(debouncer).also {
              if (it != null) {
                LOGGER.debug("Exposure: creating $it for ${scroller.tag}")
                it.callback = scrollCallback
              }
            }
          }
          ?.apply {
            LOGGER.debug("Exposure: attaching listener to $this for ${scroller.tag}")
            callback = scrollCallback
          }

      if (exposure == null) {
        LOGGER.debug("Exposure: removing null scroll watcher for ${scroller.tag}")
        // getOrPut stored the null result; removing it lets the next scan try to build the watcher
        // again.
        activitiesWatchers[activity]?.remove(scroller.tag)
      }
    }
  }

  private fun attachHeatmapWatchers(activity: Activity, scrollers: List<UiNodeData>) {
    // Unlike exposure, every scroll node gets a watcher here and no callback is attached

    scrollers.forEach {
      val scrollWatcher =
        activitiesWatchers[activity]?.getOrPut(it.tag) {
            it.getScrollMetricsFor(debouncer).apply {
              if (this != null) {
                LOGGER.debug("Heatmaps: creating $this for ${it.tag}")
              }
            }
          }
      if (scrollWatcher == null) {
        LOGGER.debug("Heatmaps: removing null scroll watcher for ${it.tag}")
        activitiesWatchers[activity]?.remove(it.tag)
      }

      it.scrollMetrics?.apply {
        // isMain is reset on every scan so that only the first node in the list ends up marked
        // main.
        isMain = false // default

        // This looks for the nearest node with a non-null zIndex, starting with the node itself.
        val parentViewPager =
          it.getAncestors(includeSelf = true).firstNotNullOfOrNull { parent ->
            if (parent.zIndex != null) parent else null
          }

        // The heatmap id is "[0:<zIndex>]" when this node is the first scroller below its
        // nearest ancestor with a z-index, otherwise null
        heatmapId =
          parentViewPager?.let { viewPager ->
            val scrollerChild =
              viewPager.collectNodes(ignored = true, recursive = true, onlyFirstLevel = 1) { n ->
                  n.scrollMetrics != null
                }
                .firstOrNull()
            // Example: the nearest ancestor has zIndex 3 and its first descendant with
            // scrollMetrics is this node, so the id becomes "[0:3]"; any other node gets null.
            if (scrollerChild?.tag == it.tag) {
              return@let "[0:${viewPager.zIndex ?: 0}]"
            }
            return@let null
          }
      }
    }

    // The first scroll node becomes main, and it falls back to heatmap id "0" when no z-indexed
    // ancestor gave it an id.
    scrollers.firstOrNull()?.let { main ->
      main.scrollMetrics?.apply {
        isMain = true
        if (heatmapId == null) {
          heatmapId = "0"
        }
      }

      LOGGER.debug("Heatmaps: main is ${main.scrollMetrics}")
    }
  }

  companion object {
    private val DEBOUNCE_DELAY = 200.toDuration(DurationUnit.MILLISECONDS)
    private val LOGGER = Logger("ScrollWatcherController")
  }

  internal object ScrollWatcherLookup {
    fun getScrollWatcher(view: View) = view.getTag(ViewTagKeys.SCROLL_WATCHER) as? ScrollExposure

    fun hasScrollWatcher(view: View) = view.getTag(ViewTagKeys.SCROLL_WATCHER_ATTACHED) != null
  }
}
