/*
 * Holds a string reference with integer x/y coordinates as value-equal data classes.
 */
package com.solraren.android.analytics.internal.model.data

internal data class Position(val id: Spec) {
    data class Spec(val ref: String, val densityCoordinates: Coordinates)

    data class Coordinates(val x: Int, val y: Int)
}
