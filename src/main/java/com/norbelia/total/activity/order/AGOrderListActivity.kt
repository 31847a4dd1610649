/*
 * Builds the order list screen: four tab titles are created in a fixed order, and each one is
 * paired with an OrderFragment made from its position. The titles and fragments then go to an
 * OrderFragmentAdapter on the ViewPager, and the TabLayout is linked to that pager. All of this is
 * done once from onCreate, after the binding is inflated.
 */
package com.norbelia.total.activity.order

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.adapter.fragment.OrderFragmentAdapter
import com.norbelia.total.databinding.ActivityListAgorderBinding
import com.norbelia.total.fragment.OrderFragment
import com.norbelia.total.utils.ToolbarUtils
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt generates Hilt_AGOrderListActivity as a subclass of AGBaseActivity, so this screen inherits
 * the base activity's behaviour.
 */
@AndroidEntryPoint(AGBaseActivity::class)
class AGOrderListActivity : Hilt_AGOrderListActivity() {

    private var tabs: MutableList<String> = ArrayList()
    private val tabFragmentList = ArrayList<OrderFragment>()
    lateinit var binding: ActivityListAgorderBinding

    override val edgeToEdgeFlexView: View
        get() = binding.clALA

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListAgorderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()
    }

    private fun initData() {
        ToolbarUtils.setToolbar(this, R.string.my_order, binding.agToolbar)

        tabs = arrayOf(
            resources.getString(R.string.all),
            resources.getString(com.norbelia.total.R.string.to_be_delivered),
            resources.getString(R.string.pending_receipt),
            resources.getString(R.string.completed)
        ).toMutableList()


        // The index given to OrderFragment.newInstance is the tab position, so reordering the
        // titles above also changes which fragment each title is paired with.
        tabs.forEachIndexed { index, title ->
            binding.tabLayout.addTab(binding.tabLayout.newTab().setText(title))
            tabFragmentList.add(OrderFragment.newInstance(index))
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the
        // other pages stay started.
        binding.viewPager.adapter = OrderFragmentAdapter(
            supportFragmentManager,
            BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
            tabs.toMutableList(),
            tabFragmentList
        )
        // Passing false as autoRefresh means the tabs are not rebuilt when the adapter reports a
        // data change.
        binding.tabLayout.setupWithViewPager(binding.viewPager, false)
    }
}
