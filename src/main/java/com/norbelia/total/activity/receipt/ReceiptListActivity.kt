/*
 * Shows the user's saved receipt entries in a paged list with pull-to-refresh and load-more,
 * fetching 15 entries per page through AGReceiptViewModel. All loads go through loadData, which
 * adds each page to the shared mDataList, moves mPage forward and hands the whole list to the
 * adapter again. Adding and editing open AddConsigneeActivity for a result, and onActivityResult
 * reloads from page 1 when a Receipt comes back. Deleting asks for confirmation first, and when
 * the "showUse" extra is set, choosing an entry returns it to the caller and closes this screen.
 */
package com.norbelia.total.activity.receipt

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.OvershootInterpolator
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.adapter.rv.ReceiptAdapter
import com.norbelia.total.bean.Receipt
import com.norbelia.total.databinding.ActivityToolbarRefreshRecyclerviewBinding
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGReceiptViewModel
import com.hjq.toast.Toaster
import com.kongzue.dialogx.dialogs.MessageDialog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class ReceiptListActivity : Hilt_ReceiptListActivity() {

    lateinit var adapter: ReceiptAdapter
    private lateinit var binding: ActivityToolbarRefreshRecyclerviewBinding
    /**
     * Reads binding, so it must not be used before onCreate has inflated it; the lateinit binding
     * would throw before then.
     */
    override val edgeToEdgeFlexView: View get() = binding.atrcLl
    /**
     * The one list all loads add to or clear; the adapter is handed this same list on every
     * setData call.
     */
    private val mDataList = ArrayList<Receipt>()
    /**
     * Number of the next page to request: it starts at 1, goes back to 1 on a reset and rises only
     * after a page with entries arrives.
     */
    private var mPage = 1

    /**
     * Both values are used as request codes, and onActivityResult reloads only for results
     * carrying one of them.
     */
    private val RESULT_CODE_EDIT_CONSIGNEE = 1002
    private val RESULT_CODE_ADD_CONSIGNEE = 1003

    private val mAGReceiptViewModel by viewModels<AGReceiptViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be set before initData, which wires up views from it.
        binding = ActivityToolbarRefreshRecyclerviewBinding.inflate(layoutInflater)
        setContentView(binding.root)


        ToolbarUtils.setToolbar(
            this,
            R.string.consignee_management, binding.agToolbar.agToolbar
        )

        initData()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // After starting the add screen, the item still falls through to super, and super's result
        // is returned.
        if (item.itemId == R.id.ag_menu_add_consignee) {
            startActivityForResult(
                Intent(this, AddConsigneeActivity::class.java),
                RESULT_CODE_ADD_CONSIGNEE
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The id added here is the one onOptionsItemSelected checks for.
        menu.add(0, R.id.ag_menu_add_consignee, 0, R.string.add_shipping_address)
            ?.setIcon(R.mipmap.add)?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return super.onCreateOptionsMenu(menu)
    }


    private fun initData() {
        adapter = ReceiptAdapter(this@ReceiptListActivity)
        // Defaults to false, so the use action is shown only when the caller passes this extra as
        // true.
        val showUse = intent.getBooleanExtra("showUse", false)
        adapter.setUseShow(showUse)
        binding.mAIDRv.layoutManager = LinearLayoutManager(this@ReceiptListActivity)
        binding.mAIDRv.adapter = adapter
        initAdapter()
        initRefresh()
    }

    private fun initAdapter() {
        adapter.setOnItemDeleteClickListener { position, item ->
            MessageDialog.show(
                getString(R.string.prompt),
                getString(R.string.sure_delete_consignee),
                getString(android.R.string.ok)
            ).setOkButton { _, _ ->
                delete(item, position)
                false
            }.setCancelable(true)
        }
        // The chosen entry goes back to the caller under the "data" key.
        adapter.setOnItemUseClickListener { position, item ->
            setResult(
                RESULT_OK,
                Intent().putExtra("data", item)
            )
            finish()
        }
        // The entry is sent to the edit screen under "data"; its result comes back through
        // onActivityResult.
        adapter.setOnItemEditClickListener { i, item ->
            val intent = Intent(this@ReceiptListActivity, AddConsigneeActivity::class.java)
            intent.putExtra("data", item)
            startActivityForResult(
                intent,
                RESULT_CODE_EDIT_CONSIGNEE
            )
        }
    }

    private fun delete(item: Receipt, position: Int) {
        showLoading()
        mAGReceiptViewModel.receiptDelete(item.id, {
            dismissLoading()
            Toaster.show(R.string.delete_success)
            // Deleting an item whose check is 1 reloads the list from page 1. Any other item is
            // removed locally at once, and the list is then reloaded from page 1.
            if (item.check == 1) {
                loadData(reset = true, refresh = true)
            } else {
                mDataList.removeAt(position)
                adapter.notifyDataSetChanged()
                loadData(reset = true, refresh = true)
            }
        }, {
            dismissLoading()
            Toaster.show(it)
        })
    }

    private fun initRefresh() {
        // The first page is not requested directly; it comes from the refresh listener below once
        // autoRefresh starts a refresh.
        binding.mAIDRefreshLayout.autoRefresh()
        binding.mAIDRefreshLayout.setEnableLoadMore(true)
        binding.mAIDRefreshLayout.setOnLoadMoreListener {
            loadData(reset = false, refresh = false)
        }
        binding.mAIDRefreshLayout.setOnRefreshListener {
            loadData(reset = true, refresh = true)
        }
    }

    /**
     * reset empties the list and goes back to page 1, and refresh picks which indicator to close.
     * Example: a first refresh gets 15 entries (mPage becomes 2), a load-more gets 15 more (mPage
     * becomes 3), and a load-more that gets none ends with no more data and a toast, because the
     * list is not empty.
     */
    private fun loadData(reset: Boolean, refresh: Boolean) {
        if (reset) {
            mPage = 1
            mDataList.clear()
        }
        showLoading()
        mAGReceiptViewModel.receiptGetAllApp(15, mPage, { data ->
                dismissLoading()
                if (data.isEmpty()) {
                    // An empty refresh result is closed as unsuccessful, while an empty load-more
                    // marks the end of the data.
                    if (refresh) {
                        binding.mAIDRefreshLayout.finishRefresh(false)
                    } else {
                        binding.mAIDRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                    // The empty-state view shows only when nothing at all has been loaded.
                    if (mDataList.isEmpty()) {
                        binding.emptyStateSample.show(
                            android.R.anim.slide_in_left,
                            OvershootInterpolator()
                        )
                    } else {
                        Toaster.show(R.string.mo_more_data)
                    }
                    // Called even with no new entries, so a list cleared by a reset still reaches
                    // the adapter.
                    adapter.setData(mDataList)
                    return@receiptGetAllApp
                }

                mDataList.addAll(data)
                // The page count moves on only here, so a failed or empty page is requested again
                // next time.
                mPage += 1
                adapter.setData(mDataList)
                binding.emptyStateSample.visibility = View.GONE
                if (refresh) {
                    binding.mAIDRefreshLayout.finishRefresh()
                } else {
                    binding.mAIDRefreshLayout.finishLoadMore()
                }
            }, {msg ->
                dismissLoading()
                if (refresh) {
                    binding.mAIDRefreshLayout.finishRefresh(false)
                } else {
                    // A failed load-more is closed as unsuccessful, so it can be tried again.
                    binding.mAIDRefreshLayout.finishLoadMore(false)
                }
                Toaster.show(msg)
            })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK &&
            (requestCode == RESULT_CODE_EDIT_CONSIGNEE ||
                    requestCode == RESULT_CODE_ADD_CONSIGNEE)
        ) {
            // A cancelled screen or one that returns no Receipt under "data" leaves the list as it
            // is.
            if (data?.getSerializableExtra("data") as? Receipt != null) {
                loadData(reset = true, refresh = true)
            }
        }
    }


}
