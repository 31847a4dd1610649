/*
 * Lists saved Receipt addresses with edit, delete, copy and optional use actions. setData supplies
 * the rows, and setUseShow toggles the use button for all rows; each is followed by a full redraw.
 * Listeners get the row index and the receipt.
 */
package com.norbelia.total.adapter.rv

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.bean.Receipt
import com.norbelia.total.databinding.ItemReceiptBinding
import com.norbelia.total.utils.CopyTextUtils
import com.norbelia.total.viewholder.RVViewHolder
import com.hjq.toast.Toaster

class ReceiptAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mDataList: ArrayList<Receipt>? = null
    private var useListener :((position: Int, receipt: Receipt) -> Unit )? = null
    private var editListener :((position: Int, receipt: Receipt) -> Unit )? = null
    private var deleteListener : ((position: Int, receipt: Receipt) -> Unit )? = null
    /**
     * Off by default, so the use button stays invisible until setUseShow(true).
     */
    private var isShowUse = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemReceiptBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val rootView = binding.root
        return RVViewHolder(rootView)
    }

    fun setOnItemUseClickListener(listener: (position: Int, receipt: Receipt) -> Unit) {
        this.useListener = listener
    }

    fun setOnItemEditClickListener(listener: (position: Int, receipt: Receipt) -> Unit) {
        this.editListener = listener
    }

    fun setOnItemDeleteClickListener(listener: (position: Int, receipt: Receipt) -> Unit) {
        this.deleteListener = listener
    }


    fun setUseShow(useShow: Boolean){
        isShowUse = useShow
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bind = ItemReceiptBinding.bind(holder.itemView)
        val receipt = mDataList!![position]
        bind.tvChange.setOnClickListener { editListener?.invoke(position, receipt) }
        bind.ivDelete.setOnClickListener { deleteListener?.invoke(position, receipt) }
        bind.tvCopy.setOnClickListener { v: View? ->
            val s = receipt.name + " " + receipt.phone + " " + receipt.province_city_district + " " + receipt.address
            // The clipboard text joins name, phone, province_city_district and address with single
            // spaces, unlike the comma-joined text shown in the row.
            CopyTextUtils.copyTextToBoard(activity,s)
            Toaster.show(R.string.copy_success)
        }

        // Fields are joined with a bare comma, e.g. name and phone appear as "name,phone" with no
        // space.
        bind.tvNamePhone.text = receipt.name + "," + receipt.phone
        bind.tvAreaAddress.text = receipt.province_city_district + "," + receipt.address
        //设置是否默认的
        bind.cbDefaultAddress.visibility = if (receipt.check == 1) View.VISIBLE else View.GONE
        //点击使用的时候
        if (isShowUse) {
            // Re-attached on each bind so the click reports this row, not one that a recycled
            // holder showed before.
            bind.tvUse.visibility = View.VISIBLE
            bind.tvUse.setOnClickListener { v: View? -> useListener?.invoke(position, receipt) }
        } else {
            // INVISIBLE keeps the button's space in the layout. The listener is also cleared so a
            // holder that showed the button earlier holds no handler for an old row.
            bind.tvUse.visibility = View.INVISIBLE
            bind.tvUse.setOnClickListener(null)
        }
    }

    fun setData(mNoteList: ArrayList<Receipt>) {
        mDataList = mNoteList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (mDataList == null) {
            0
        } else mDataList!!.size
    }
}
