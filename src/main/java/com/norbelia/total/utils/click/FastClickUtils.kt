/*
 * Throttles clicks with one shared timestamp: a click counts only if more milliseconds than the
 * gap (500 by default) have passed since the last accepted click.
 */
package com.norbelia.total.utils.click

object FastClickUtils {
    private var sLastClickTime: Long = 0

    fun validClick(): Boolean {
        val time = System.currentTimeMillis()
        if (time - sLastClickTime > 500) {
            sLastClickTime = time
            return true
        }
        return false
    }

    /**
     * Shares sLastClickTime with the default overload, so a click 300 ms after an accepted one
     * fails validClick() but passes validClick(200).
     */
    fun validClick(time: Long): Boolean {
        val now = System.currentTimeMillis()
        if (now - sLastClickTime > time) {
            sLastClickTime = now
            return true
        }
        return false
    }
}
