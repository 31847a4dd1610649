/*
 * Shows a searchable, paged list of other apps with pull-to-refresh, load-more and per-item market
 * or launch actions. Refresh, load-more and search all go through loadData, which asks the view
 * model for one page using the current name and mPage. Each page comes back through
 * viewModel.listData, whose observer appends rows and advances mPage. That observer is attached
 * only after the installed-apps permission is fully granted, so without it no results are ever
 * shown. The adapter must exist before initAdapter, initRefresh or any loadData call, which is why
 * initData creates it first.
 */
package com.norbelia.total.activity

import android.os.Bundle
import com.norbelia.total.activity.base.AGBaseBindingActivity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbelia.total.AnGuo
import com.norbelia.total.R
import com.norbelia.total.adapter.MarketAdapter
import com.norbelia.total.bean.AdminParams
import com.norbelia.total.databinding.ActivityMarketOtherAppBinding
import com.norbelia.total.dialog.AGDialogPack
import com.norbelia.total.interceptor.XXPermissionInterceptor
import com.norbelia.total.utils.AGSettingPageUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.MarketUtils
import com.norbelia.total.utils.PackageUtils
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.view.round.RoundTextView
import com.norbelia.total.viewmodel.AGAppMarketViewModel
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseBindingActivity::class)
class AGMarketActivity : Hilt_AGMarketActivity<ActivityMarketOtherAppBinding>(ActivityMarketOtherAppBinding::inflate) {
    private val TAG = "MainActivity"
    private val REQUEST_SD_PERMISSION = 1001
    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh, and is incremented only when
     * a non-empty page arrives. After pages 1 and 2 have loaded it is 3, while an empty reply
     * leaves it unchanged.
     */
    private var mPage = 1
    /**
     * Search text sent with every request; it is empty when no search is active and after the
     * search view closes.
     */
    var name = ""
    val viewModel: AGAppMarketViewModel by viewModels()

    /**
     * Created in initData; initAdapter and loadData dereference it, so both must run after that
     * point.
     */
    lateinit var myadapter: MarketAdapter

    override val edgeToEdgeFlexView: View get() {
        return mBinding.llAMOA
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(mBinding.root)
        initView()
        initData()
    }

    private fun initView() {
        ToolbarUtils.setToolbar(this, mBinding.toolbar.agToolbar, true)
    }

    private fun initData() {
        // Must be created before initAdapter and initRefresh below, because loadData clears this
        // adapter.
        myadapter = MarketAdapter(this)
        mBinding.rvOtherApp.layoutManager = LinearLayoutManager(this)
        mBinding.rvOtherApp.adapter = myadapter

        mBinding.tvNoContent.setOnClickListener {
            AGDialogPack.showYesDialog(
                this,
                R.drawable.icon_what,
                getString(R.string.click_no_content),
                getString(R.string.ag_no_content)
            )
        }
        initAdapter()
        initRefresh()

        // The observer is registered only when every requested permission is granted (all ==
        // true); partial or denied grants fall to the else branch.
        XXPermissions.with(this)
            .permission("com.android.permission.GET_INSTALLED_APPS")
            .interceptor(XXPermissionInterceptor(getString(R.string.app_update_title), getString(R.string.app_update_title)))
            .request(OnPermissionCallback { permissions, all ->
                if (all) {
                    viewModel.listData.observe(this) { data ->
                        LL.e(TAG, "dataw " + data.size)
                        // An empty page ends paging: load-more switches to its no-more-data state
                        // and any running refresh indicator is stopped.
                        if (data.isEmpty()) {
                            Toaster.show(getString(R.string.mo_more_data))
                            mBinding.mRefreshLayout.finishLoadMoreWithNoMoreData()
                            mBinding.mRefreshLayout.finishRefresh()
                            mBinding.mRefreshLayout.finishLoadMore(false)
                        } else {
                            // Advanced before appending so the next load-more requests the
                            // following page.
                            mPage++
                            myadapter.addData(ArrayList(data))
                            mBinding.mRefreshLayout.finishRefresh()
                            mBinding.mRefreshLayout.finishLoadMore(true)
                        }

                    }
                } else {
                    // On denial only the refresh indicator is stopped; with no observer attached,
                    // later results are not displayed.
                    Toaster.show(getString(R.string.ag_permission_get_installed_apps))
                    mBinding.mRefreshLayout.finishRefresh()
                }
            })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Both submit and every text change reset to page 1 with the new text. Returning false
        // leaves the default SearchView handling in place.
        val queryListener: SearchView.OnQueryTextListener = object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(newText: String): Boolean {
                LL.e(TAG, "onQueryTextSubmit: $newText")
                name = newText
                loadData(true)
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                LL.e(TAG, "onQueryTextChange: $newText")
                name = newText
                loadData(true)
                return false
            }
        }
        // Closing the search clears the filter and reloads from page 1; returning false does not
        // override the default close behaviour.
        val listener = SearchView.OnCloseListener {
            name = ""
            loadData(true)
            false
        }
        AnGuo.onCreateOptionsMenu(this, menu, false, false, true, false, false, resources.getString(R.string.search_app_name), queryListener, listener)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        AnGuo.onOptionsItemSelected(item, this)
        return super.onOptionsItemSelected(item)
    }

    private fun initRefresh() {
        mBinding.mRefreshLayout.autoRefresh()
        mBinding.mRefreshLayout.setEnableLoadMore(true)
        // Load-more keeps mPage and the existing rows, while refresh resets both.
        mBinding.mRefreshLayout.setOnLoadMoreListener { loadData(false) }
        mBinding.mRefreshLayout.setOnRefreshListener { loadData(true) }
    }

    private fun initAdapter() {
        myadapter.setOnItemClickListener(object : MarketAdapter.OnItemClickListener {
            override fun onClickItem(position: Int, item: AdminParams) {
                AGSettingPageUtils.goMarket(this@AGMarketActivity, item.package_name)
            }

            // Does nothing if the package is not installed. If it is installed, the installed
            // version name is compared with the listed one: listed "2.0" and installed "2.0" opens
            // the app, but installed "1.5" opens its market page instead.
            override fun onClickDownBtn(position: Int, item: AdminParams, roundTextView: RoundTextView) {
                val mPackageName = item.package_name
                val mVersionName = item.version_name
                if (MarketUtils.isApplicationAvailable(this@AGMarketActivity, mPackageName)) {
                    if (mVersionName == MarketUtils.getVersionNameByOtherAPP(this@AGMarketActivity, mPackageName)) {
                        PackageUtils.openPackage(this@AGMarketActivity, mPackageName)
                    } else {
                        AGSettingPageUtils.goMarket(this@AGMarketActivity, item.package_name)
                    }
                }
            }
        })
    }


    /**
     * On refresh the adapter is cleared before the request, so the new results replace the old
     * rows instead of appending to them.
     */
    private fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            mPage = 1
            myadapter.clear()
        }
        viewModel.getDevelopOtherApps(this, name, mPage)
    }
}
