/*
 * Bare RecyclerView holder that wraps an item view and adds no state of its own.
 */
package com.norbelia.total.viewholder

import android.view.View

class RVViewHolder(itemView: View) :
    androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView)
