/*
 * Shows Country entries in a RecyclerView, each row with its flag, translated name and dialing
 * code prefixed with "+". A tapped row is reported to the registered PickCountryCallback.
 * setSelectedCountries replaces the whole list and triggers a full rebind.
 */
package com.norbelia.total.country

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.norbelia.total.R

class AGCountryAdapter(
    ctx: Context
) : RecyclerView.Adapter<VH>() {

    private var callback: PickCountryCallback? = null
    /**
     * Holds the caller's list by reference, not a copy, so later changes the caller makes to it
     * appear at the next rebind.
     */
    private var selectedCountries = ArrayList<Country>()
    private var itemHeight = -1
    private val inflater: LayoutInflater = LayoutInflater.from(ctx)
    private val context: Context = ctx

    fun setSelectedCountries(selectedCountries: ArrayList<Country>) {
        this.selectedCountries = selectedCountries
        notifyDataSetChanged()
    }

    fun setCallback(callback: PickCountryCallback?) {
        this.callback = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val view = inflater.inflate(R.layout.item_country, parent, false)
        return VH(view)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val selectedCountry = selectedCountries[position]
        holder.ivFlag.setImageResource(selectedCountry.flag)
        holder.tvName.text = selectedCountry.translate
        holder.tvCode.text = "+" + selectedCountry.code
        // 设置了条目高度时调整条目高度
        if (itemHeight != -1) {
            val layoutParams = holder.itemView.layoutParams
            layoutParams.height = itemHeight
            holder.itemView.layoutParams = layoutParams
        }
        // Set again on every bind so a recycled holder reports the country now at its position.
        // With no callback set, a tap does nothing.
        holder.itemView.setOnClickListener { callback?.onPick(selectedCountry) }
    }

    override fun getItemCount(): Int {
        return selectedCountries.size
    }

}
