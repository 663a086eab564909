package com.solraren.android.core.communication.analytics.model

import android.graphics.Rect
import com.solraren.android.core.features.logging.Logger

/**
 * Items are keyed by child type. startScrolling must run before awaitPage, and awaitScrollEnd
 * restores the initial state.
 */
internal abstract class VerticalLazyScroller(open val node: UiNodeData) : PageScroller {
    private val logger = Logger("VerticalLazyBaseUiNodeScroller")
    override val visibleRect = Rect()

    /** must be set during scrolling prep, constant until last scrolled page  */
    private var firstItemIndex = -1

    /** will temporally assume the item to process every awaitPage() invocation  */
    private var lastProcessedIndex = -1

    /** flag used to force first run top up  */
    private var firstRun = true

    abstract fun prepareScroll()

    abstract suspend fun scrollTo(y: Int)

    abstract suspend fun scrollBy(y: Int)

    abstract suspend fun restoreState()


    override suspend fun awaitScrollEnd() {
        logger.debug("restoring initial state")
        restoreState()
        logger.debug("end scroller")
    }

    override suspend fun awaitPage(): PageScroller.Page {
        val opaqueArea: Rect
        val result: PageScroller.Page
        // The first call scrolls to the top and returns the whole visible rect. Later calls scroll
        // one viewport height and return only the newly revealed strip.
        if (!firstRun) {
            // collect previous 'bottoms'
            val topsBefore = collect()
            // scroll to next visible rect
            scrollBy(visibleRect.height())
            // collect current 'bottoms'
            val topsAfter = collect()
            // compute actual offset between 'bottoms' before and 'bottoms' after
            val previousScrollY = computeOffsetScrolledY(topsBefore, topsAfter)
            logger.debug("scrolledBy: $previousScrollY")

            // Updated before the last-page check so that the check sees items that are now fully
            // visible.
            updateLastItemProcessed(topsAfter)

            // returns true when there is no previous items below the last processed item
            val isLastPage = !(lastProcessedIndex < firstItemIndex && previousScrollY > 0)

            // isLastPage holds once the final item is processed, or when the scroll moved 0 px or
            // less.
            opaqueArea = Rect(visibleRect)
            if (isLastPage) {
                // Only the bottom previousScrollY pixels are new: bottom 1000 with a 300 px scroll
                // gives top 700. The bottom is then capped at the lowest item bottom, and the top
                // is kept at or above the bottom.
                opaqueArea.top = opaqueArea.bottom - previousScrollY
                val modifiedPrevBottom = topsAfter
                    .filterKeys { it <= firstItemIndex }
                    .maxOfOrNull { it.value }
                    ?: opaqueArea.bottom
                opaqueArea.bottom = opaqueArea.bottom.coerceAtMost(modifiedPrevBottom)
                opaqueArea.top = opaqueArea.top.coerceAtMost(opaqueArea.bottom)
            }

            // progressCount is capped at the total, firstItemIndex + 1.
            result = PageScroller.Page(
                false,
                isLastPage,
                opaqueArea,
                lastProcessedIndex.coerceAtMost(firstItemIndex) + 1,
                firstItemIndex + 1
            )
        } else {
            firstRun = false
            scrollTo(0)
            updateLastItemProcessed(collect())
            result =
                PageScroller.Page(
                    true,
                    lastProcessedIndex >= firstItemIndex,
                    visibleRect,
                    lastProcessedIndex + 1,
                    firstItemIndex + 1
                )
        }
        logger.debug("returning: $result")
        return result
    }

    override fun startScrolling() {
        prepareScroll()
        logger.debug("start scrolling, scroll rect: $visibleRect")

        // The type of the last child, read once after prepareScroll, serves as the final item
        // index; it is 0 with no children.
        firstItemIndex = getFirstVisibleIndex()
        logger.debug("final item: $firstItemIndex")

        lastProcessedIndex = -1
        firstRun = true
    }

    /**
     * Children sharing a type keep the last bottom seen.
     */
    private fun collect(): Map<Int, Int> {
        return node.children
            .associate { it.type to it.bounds.bottom }
    }

    private fun getFirstVisibleIndex(): Int = node.children.lastOrNull()?.type ?: 0

    /**
     * Compute the actual offset between two item list bottoms
     *
     * @param beforeTops item list bottoms before scrolling
     * @param afterTops item list bottoms after scrolling
     * @return the amount scrolled since bottoms before, or if no intersection is detected, the visible rect's height
     */
    private fun computeOffsetScrolledY(
        beforeTops: Map<Int, Int>,
        afterTops: Map<Int, Int>
    ): Int {
        // Uses the first shared item: its bottom before minus its bottom after is the distance
        // moved, e.g. 900 - 600 = 300.
        val postIntersectionIndex =
            beforeTops.keys.intersect(afterTops.keys).firstOrNull()
        return if (postIntersectionIndex != null) {
            (beforeTops[postIntersectionIndex] ?: 0) -
                (afterTops[postIntersectionIndex] ?: 0)
        } else {
            visibleRect.height()
        }
    }

    private fun updateLastItemProcessed(afterBottoms: Map<Int, Int>) {
        // Takes the last item in map order whose bottom lies within the visible rect. The old
        // value stays if none does.
        afterBottoms
            .filterValues { it <= visibleRect.bottom }
            .keys
            .lastOrNull()
            ?.let {
                lastProcessedIndex = it
                logger.debug("last fully processed item: $lastProcessedIndex")
            }
    }
}
