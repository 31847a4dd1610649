/*
 * Binds a list of AdminParams items into RecyclerView rows. Each row shows a logo loaded with
 * Glide, a name, a description, an optional size, and a download button whose state MarketUtils
 * sets. Items are added through addData and removed through clear, and both redraw the whole list.
 * Taps on a row and on its button go to a single OnItemClickListener, along with the adapter
 * position and the item.
 */
package com.norbelia.total.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.databinding.AgItemOtherAppBinding
import com.norbelia.total.utils.MarketUtils
import com.norbelia.total.view.round.RoundTextView
import com.bumptech.glide.Glide
import java.math.BigDecimal
import java.math.RoundingMode

class MarketAdapter(private val activity: AGBaseActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object

    private var mOnNoramLItemClickListener: OnItemClickListener? = null
    /**
     * Typed Any, but every bind and click casts entries to AdminParams, so adding anything else
     * throws ClassCastException.
     */
    private val mDataList = arrayListOf<Any>()
    /**
     * Returns the list object itself, so a caller that changes it must call a notify method on the
     * adapter.
     */
    fun getMDataList(): ArrayList<Any> {
        return mDataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NormalViewHolder {
        val binding = AgItemOtherAppBinding
            .inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return NormalViewHolder(binding)
    }

    /**
     * A null argument is ignored, so this method cannot remove a listener once one is installed.
     */
    fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
        if (itemClickListener != null) {
            mOnNoramLItemClickListener = itemClickListener
        }
    }

    // Rounds to two decimal places, half up
    fun format1(value: Double): String {
        // BigDecimal(double) keeps the double's exact binary value, so 2.675, stored slightly
        // below 2.675, rounds to 2.67 rather than 2.68.
        val bd = BigDecimal(value)
        return bd.setScale(2, RoundingMode.HALF_UP).toString()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is NormalViewHolder) {

            val adminParams = mDataList[position] as AdminParams

            val drawableRequestBuilder = Glide
                .with(activity)
                .load(adminParams.logo_url)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)

            drawableRequestBuilder.into(holder.ivLogo)
            val appName = adminParams.name
            holder.tvTitle.text = appName
            holder.tvDesc.text = adminParams.app_desc

            if (adminParams.apk_file_size > 0) {
                holder.tvSize.visibility = View.VISIBLE
            } else {
                holder.tvSize.visibility = View.GONE
            }

            if (holder.tvSize.visibility == View.VISIBLE) {
                try {
                    // Divides the size by 1024 and shows it with two decimals and an M suffix, so
                    // 1536 gives "1.50 M". If formatting throws, the catch leaves whatever text
                    // the recycled row already had.
                    val str = "" + adminParams.apk_file_size.toDouble() / 1024
                    holder.tvSize.text = (format1(str.toDouble())) + " M"
                } catch (e: Exception) {
                }
            }

            MarketUtils.setStatusBySimple(holder.downBtn, activity, adminParams)

        }
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun clear() {
        mDataList.clear()
        notifyDataSetChanged()
    }

    fun addData(arrayList: ArrayList<Any>) {
        mDataList.addAll(arrayList)
        notifyDataSetChanged()
    }

    inner class NormalViewHolder(private val binding: AgItemOtherAppBinding) :
        RecyclerView.ViewHolder(binding.root) {

        val ivLogo: ImageView = binding.ivIOALogo
        val tvTitle: TextView = binding.tvIOATitle
        val tvDesc: TextView = binding.tvIODesc
        val tvSize: TextView = binding.tvSize
        val downBtn: RoundTextView = binding.downBtn

        /**
         * Listeners are set once per holder and read position and mDataList at click time, so they
         * follow later rebinds. With no listener set, clicks do nothing.
         */
        init {
            itemView.setOnClickListener(View.OnClickListener {
                if (mOnNoramLItemClickListener != null) {
                    mOnNoramLItemClickListener!!.onClickItem(
                        position,
                        mDataList[position] as AdminParams
                    )
                }
            })
            downBtn.setOnClickListener(View.OnClickListener {
                if (mOnNoramLItemClickListener != null)
                    mOnNoramLItemClickListener!!.onClickDownBtn(
                        position,
                        mDataList[position] as AdminParams,
                        downBtn
                    )
            })
        }

    }

    /**
     * Both callbacks receive the holder's position at the moment of the click and the matching
     * item cast from mDataList.
     */
    interface OnItemClickListener {
        fun onClickItem(position: Int, adminParams: AdminParams)
        fun onClickDownBtn(position: Int, adminParams: AdminParams, downBtn: RoundTextView)
    }

}
