/*
 * Caches one list row's three views, found once at creation so each rebind reuses them without
 * searching the view tree again.
 */
package com.norbelia.total.country

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R

/** Row of item_country: flag, name and dialing code. */
class VH(view: View) : RecyclerView.ViewHolder(view) {
    val ivFlag: ImageView = view.findViewById(R.id.iv_flag)
    val tvName: TextView = view.findViewById(R.id.tv_name)
    val tvCode: TextView = view.findViewById(R.id.tv_code)
}
