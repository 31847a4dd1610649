/*
 * Row holder whose whole item view is a TextView, cast once and kept for binding.
 */
package com.norbelia.total.country

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class LetterHolder(
    view: View?
) : RecyclerView.ViewHolder(view!!) {

    val textView: TextView = view as TextView

}
