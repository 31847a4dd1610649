/*
 * Renders GoodsOrder rows with an icon, names, points and a count, and shows action buttons
 * according to order status. Four optional listeners receive the row index and order for buy
 * again, view logistics, confirm receipt and card taps. An unset listener makes that tap do
 * nothing. setData replaces the list and redraws every row.
 */
package com.norbelia.total.adapter.rv

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.databinding.ItemOrderBinding
import com.norbelia.total.utils.LL
import com.norbelia.total.viewholder.RVViewHolder
import com.bumptech.glide.Glide

class OrderAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val TAG = "OrderAdapter"
    private var mDataList: ArrayList<GoodsOrder>? = null
    private var butAgainListener: ((Int, GoodsOrder) -> Unit)? = null
    private var confirmReceiptListener: ((Int, GoodsOrder) -> Unit)? = null
    private var viewLogisticsListener: ((Int, GoodsOrder) -> Unit)? = null
    private var orderListener: ((Int, GoodsOrder) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemOrderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val rootView = binding.root
        return RVViewHolder(rootView)
    }

    fun setOnItemBuyAgainClickListener(listener: (Int, GoodsOrder) -> Unit){
        butAgainListener = listener
    }

    fun setOnItemConfirmReceiptClickListener(listener: (Int, GoodsOrder) -> Unit){
        confirmReceiptListener = listener
    }

    fun setOnItemViewLogisticsClickListener(listener: (Int, GoodsOrder) -> Unit){
        viewLogisticsListener = listener
    }

    fun setOnItemOrderClickListener(listener: (Int, GoodsOrder) -> Unit){
        orderListener = listener
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bind = ItemOrderBinding.bind(holder.itemView)
        val goodsOrder = mDataList!![position]

        // Listeners are re-attached on every bind, because a recycled holder would otherwise
        // report the previous row's position and order.
        bind.tvBuyAgain.setOnClickListener { butAgainListener?.invoke(position, goodsOrder);  }
        bind.tvViewLogistics.setOnClickListener { viewLogisticsListener?.invoke(position, goodsOrder); }
        bind.tvReceiptGoods.setOnClickListener { confirmReceiptListener?.invoke(position, goodsOrder); }
        // A tap anywhere on the card goes to orderListener, separately from the three button
        // listeners.
        bind.cardView.setOnClickListener {  orderListener?.invoke(position, goodsOrder)}

        // Status 1 hides both the logistics and receipt buttons, 2 shows both, and 3 shows only
        // logistics. Each branch sets both visibilities explicitly because holders are reused.
        when (goodsOrder.status) {
            1 -> {
                //待发货
                bind.tvViewLogistics.visibility = View.GONE
                bind.tvReceiptGoods.visibility = View.GONE
                bind.tvStatus.text = activity.resources.getString(R.string.to_be_delivered)
            }
            2 -> {
                //待收货
                bind.tvViewLogistics.visibility = View.VISIBLE
                bind.tvReceiptGoods.visibility = View.VISIBLE
                bind.tvStatus.text = activity.resources.getString(R.string.pending_receipt)
            }
            3 -> {
                //完成的时候
                bind.tvViewLogistics.visibility = View.VISIBLE
                bind.tvReceiptGoods.visibility = View.GONE
                bind.tvStatus.text = activity.resources.getString(R.string.completed)
            }
        }

        // goods_icon_key is passed to Glide as is; if it cannot be loaded, the launcher icon
        // appears instead.
        val icon = goodsOrder.goods_icon_key
        Glide.with(activity)
                .load(icon)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(bind.icon)
        LL.e(TAG, " orders.deal_integral:" + goodsOrder.goods_icon_key + " ")
        bind.tvName.text = goodsOrder.name
        bind.tvSubName.text = goodsOrder.sub_name
        // Built as the integral_ string, a space, then deal_integral; e.g. deal_integral 300
        // yields the resource text followed by " 300".
        bind.tvIntegralTop.text = activity.resources.getString(R.string.integral_) + " " + goodsOrder.deal_integral
        // A count of 2 shows as "x 2".
        bind.tvCount.text = "x " + goodsOrder.count

    }


    fun setData(mNoteList: ArrayList<GoodsOrder>) {
        mDataList = mNoteList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list yields 0 rows, so the !! in onBindViewHolder is reached only after setData.
        return if (mDataList == null) {
            0
        } else mDataList!!.size
    }
}
