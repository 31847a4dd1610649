/*
 * Shows shipment tracking for one order passed in the launching intent under "data" as a
 * GoodsOrder. It fills in the courier, order number and address lines with copy-to-clipboard
 * actions, then asks AGExpressViewModel for tracking events and shows them through a
 * TimeLineAdapter. A loading indicator is shown before the query, and both the result and the
 * error callback dismiss it. Without the extra, only the toolbar and list layout are set up.
 */
package com.norbelia.total.activity.express

import android.os.Bundle
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.adapter.rv.TimeLineAdapter
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.databinding.ActivityExpressBinding
import com.norbelia.total.utils.CopyTextUtils
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGExpressViewModel
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class ExpressActivity : Hilt_ExpressActivity() {
    private val TAG = "ExpressActivity"

    val mAGExpressViewModel: AGExpressViewModel by viewModels()
    /**
     * This getter reads the lateinit binding, so accessing it before onCreate assigns binding
     * throws UninitializedPropertyAccessException.
     */
    override val edgeToEdgeFlexView get() = binding.clExpress
    lateinit var binding: ActivityExpressBinding
    /**
     * Assigned only when the query result has a return code other than 500, so reading it earlier
     * or after a failed query throws.
     */
    lateinit var adapter: TimeLineAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExpressBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initData()

    }

    private fun initData() {
        binding.rvExpress.layoutManager = LinearLayoutManager(this)
        val toolbar = binding.tbAID

        ToolbarUtils.setToolbar(this, R.string.view_logistics, toolbar)

        // The cast below assumes the extra is a GoodsOrder, and any other Serializable throws
        // ClassCastException.
        val serializable = intent.getSerializableExtra("data")
        if (serializable != null) {
            val order = serializable as GoodsOrder
            binding.tvExpressInfo.text =
                String.format("%s: %s", order.courier_company, order.tracking_number)
            binding.tvCopyExpress.setOnClickListener {
                CopyTextUtils.copyTextToBoard(this, order.tracking_number)
                Toaster.show(R.string.copy_success)
            }

            binding.tvOrderNumber.text =
                String.format("%s%s", resources.getString(R.string.order_no_s), order.out_trade_no)
            binding.tvCopyOrderId.setOnClickListener {
                CopyTextUtils.copyTextToBoard(this, order.out_trade_no)
                Toaster.show(R.string.copy_success)

            }

            binding.tvReceiptAddress.text = String.format(
                "%s%s",
                resources.getString(R.string.receipt_address_s),
                order.receipt_address
            )


            showLoading()
            mAGExpressViewModel.getExpress(order.courier_company_code, order.tracking_number, {


                dismissLoading()
                // A return code of 500 counts as a failed query: an order with status 1 shows the
                // server's message, and any other status shows the generic failure string.
                if (it.returnCode == 500) {
                    if (order.status == 1) {
                        binding.tvExpressDetail.text = it.message
                        Toaster.show(it.message)

                    } else {
                        binding.tvExpressDetail.text = getString(R.string.query_express_failed)
                        Toaster.show(R.string.query_express_failed)
                    }
                } else {
                    // Any other code, for example 200, is taken as success, and it.data fills the
                    // timeline.
                    adapter = TimeLineAdapter(this, it.data)
                    binding.rvExpress.adapter = adapter
                }

            }, {
                dismissLoading()
                Toaster.show(it)
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
