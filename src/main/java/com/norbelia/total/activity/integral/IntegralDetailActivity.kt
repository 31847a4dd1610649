/*
 * Shows a paged list of points history entries, but only after a login step succeeds. onCreate
 * inflates the layout and starts login. The login callback's success path builds the adapter and
 * wires the pull-to-refresh layout, whose refresh and load-more listeners both go through
 * loadData. loadData keeps a page counter and an accumulated list, resets both on refresh and
 * grows them on each non-empty page. A failed login shows a toast and closes the activity.
 */
package com.norbelia.total.activity.integral

import android.os.Bundle
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.adapter.rv.IntegralDetailAdapter
import com.norbelia.total.bean.IntegralHistory
import com.norbelia.total.bean.LoginCallback
import com.norbelia.total.databinding.ActivityToolbarRefreshRecyclerviewBinding
import com.norbelia.total.utils.AGLoginMigrationHelper
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class IntegralDetailActivity : Hilt_IntegralDetailActivity() {

    private lateinit var binding: ActivityToolbarRefreshRecyclerviewBinding

    /**
     * Reads binding, so it throws if accessed before onCreate assigns binding.
     */
    override val edgeToEdgeFlexView: View? get() = binding.atrcLl

    /**
     * Next page to request. It is reset to 1 on refresh and advanced only when a page returns
     * items, so an empty or failed page is requested again on the next load-more.
     */
    private var mPage = 1
    lateinit var adapter: IntegralDetailAdapter
    /**
     * Every entry loaded so far; the adapter is always handed this whole list, not just the newest
     * page.
     */
    private val mDataList = ArrayList<IntegralHistory>()

    val agIntegralViewModel: AGIntegralViewModel by viewModels()

    /**
     * Built when the activity is constructed; success calls initData, so the list UI is set up
     * only after login.
     */
    private val loginCallback: LoginCallback = AGLoginMigrationHelper.createLoginCallback(
        activity = this,
        onSuccess = { initData() },
        onFailure = {
            Toaster.show(R.string.login_cancel)
            finish()
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityToolbarRefreshRecyclerviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ToolbarUtils.setToolbar(this, R.string.points_details, binding.agToolbar.agToolbar)

        AGLoginMigrationHelper.login(
            activity = this,
            onSuccess = loginCallback::onSuccess,
            onFailure = loginCallback::onFailure
        )
    }

    private fun initData() {
        // adapter is lateinit and assigned only here, so initAdapter and loadData rely on login
        // having succeeded first.
        adapter = IntegralDetailAdapter(this)
        binding.mAIDRv.layoutManager = LinearLayoutManager(this)
        binding.mAIDRv.adapter = adapter

        initAdapter()
        initRefresh()
    }

    private fun initAdapter() {
        adapter.setOnItemClickListener(object : IntegralDetailAdapter.OnItemClickListener {
            override fun onClickItem(pos: Int, item: IntegralHistory?) {
            }
        })
    }

    private fun initRefresh() {
        binding.mAIDRefreshLayout.autoRefreshAnimationOnly()
        binding.mAIDRefreshLayout.setEnableLoadMore(true)
        binding.mAIDRefreshLayout.setOnLoadMoreListener {
            loadData(false, false)
        }
        binding.mAIDRefreshLayout.setOnRefreshListener {
            loadData(true, true)
        }
        // The first load is started directly here, not through the refresh listener.
        loadData(isReset = true, refresh = true)
    }

    private fun loadData(isReset: Boolean, refresh: Boolean) {
        // Clearing before the request means a refresh that returns nothing leaves the list empty
        // and shows the empty state.
        if (isReset) {
            mPage = 1
            mDataList.clear()
        }
        showLoading()

        agIntegralViewModel.getIntegralHistoryList(mPage, onSuccess = {
            dismissLoading()
            if (it.isNullOrEmpty()) {
                if (refresh) {
                    binding.mAIDRefreshLayout.finishRefresh(false)
                } else {
                    binding.mAIDRefreshLayout.finishLoadMoreWithNoMoreData()
                }
                // For example, an empty page 1 shows the empty-state view, while an empty page 3
                // after two loaded pages only shows the no-more-data toast.
                if (mDataList.isEmpty()) {
                    binding.emptyStateSample.show(
                        android.R.anim.slide_in_left,
                        OvershootInterpolator()
                    )
                } else {
                    Toaster.show(R.string.mo_more_data)
                }

                adapter.setData(mDataList)

            } else {
                mDataList.addAll(it)
                // For example, after page 1 returns items, mPage becomes 2, so the next load-more
                // asks for page 2.
                mPage++
                adapter.setData(mDataList)
                binding.emptyStateSample.visibility = View.GONE
                if (refresh) {
                    binding.mAIDRefreshLayout.finishRefresh()
                } else {
                    binding.mAIDRefreshLayout.finishLoadMore()
                }
            }

        }, onError = {
            dismissLoading()
            if (refresh) {
                binding.mAIDRefreshLayout.finishRefresh(false)
            } else {
                // A failed load-more is closed as unsuccessful, so it can be tried again.
                binding.mAIDRefreshLayout.finishLoadMore(false)
            }

            Toaster.show(it)
        })

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
