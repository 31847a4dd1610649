/*
 * Loads a drawable resource and tints it with a colour resource, returning null when no drawable
 * is loaded.
 */
package com.norbelia.total.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

object SVGUtils {
    fun setSVGColor(context: Context, icon: Int, color: Int): Drawable? {

        val drawable = ContextCompat.getDrawable(context, icon)
        drawable?.let {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            it.mutate()
            DrawableCompat.setTint(it, ContextCompat.getColor(context, color))
        }
        return drawable
    }
}
