/*
 * Hosts the points hub screen, where cards lead to point details, the points page, withdrawal,
 * gift exchange, VIP exchange, shipping addresses and the order list. onCreate styles the status
 * bar, inflates the view binding and then wires each card's click listener in initData. The gift,
 * address, order and VIP cards first go through AGLoginMigrationHelper.login with one of the
 * callback fields created below. On success that callback starts the target activity, and on
 * failure it shows the login_cancel toast.
 */
package com.norbelia.total.activity.integral

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.goods.GiftExchangeActivity
import com.norbelia.total.activity.order.AGOrderListActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.databinding.ActivityIntegralSystemBinding
import com.norbelia.total.utils.AGLoginMigrationHelper
import com.norbelia.total.utils.AGPageUtils
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.utils.UmUtils
import com.hjq.toast.Toaster

class IntegralSystemActivity : AGBaseActivity() {

    private val TAG = "IntegralSystemActivity"

    /**
     * Assigned in onCreate before initData runs; edgeToEdgeFlexView reads it too, so reading
     * either before inflate throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityIntegralSystemBinding

    override val actionBarAndStatusBar: ActionBarAndStatusBar
        get() = ActionBarAndStatusBar.NoActionBar

    override val edgeToEdgeFlexView: View
        get() = binding.AISSv


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.white(this)
        // Must be inflated before setContentView and initData, since both use the binding's views.
        binding = ActivityIntegralSystemBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
    }

    private fun initView() {

    }

    private fun initData() {

        // When UmUtils.isYYB() is true, only the gift, shipping address and order list cards are
        // hidden; the VIP exchange, withdraw, points detail and integral cards stay visible.
        if(UmUtils.isYYB()){
            binding.cvAiGift.visibility = View.GONE
            binding.cvAiShippingAddress.visibility = View.GONE
            binding.cvAiOrderList.visibility = View.GONE
        }

        // Same reference as this inside the lambdas below; it is passed as the host activity for
        // login.
        val activity = this
        binding.llTop.setOnClickListener {
            finish()
        }

        // The click passes the callback's methods to login; what runs afterwards is decided by
        // giftCallback, which opens GiftExchangeActivity or shows the cancel toast.
        binding.cvAiGift.setOnClickListener {
            AGLoginMigrationHelper.login(
                activity,
                onSuccess = giftCallback::onSuccess,
                onFailure = giftCallback::onFailure,
            )
        }

        // Points detail and the integral card open directly, with no login step.
        binding.cvAiPointsDetail.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    IntegralDetailActivity::class.java
                )
            )
        }

        binding.cvIntegral.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    IntegralActivity::class.java
                )
            )
        }
        binding.cvAiShippingAddress.setOnClickListener {
            AGLoginMigrationHelper.login(
                activity,
                onSuccess = receiptListCallback::onSuccess,
                onFailure = receiptListCallback::onFailure,
            )
        }
        binding.cvAiOrderList.setOnClickListener {

            AGLoginMigrationHelper.login(
                activity,
                onSuccess = orderListCallback::onSuccess,
                onFailure = orderListCallback::onFailure,
            )
        }
        binding.cvAiExchangeVip.setOnClickListener {

            AGLoginMigrationHelper.login(
                activity,
                onSuccess = exchangeCallback::onSuccess,
                onFailure = exchangeCallback::onFailure,
            )
        }
        // Withdrawal goes straight to AGPageUtils.openWithDraw, without calling the login helper
        // here.
        binding.cvAiWithDraw.setOnClickListener {
            AGPageUtils.openWithDraw(activity)
        }
    }

    /**
     * These property initializers run during construction, before onCreate, so every callback
     * exists before any click listener can fire.
     */
    private val receiptListCallback = AGLoginMigrationHelper.createLoginCallback(activity = this,
        onSuccess = {
            startActivity(
                Intent(
                    this@IntegralSystemActivity,
                    ReceiptListActivity::class.java
                )
            )
        },
        onFailure = {
            Toaster.show(R.string.login_cancel)
        })

    /**
     * On successful login, opens the order list; on failure, shows the login_cancel toast.
     */
    private val orderListCallback = AGLoginMigrationHelper.createLoginCallback(activity = this,
        onSuccess = {
            startActivity(
                Intent(
                    this@IntegralSystemActivity,
                    AGOrderListActivity::class.java
                )
            )
        },
        onFailure = {
            Toaster.show(R.string.login_cancel)
        })

    /**
     * On successful login, opens ExchangeVipActivity; on failure, shows the same cancel toast.
     */
    private val exchangeCallback = AGLoginMigrationHelper.createLoginCallback(activity = this,
        onSuccess = {
            startActivity(
                Intent(
                    this@IntegralSystemActivity,
                    ExchangeVipActivity::class.java
                )
            )
        },
        onFailure = {
            Toaster.show(R.string.login_cancel)
        })

    /**
     * Used by the gift card; on success it starts GiftExchangeActivity.
     */
    private val giftCallback = AGLoginMigrationHelper.createLoginCallback(activity = this,
        onSuccess = {
            startActivity(
                Intent(
                    this@IntegralSystemActivity,
                    GiftExchangeActivity::class.java
                )
            )
        },
        onFailure = {
            Toaster.show(R.string.login_cancel)
        })

}
