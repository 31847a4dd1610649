/*
 * Removes only the first element that matches the predicate, if there is one; later matches stay
 * in the list.
 */
package com.norbelia.total.ext

fun <T> MutableList<T>.removeSuper(function: (T) -> Boolean) {
    val iterator = iterator()
    var item: T? = null
    while (iterator.hasNext()) {
        val i = iterator.next()
        if (function(i)) {
            item = i
            break
        }
    }
    item?.let { remove(it) }
}
