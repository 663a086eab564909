/*
 * Compares two lists as sets, so order and duplicates are ignored: [1, 1, 2] equals [2, 1].
 */
package com.oblevex.justinmobile.obscured

object SetEqualityChecker {
    fun areUnorderedEqual(a: List<Any?>, b: List<Any?>) = a.toHashSet() == b.toHashSet()
}
