package com.solraren.android.core.utils

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup

/**
 * ViewFilter provides logic to determine which views should be skipped.
 *
 * Based on rules:
 * - Skip any view that has no width or no height
 * - Skip Facebook React Debug Overlay
 * - Never skip Jetpack Compose views otherwise
 * - Skip any Android ViewGroup that matches all of these:
 *   - Is visible
 *   - Has no background or a transparent background
 *   - Is a leaf node or has all children with no width or no height
 */
internal object ViewFilter {
    /**
     * Determines whether a view should be skipped or not.
     *
     * @param view The view to evaluate.
     * @param classNameResolver A function that resolves the class name of a view.
     * @return `true` if the view should be skipped, `false` otherwise.
     */
    fun shouldSkip(view: View, classNameResolver: (View) -> String = { aView -> aView.javaClass.name }): Boolean {
        // Exclude views with zero size (no width or height)
        if (view.width == 0 || view.height == 0) {
            // This check runs before the Compose check, so a zero-sized Compose view is still
            // skipped.
            return true
        }
        // Exclude Facebook React debug overlay directly or nested inside a ViewGroup
        if (isReactDebugOverlay(view, classNameResolver)) return true
        // Never skip Jetpack Compose views
        if (classNameResolver(view) == "androidx.compose.ui.platform.AndroidComposeView") return false
        // Exclude Android GROUP leaf node views
        val viewGroup = view as? ViewGroup
        // For a view that is not a ViewGroup this is null == 0, which is false, and the final
        // check returns false. Only visible ViewGroups are skipped, and only with a null
        // background or a ColorDrawable whose alpha byte (color ushr 24) is 0, e.g. 0x00FFFFFF.
        // They must also have no children or only zero-sized ones.
        val isLeaf = viewGroup?.childCount == 0
        // Exclude Android GROUP views where all of their children are leaf and have no width or no height
        val hasAllChildrenZeroSized = viewGroup?.childCount?.takeIf { it > 0 }?.let { allChildrenZeroSized(viewGroup) } == true
        // Only consider skipping if the view is a transparent container with no or all zero-sized children
        return viewGroup != null &&
            // Only visible views are skipped
            viewGroup.visibility == View.VISIBLE &&
            // If there is no background or background has an alpha of 0, view is transparent
            (viewGroup.background == null || (viewGroup.background is ColorDrawable && ((viewGroup.background as ColorDrawable).color ushr 24) == 0)) &&
            // Exclude both leaf views or views where all of their children are leaf
            (isLeaf || hasAllChildrenZeroSized)
    }

    /**
     * Checks if all children of a ViewGroup have zero width or height.
     */
    private fun allChildrenZeroSized(viewGroup: ViewGroup): Boolean {
        // With no children, all() would return true; the caller guards with childCount > 0 so that
        // case counts as a leaf instead.
        val children = (0 until viewGroup.childCount).map { viewGroup.getChildAt(it) }
        return children.all { child -> child.width == 0 || child.height == 0 }
    }

    /**
     * Detects if a view is the Facebook React debug overlay or contains it as its only child.
     */
    private fun isReactDebugOverlay(view: View, classNameResolver: (View) -> String): Boolean {
        val className = classNameResolver(view)
        if (className == "com.facebook.react.views.debuggingoverlay.DebuggingOverlay") return true
        // Only a ReactViewGroup with exactly one child is unwrapped, and only one level deep.
        if (view is ViewGroup && className == "com.facebook.react.views.view.ReactViewGroup" && view.childCount == 1) {
            val child = view.getChildAt(0)
            if (classNameResolver(child) == "com.facebook.react.views.debuggingoverlay.DebuggingOverlay") return true
        }
        return false
    }
}
