package com.solraren.android.core.communication.analytics

internal object DirectionNames {
    fun getDirectionName(direction: Int): String = when (direction) {
        1 -> "Up"
        2 -> "Down"
        3 -> "Left"
        4 -> "Right"
        else -> "Complex"
    }

    fun getLastPathSegment(path: String): String {
        // Extract the last segment of the path (">" is used as separator).
        val pathSegmentStartIndex = path.lastIndexOf(">")
        // With no ">" lastIndexOf gives -1 and the whole path is returned; "a>b" gives "b".
        return path.substring(pathSegmentStartIndex + 1)
    }
}
