/*
 * Feeds a ViewPager one page per "|"-separated entry of a goods list's publicity map, each page
 * showing an optional image, an optional name tag and a position counter. setData rebuilds the
 * page list and then notifies the pager. instantiateItem inflates a page and attaches it, and
 * destroyItem detaches it.
 */
package com.norbelia.total.adapter.vp

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.norbelia.total.R
import com.norbelia.total.bean.GoodsImageAndName
import com.norbelia.total.bean.GoodsList
import com.norbelia.total.databinding.ItemGoodsDetailBinding
import com.bumptech.glide.Glide

class GoodsDetailAdapter(private val activity: Activity) : PagerAdapter() {

    private var mData: GoodsList? = null
    /**
     * Page models in pager order. getCount and instantiateItem both read this list, so it should
     * change only inside setData, ahead of notifyDataSetChanged.
     */
    private val currentNeedData = mutableListOf<GoodsImageAndName>()
    private val TAG = "GoodsDetailAdapter"

    override fun getCount(): Int {
        return currentNeedData?.size ?: 0
    }

    fun setData(data: GoodsList?) {
        this.mData = data
        currentNeedData.clear()
        // Holds (target page, sub index) pairs so that names are assigned only after every page
        // exists; e.g. sub[2] with publicity_map_index 0 gives (0, 2).
        val indexList = mutableListOf<Pair<Int, Int>>()
        data?.main?.publicity_map?.split("|")?.forEachIndexed { index, s ->
            val publicityIndex = data.sub?.getOrNull(index)?.publicity_map_index ?: -1
            // Sub goods with no index, or a negative one, name no page.
            if (publicityIndex >= 0) {
                indexList.add(publicityIndex to index)
            }
            // one page per map entry; names are filled in from the sub goods below
            currentNeedData.add(GoodsImageAndName("", s.ifEmpty { "" }))
        }
        // E.g. map "a|b" and sub[1] with index 0 give page 0 the name of sub[1].
        indexList.forEach { (i, subIndex) ->
            currentNeedData[i].name = data?.sub?.getOrNull(subIndex)?.name ?: ""
        }
        // Without this call the pager keeps its old count and pages.
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val cbinding = ItemGoodsDetailBinding.inflate(LayoutInflater.from(container.context))
        val binding = com.norbelia.total.databinding.ItemGoodsDetailBinding.bind(cbinding.root)
        val imageAndName = currentNeedData[position]
        // A null or empty URL leaves the layout's default image, and Glide shows the launcher icon
        // while loading or on error.
        if (!imageAndName.imageUrl.isNullOrEmpty()) {
            Glide.with(activity)
                .load(imageAndName.imageUrl)
                .placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(binding.ivIGD)
        }

        // A page with no name hides the tag with GONE, so the tag takes no space.
        if (!imageAndName.name.isNullOrEmpty()) {
            binding.tvIGDTAG.visibility = View.VISIBLE
            binding.tvIGDTAG.text = "${imageAndName.name}"
        } else {
            binding.tvIGDTAG.visibility = View.GONE
        }

        // 1-based counter, e.g. position 0 of 3 pages shows "1/3".
        binding.tvIGDNumber.text = "${position + 1}/${currentNeedData.size}"
        // The attached root is returned as the page key, and isViewFromObject matches pages to
        // views by identity.
        container.addView(cbinding.root)
        return cbinding.root
    }

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
