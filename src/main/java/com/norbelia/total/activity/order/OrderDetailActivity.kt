/*
 * Shows one GoodsOrder that arrives as the Serializable extra "data". initData renders it and
 * wires the click handlers, and the order's status (1, 2 or 3) decides the toolbar title and which
 * controls are visible. From here the user can open the goods again (buyAgain), view logistics,
 * confirm receipt, or pick a new consignee in ReceiptListActivity. The consignee choice comes back
 * through onActivityResult and is sent to AGReceiptViewModel. Every network action shows a loading
 * indicator and hides it in both its success and failure callbacks.
 */
package com.norbelia.total.activity.order

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.express.ExpressActivity
import com.norbelia.total.activity.goods.GoodsDetailActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.bean.Receipt
import com.norbelia.total.databinding.ActivityOrderDetailBinding
import com.norbelia.total.utils.AGLoginManager
import com.norbelia.total.utils.CopyTextUtils
import com.norbelia.total.utils.ToolbarUtils
import com.norbelia.total.viewmodel.AGGoodsViewModel
import com.norbelia.total.viewmodel.AGReceiptViewModel
import com.bumptech.glide.Glide
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class OrderDetailActivity : Hilt_OrderDetailActivity() {

    /**
     * Request code for ReceiptListActivity; onActivityResult only reacts when the returned request
     * code equals this value.
     */
    private val RESULT_CODE_ADD_CONSIGNEE = 1001

    val mAGGoodsViewModel by viewModels<AGGoodsViewModel>()
    val mAGReceiptViewModel by viewModels<AGReceiptViewModel>()

    lateinit var mGoodsOrder : GoodsOrder
    lateinit var binding: ActivityOrderDetailBinding

    override val edgeToEdgeFlexView: View
        get() = binding.clRootACD

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOrderDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AGLoginManager.forceLogin(this)
        initData()
    }

    /**
     * Fetches the current goods detail by goods_id and opens GoodsDetailActivity with it. Errors
     * are shown as a toast.
     */
    private fun buyAgain() {
        showLoading()
        mAGGoodsViewModel.queryGoodsDetail(mGoodsOrder.goods_id, {
            dismissLoading()
            val goodsDetail = it.main
            // The success callback can carry a goods object with id 0, which is treated as removed
            // goods: a toast is shown and nothing is opened.
            if (goodsDetail.id == 0L) {
                Toaster.show(getString(R.string.goods_removed))
                return@queryGoodsDetail
            }
            val intent = Intent(this, GoodsDetailActivity::class.java)
            intent.putExtra("data", goodsDetail)
            startActivity(intent)
        }, {
            dismissLoading()
            Toaster.show(it)
        })
    }

    /**
     * 确认收货
     */
    private fun confirmReceipt() {
        showLoading()
        // On success the status is set to 3, which maps to the completed title, and initData runs
        // again to redraw the screen for that status.
        mAGGoodsViewModel.confirmOrder(mGoodsOrder.id, {
            dismissLoading()
            mGoodsOrder.status = 3
            initData()
        }, {
            dismissLoading()
            Toaster.show(it)
        })
    }

    private fun initData() {

        // The extra is optional. If it is absent and mGoodsOrder was never assigned, the check
        // below toasts and finishes the screen. On a repeat call, an earlier assignment keeps
        // mGoodsOrder initialized.
        val serializableExtra = intent.getSerializableExtra("data")
        serializableExtra?.let {
            mGoodsOrder = it as GoodsOrder
        }

        if(!::mGoodsOrder.isInitialized){
            Toaster.show(getString(R.string.failed_to_get_data))
            finish()
            return
        }

        // Maps status to the toolbar title: 1 to be delivered, 2 pending receipt, 3 completed. Any
        // other value also shows completed.
        val title = when (mGoodsOrder.status) {
            1 -> {
                R.string.to_be_delivered
            }

            2 -> {
                R.string.pending_receipt
            }

            3 -> {
                R.string.completed
            }

            else -> {
                R.string.completed
            }
        }

        ToolbarUtils.setToolbar(this, title, binding.agToolbar)


        binding.tvNamePhoneArea.text =
            mGoodsOrder.receipt_name + "," + mGoodsOrder.receipt_phone + "," + mGoodsOrder.receipt_area
        binding.tvAddress.text = mGoodsOrder.receipt_address
        // Visibility by status: 1 shows only the change-address action; 2 shows logistics, confirm
        // receipt, express info and delivery time; 3 shows the same as 2 without confirm receipt
        // but with transaction time. Other statuses match no branch, so visibility is left
        // unchanged.
        when (mGoodsOrder.status) {
            1 -> {
                binding.tvChange.visibility = View.VISIBLE
                binding.tvViewLogistics.visibility = View.GONE
                binding.tvReceiptGoods.visibility = View.GONE
                binding.tvExpressNoCopy.visibility = View.GONE
                binding.tvExpressNo.visibility = View.GONE
                binding.tvExpress.visibility = View.GONE
                binding.tvDeliverytime.visibility = View.GONE
                binding.tvTransactiontime.visibility = View.GONE


                // This listener is attached only when status is 1. The picker is launched with
                // showUse = true, and its result is handled in onActivityResult.
                binding.tvChange.setOnClickListener {
                    val intent = Intent(this, ReceiptListActivity::class.java)
                    intent.putExtra("showUse", true)
                    startActivityForResult(intent, RESULT_CODE_ADD_CONSIGNEE)
                }

            }

            2 -> {
                binding.tvChange.visibility = View.GONE
                binding.tvViewLogistics.visibility = View.VISIBLE
                binding.tvReceiptGoods.visibility = View.VISIBLE
                binding.tvExpressNoCopy.visibility = View.VISIBLE
                binding.tvExpressNo.visibility = View.VISIBLE
                binding.tvExpress.visibility = View.VISIBLE
                binding.tvDeliverytime.visibility = View.VISIBLE
                binding.tvTransactiontime.visibility = View.GONE
            }

            3 -> {
                binding.tvChange.visibility = View.GONE
                binding.tvViewLogistics.visibility = View.VISIBLE
                binding.tvReceiptGoods.visibility = View.GONE
                binding.tvExpressNoCopy.visibility = View.VISIBLE
                binding.tvExpressNo.visibility = View.VISIBLE
                binding.tvExpress.visibility = View.VISIBLE
                binding.tvDeliverytime.visibility = View.VISIBLE
                binding.tvTransactiontime.visibility = View.VISIBLE
            }
        }


        // Both the buy-again button and the goods row call buyAgain.
        binding.tvBuyAgain.setOnClickListener {
            buyAgain()
        }

        binding.clGoodsDetail.setOnClickListener {
            buyAgain()
        }

        binding.tvViewLogistics.setOnClickListener {
            val intent = Intent(this, ExpressActivity::class.java)
            intent.putExtra("data", mGoodsOrder)
            startActivity(intent)
        }

        binding.tvReceiptGoods.setOnClickListener {
            confirmReceipt()
        }

        // If the icon key fails to load or is still loading, the launcher icon is shown.
        Glide.with(this).load(mGoodsOrder.goods_icon_key)
            .placeholder(R.mipmap.ic_launcher)
            .error(R.mipmap.ic_launcher).into(binding.icon)
        binding.tvName.text = mGoodsOrder.name
        binding.tvSubName.text = mGoodsOrder.sub_name
        binding.tvIntegralTop.text =
            resources.getString(R.string.integral_) + " " + mGoodsOrder.deal_integral
        // Renders a quantity of 2 as "x 2".
        binding.tvCount.text = "x " + mGoodsOrder.count


        binding.tvOrderId.text =
            resources.getString(R.string.order_no_s) + mGoodsOrder.out_trade_no
        binding.tvCopyOrderId.setOnClickListener {
            CopyTextUtils.copyTextToBoard(this, mGoodsOrder.out_trade_no)
            Toaster.show(R.string.copy_success)
        }


        // The pay type always reads as integral, whatever the order holds.
        binding.tvPayType.text =
            resources.getString(R.string.pay_type_s) + resources.getString(R.string.integral)
        binding.tvExpress.text =
            resources.getString(R.string.express_s) + mGoodsOrder.courier_company
        binding.tvExpressNo.text =
            resources.getString(R.string.express_no_s) + mGoodsOrder.tracking_number
        binding.tvExpressNoCopy.setOnClickListener {
            CopyTextUtils.copyTextToBoard(this, mGoodsOrder.tracking_number)
            Toaster.show(R.string.copy_success)
        }


        binding.tvCreateTime.text =
            resources.getString(R.string.create_time_s) + mGoodsOrder.created_time
        binding.tvTransactiontime.text =
            resources.getString(R.string.transaction_time_s) + mGoodsOrder.transaction_time
        binding.tvDeliverytime.text =
            resources.getString(R.string.delivery_time_s) + mGoodsOrder.develivery_time


    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both conditions must hold; a cancelled picker or a different request code is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CODE_ADD_CONSIGNEE) {
            // The cast is nullable, so a missing or null extra skips the update entirely.
            val receipt = data?.getSerializableExtra("data") as Receipt?
            receipt?.let {

                val id = mGoodsOrder.id
                val address = receipt.address
                val name = receipt.name
                val phone = receipt.phone
                val province_city_district = receipt.province_city_district


                showLoading()
                // Sends the new consignee for this order id. On success only the two address text
                // views are rewritten, in the same comma-joined format used in initData; the
                // fields of mGoodsOrder are not changed.
                mAGReceiptViewModel.commitOrderReceipt(
                    id,
                    name,
                    phone,
                    province_city_district,
                    address,
                    {
                        dismissLoading()
                        binding.tvNamePhoneArea.text = "$name,$phone,$province_city_district"
                        binding.tvAddress.text = address
                    },
                    {
                        dismissLoading()
                        Toaster.show(it)
                    })
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
