/*
 * Serves prebuilt fragments to a pager: getCount and getItem read fragments, and getPageTitle
 * reads dataList at the same index, so dataList needs at least as many entries as fragments.
 */
package com.norbelia.total.adapter.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * status is handed unchanged to FragmentPagerAdapter as its behavior mode.
 */
class OrderFragmentAdapter(private val fragmentManager: FragmentManager, private val status: Int, private val dataList: List<CharSequence>, private val fragments: List<Fragment>) : FragmentPagerAdapter(fragmentManager, status) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence {
        return dataList[position]
    }
}
