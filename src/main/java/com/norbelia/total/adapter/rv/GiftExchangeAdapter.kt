/*
 * Lists Goods as gift cards with an image, a name, a computed price and a buy count. setData swaps
 * in the list and redraws. Each bind wires a click on the whole card to the listener with the row
 * index and the item.
 */
package com.norbelia.total.adapter.rv

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.bean.Goods
import com.norbelia.total.databinding.ItemGiftExchangeBinding
import com.norbelia.total.utils.GoodsUtils
import com.norbelia.total.viewholder.RVViewHolder
import com.bumptech.glide.Glide

class GiftExchangeAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: ((Int, Goods) -> Unit)? = null
    private var mDataList: ArrayList<Goods>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemGiftExchangeBinding.inflate(
            LayoutInflater.from(parent.context),parent,false
        )
        val rootView = binding.root
        return RVViewHolder(rootView)
    }

    fun setOnItemClickListener(listener: (Int, Goods) -> Unit){
        this.listener=listener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
         val bind = ItemGiftExchangeBinding.bind(holder.itemView)
        val mGoods = mDataList!![position]
        //父布局的点击跳转
        bind.parentView.setOnClickListener { listener!!.invoke(position, mGoods) }
        val publicity = mGoods.publicity_map
        if (null != publicity && publicity.isNotEmpty()) {
            // publicity_map may hold several image sources joined by "|", and only the first is
            // loaded; e.g. "a.png|b.png" loads "a.png".
            val split = publicity.split("|").toTypedArray()
            Glide.with(activity)
                    .load(split[0])
                    .placeholder(R.mipmap.ic_launcher)
                    .error(R.mipmap.ic_launcher)
                    .into(bind.ivIGE)
        } else {
            // Clearing cancels any pending Glide load into this recycled view, so an earlier row's
            // image cannot land after the placeholder is set.
            Glide.with(activity).clear(bind.ivIGE)
            bind.ivIGE.setImageResource(R.mipmap.ic_launcher)
        }
        //设置商品的名字
        bind.tvIGEName.text = mGoods.name
        //设置价格
        val price = GoodsUtils.getRealPrice(mGoods.lowest_price, mGoods)
        bind.tvIGEPrice.text = (price).toString()
        //设置购买数量
        bind.tvButCount.text = activity.resources.getString(R.string.buy_count) + mGoods.buy_count
    }

    fun setData(mNoteList: ArrayList<Goods>){
        mDataList = mNoteList
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (mDataList == null) {
            0
        } else mDataList!!.size
    }

}
