/*
 * Shows goods in a two-column staggered grid, loaded page by page through
 * AGGoodsViewModel.getAllGoods and driven by the refresh layout's pull-to-refresh and load-more
 * listeners. mDataList collects every page fetched so far, and mPage is the next page to ask for.
 * A refresh resets both, while load-more appends to them. Tapping a goods item opens
 * GoodsDetailActivity, the suggestion button asks for login before opening NewGiftSuggestActivity,
 * and the toolbar item opens the integral page.
 */
package com.norbelia.total.activity.goods

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.activity.viewModels
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.adapter.rv.GiftExchangeAdapter
import com.norbelia.total.bean.Goods
import com.norbelia.total.databinding.ActivityExchangeGiftsBinding
import com.norbelia.total.utils.AGLoginMigrationHelper
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGGoodsViewModel
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint

/**
 * 礼品交换
 */
@AndroidEntryPoint(AGBaseActivity::class)
class GiftExchangeActivity : Hilt_GiftExchangeActivity() {

    lateinit var adapter: GiftExchangeAdapter
    private lateinit var binding: ActivityExchangeGiftsBinding

    /**
     * The same list object is handed to the adapter on every update, so it always holds all pages
     * shown.
     */
    private val mDataList = ArrayList<Goods>()
    /**
     * Advanced only after a non-empty page arrives, so an empty or failed page is requested again
     * on the next load-more.
     */
    private var mPage = 1


    /**
     * Built once per activity; initData passes its onSuccess and onFailure by reference to each
     * login attempt.
     */
    private val loginCallback = AGLoginMigrationHelper.createLoginCallback(
        activity = this,
        onSuccess = {
            startActivity(Intent(this, NewGiftSuggestActivity::class.java))
        },
        onFailure = {
            Toaster.show(R.string.login_cancel)
        }
    )

    val agGoodsViewModel by viewModels<AGGoodsViewModel>()

    /**
     * Reads the lateinit binding, so it must not be accessed before onCreate inflates it.
     */
    override val edgeToEdgeFlexView: View
        get() = binding.llAEG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExchangeGiftsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ToolbarUtils.setToolbar(this, R.string.exchange_gifts, binding.tbAID)
        // Runs after setContentView because every view it wires comes from binding.
        initData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_toolbar_exchange_goods, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returns true only for the exchange-goods item; any other item falls through to the
     * superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuExchangeGoods) {
            AGSettingPageUtils.openIntegral(this)
        } else {
            return super.onOptionsItemSelected(item)
        }
        return true
    }

    private fun initData() {
        adapter = GiftExchangeAdapter(this)
        binding.mAIDRv.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        binding.mAIDRv.adapter = adapter
        binding.tvNewGiftSuggestion.setOnClickListener {
            AGLoginMigrationHelper.login(
                activity = this,
                onSuccess = loginCallback::onSuccess,
                onFailure = loginCallback::onFailure
            )
        }
        initAdapter()
        initRefresh()
    }


    private fun initAdapter() {
        adapter.setOnItemClickListener { _, goods: Goods ->
            val intent = Intent(this, GoodsDetailActivity::class.java)
            // Sends the tapped Goods under the key "data" in the Intent.
            intent.putExtra("data", goods)
            startActivity(intent)
        }
    }

    private fun initRefresh() {
        // 刷新请求数据
        binding.mAIDRefreshLayout.autoRefreshAnimationOnly()
        // 允许上拉加载
        binding.mAIDRefreshLayout.setEnableLoadMore(true)

        // 上拉加载监听器
        binding.mAIDRefreshLayout.setOnLoadMoreListener { loadData(reset = false, refresh = false) }
        // autoRefreshAnimationOnly() does not fire the refresh listener, so the first page is requested
        // directly below.
        binding.mAIDRefreshLayout.setOnRefreshListener { loadData(reset = true, refresh = true) }
        // 自动刷新,等效于手动请求
        loadData(reset = true, refresh = true)
    }

    /**
     * reset clears the page counter and list before the request, and refresh picks which indicator
     * to close. Example: after two pages mPage is 3; pull-to-refresh sets it to 1, empties the
     * list and requests page 1.
     */
    private fun loadData(reset: Boolean, refresh: Boolean) {
        if (reset) {
            mPage = 1
            mDataList.clear()
        }
        // Each callback below calls dismissLoading, so the spinner closes on success and on
        // failure.
        showLoading()
        agGoodsViewModel.getAllGoods(
            mPage, onSuccess = { data ->
                dismissLoading()
                if (data.isEmpty()) {
                    // An empty refresh closes as unsuccessful; an empty load-more marks no more
                    // data, which stops further load-more.
                    if (refresh) {
                        binding.mAIDRefreshLayout.finishRefresh(false)
                    } else {
                        binding.mAIDRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // The empty-state view appears only when nothing has been loaded at all;
                    // otherwise a toast reports no more data.
                    if (mDataList.isEmpty()) {
                        binding.emptyStateSample.show(
                            android.R.anim.slide_in_left, OvershootInterpolator()
                        )
                    } else {
                        Toaster.show(R.string.mo_more_data)
                    }
                    adapter.setData(mDataList)
                } else {
                    mDataList.addAll(data)
                    mPage++
                    adapter.setData(mDataList)
                    binding.emptyStateSample.visibility = View.GONE
                    if (refresh) {
                        binding.mAIDRefreshLayout.finishRefresh()
                    } else {
                        binding.mAIDRefreshLayout.finishLoadMore()
                    }
                }
            }
        ) {
            // Failure callback, passed as the trailing lambda; its argument is shown as a toast.
            dismissLoading()
            // A failed load-more is closed as unsuccessful, so it can be tried again.
            if (refresh) {
                binding.mAIDRefreshLayout.finishRefresh(false)
            } else {
                binding.mAIDRefreshLayout.finishLoadMore(false)
            }
            Toaster.show(it)
        }
    }

    override fun onDestroy() {
        // Only calls the superclass; there is nothing extra to release here.
        super.onDestroy()
    }

}
