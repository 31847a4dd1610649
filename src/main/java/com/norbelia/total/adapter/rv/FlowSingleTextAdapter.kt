/*
 * Shows SubGoods names as checkable tabs with one selection at a time. setData replaces the list
 * and redraws. A click on an in-stock tab stores its index in position, calls the listener, then
 * rebinds every row so only the matching tab stays checked. Tabs with stock == 0 show a toast on
 * click instead, and they get a greyed look.
 */
package com.norbelia.total.adapter.rv

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.bean.SubGoods
import com.norbelia.total.databinding.ItemSingleTextBinding
import com.norbelia.total.utils.LL
import com.norbelia.total.viewholder.RVViewHolder
import com.hjq.toast.Toaster

class FlowSingleTextAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val TAG = "FlowSingleTextAdapter"
    private var listener: ((Int, SubGoods) -> Unit)? = null
    private var mDataList: List<SubGoods>? = null
    /**
     * Index of the checked tab; -1 means no row matches it until the first valid click.
     */
    private var position = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemSingleTextBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        val itemView: View = binding.root
        return RVViewHolder(itemView)
    }


    fun setOnItemClickListener(listener: (Int, SubGoods) -> Unit) {
        this.listener= listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bind = ItemSingleTextBinding.bind(holder.itemView)
        // getItemCount returns 0 while mDataList is null, so binding only runs after setData.
        val subGoods = mDataList!![position]
        bind.itemtab.text = subGoods.name
        bind.itemtab.setOnClickListener {
            if (subGoods.stock == 0){
                Toaster.show(activity.getString(R.string.inventory_shortage))
                return@setOnClickListener
            }
            // This is set before notifyDataSetChanged so the full rebind checks only this row;
            // e.g. clicking index 2 unchecks the tab at index 0.
            this@FlowSingleTextAdapter.position = position
            listener?.invoke(position, subGoods)
            this@FlowSingleTextAdapter.notifyDataSetChanged()
        }
        // This is recomputed on every bind so a recycled holder never keeps another row's checked
        // state.
        bind.itemtab.isChecked =  position == this@FlowSingleTextAdapter.position
        if (subGoods.stock == 0){
            bind.itemtab.setTextColor(activity.resources.getColor(R.color.color_d5d5d5))
            bind.itemtab.background = activity.resources.getDrawable(R.drawable.shape_radius_5_color_f9f8f9)
        } else {
            // A recycled holder may have shown an out-of-stock item: restore the layout's look.
            bind.itemtab.setTextColor(activity.resources.getColor(R.color.color_333333))
            bind.itemtab.background = null
        }

        LL.e(TAG," bind.itemtab.isEnabled: ${bind.itemtab.isEnabled},position:$position")
    }




    fun setData(mNoteList: List<SubGoods>) {
        mDataList = mNoteList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (mDataList == null) {
            0
        } else mDataList!!.size
    }

}
