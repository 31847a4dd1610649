// Stand-in for the co.haive common extensions: updateElement replaces, in place, each element that matches predicate
// with what update returns for it.
package co.haive.lib.common.extension

fun <T> MutableList<T>.updateElement(predicate: (T) -> Boolean, update: (T) -> T) {
    for (i in indices) {
        val element = this[i]
        if (predicate(element)) this[i] = update(element)
    }
}
