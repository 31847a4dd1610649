/*
 * Shows a points history, one IntegralHistory per row: subject, app name, time, a signed and
 * colored amount, and the running total. setData replaces the list. A row click reports the
 * position and item through OnItemClickListener if one was set.
 */
package com.norbelia.total.adapter.rv

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.bean.IntegralHistory
import com.norbelia.total.databinding.ItemDetailIntegralBinding
import com.norbelia.total.viewholder.RVViewHolder

class IntegralDetailAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    private var mOnNoramLItemClickListener: OnItemClickListener? = null
    private var mDataList: ArrayList<IntegralHistory>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflate = ItemDetailIntegralBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val rootView = inflate.root
        return RVViewHolder(rootView)
    }

    /**
     * A null argument is ignored, so this method cannot clear a listener once one is set.
     */
    fun setOnItemClickListener(mOnNoramLItemClickListener: OnItemClickListener?) {
        if (null != mOnNoramLItemClickListener) {
            this.mOnNoramLItemClickListener = mOnNoramLItemClickListener
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bind = ItemDetailIntegralBinding.bind(holder.itemView)
        // Binding only happens after setData, because getItemCount reports 0 while the list is
        // null.
        val mIntegral = mDataList!![position]
        //设置积分描述主题
        bind.tvIOATitle.text = mIntegral.subject

        //设置来源
        bind.tvIOAAppName.text = mIntegral.app_name

        //设置时间
        bind.tvIDITime.text = mIntegral.created_time.toString()
        //如果是 operation:1  此积分是 增加积分
        // 2是 减去积分
        // 设置积分得失
        val color: Int
        // Codes 1 and 2 get their own colors; code 3 and any unknown code share color_666666.
        color = when (mIntegral.operation) {
            1 -> R.color.color_26a69a
            2 -> R.color.color_red
            3 -> R.color.color_666666
            else -> R.color.color_666666
        }
        val operationSign: String
        operationSign =
            when (mIntegral.operation) {
                1 -> "+"
                2 -> "-"
                else -> ""
            }
        bind.tvIDIIntegral.setTextColor(activity.resources.getColor(color))
        // With operation 2 and fraction 50 this shows "- 50". Codes without a sign leave the text
        // starting with a space, e.g. " 50".
        bind.tvIDIIntegral.text = "$operationSign ${mIntegral.fraction}"
        //设置剩余积分
        bind.tvIDITotalIntegral.text = mIntegral.total_fraction.toString()
        //操作事件
        holder.itemView.setOnClickListener { v ->
            mOnNoramLItemClickListener?.onClickItem(position, mIntegral)
        }
    }

    //点击事件接口
    interface OnItemClickListener {
        /**
         * item is declared nullable, but the click handler in onBindViewHolder passes the bound
         * row from a non-null list.
         */
        fun onClickItem(position: Int, item: IntegralHistory?)
    }

    fun setData(mNoteList: ArrayList<IntegralHistory>) {
        mDataList = mNoteList
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (mDataList == null) {
            0
        } else mDataList!!.size
    }
}
