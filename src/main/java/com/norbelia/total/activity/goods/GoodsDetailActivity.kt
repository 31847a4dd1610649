/*
 * Shows one exchangeable product, lets the user pick a variant and a quantity, and pays for it
 * with points before submitting an order. initData reads the Goods passed in the intent and fills
 * the header. It then asks the goods view model for the detail, which replaces mGoods and feeds
 * both the image pager and the variant list, and for a logged-in user it also loads the default
 * receiving address. initPrice recomputes mRealPrice whenever the variant or the quantity changes.
 * Payment first deducts points and only then commits the order, adding the points back if the
 * commit fails.
 */
package com.norbelia.total.activity.goods

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import cn.com.cesgroup.numpickerview.NumberPickerView
import com.norbelia.total.R
import com.norbelia.total.activity.base.AGBaseActivity
import com.norbelia.total.activity.order.AGOrderListActivity
import com.norbelia.total.activity.receipt.AddConsigneeActivity
import com.norbelia.total.activity.receipt.ReceiptListActivity
import com.norbelia.total.adapter.rv.FlowSingleTextAdapter
import com.norbelia.total.adapter.vp.GoodsDetailAdapter
import com.norbelia.total.bean.ActionBarAndStatusBar
import com.norbelia.total.bean.Goods
import com.norbelia.total.bean.Receipt
import com.norbelia.total.bean.SubGoods
import com.norbelia.total.databinding.ActivityGoodsDetailBinding
import com.norbelia.total.dialog.AGDialogUtils
import com.norbelia.total.layoutmanager.AutoLineFeedLayoutManager
import com.norbelia.total.utils.AGDateUtil
import com.norbelia.total.utils.AGLoginMigrationHelper
import com.norbelia.total.utils.AGV2UserUtils
import com.norbelia.total.utils.CopyTextUtils
import com.norbelia.total.utils.GoodsUtils
import com.norbelia.total.utils.IntegralUtils
import com.norbelia.total.utils.LL
import com.norbelia.total.utils.Md5Utils
import com.norbelia.total.utils.StatusBarUtil
import com.norbelia.total.viewmodel.AGGoodsViewModel
import com.norbelia.total.viewmodel.AGIntegralViewModel
import com.norbelia.total.viewmodel.AGReceiptViewModel
import com.hjq.toast.Toaster
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(AGBaseActivity::class)
class GoodsDetailActivity : Hilt_GoodsDetailActivity() {

    /**
     * Request code shared by the add-consignee screen and the address list, so onActivityResult
     * handles a Receipt returned by either one the same way.
     */
    private val RESULT_CODE_ADD_CONSIGNEE = 1001

    lateinit var binding: ActivityGoodsDetailBinding
    lateinit var mGoods: Goods
    lateinit var list: MutableList<Any>
    lateinit var flowSingleTextAdapter: FlowSingleTextAdapter
    lateinit var goodsDetailAdapter: GoodsDetailAdapter
    /**
     * Set only when a receipt with an id above zero arrives or an address screen returns one;
     * payForIntegral and initBuyButton test isInitialized before reading it.
     */
    lateinit var mReceipt: Receipt
    /**
     * Assigned only when the user taps a variant in the flow list; until then initPrice falls back
     * to the product's lowest_price.
     */
    lateinit var mSubGoods: SubGoods

    val mAGReceiptViewModel by viewModels<AGReceiptViewModel>()
    val agIntegralViewModel by viewModels<AGIntegralViewModel>()
    val mAGGoodsViewModel by viewModels<AGGoodsViewModel>()

    override val actionBarAndStatusBar: ActionBarAndStatusBar
        get() = ActionBarAndStatusBar.FullScreen

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGoodsDetailBinding.inflate(layoutInflater)
        // ADJUST_PAN pans the window so the focused quantity field stays visible when the keyboard
        // opens, instead of resizing the layout.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        setContentView(binding.root)
        initData()
    }

    private fun initData() {
        // The double-bang and the cast throw if the extras are missing or "data" does not hold a
        // Goods.
        val bundle = intent.extras!!
        mGoods = bundle.getSerializable("data") as Goods
        goodsDetailAdapter = GoodsDetailAdapter(this)
        flowSingleTextAdapter = FlowSingleTextAdapter(this@GoodsDetailActivity)
        val manager = AutoLineFeedLayoutManager()
        binding.rvItems.layoutManager = manager
        binding.rvItems.adapter = flowSingleTextAdapter
        binding.vpAGD.adapter = goodsDetailAdapter

        binding.tvName.text = mGoods.name
        // Runs before any variant is chosen, so the first price shown comes from lowest_price and
        // the starting quantity of 1.
        initPrice()
        binding.tvStock.text = resources.getString(R.string.buy_count) + mGoods.buy_count

        list = mutableListOf()

        showLoading()
        // The success callback replaces mGoods with the detailed main record, so later reads of
        // name, publicity_map and id in payForIntegral use the server's data rather than the
        // intent copy.
        mAGGoodsViewModel.queryGoodsDetail(mGoods.id, {
            dismissLoading()
            goodsDetailAdapter.setData(it)
            mGoods = it.main
            flowSingleTextAdapter.setData(it.sub)
        }, {
            dismissLoading()
            Toaster.show(it)
        })

        // The default address is requested only for a logged-in user; otherwise the receiver
        // prompt stays until a login through one of the address taps succeeds.
        if (AGV2UserUtils.isLogin()) {
            mAGReceiptViewModel.receiptGetDefault({
                initReceiptData(it)
            }, {
                Toaster.show(it)


            })
        }
        binding.ivBack.setOnClickListener { finish() }
        // Each address tap goes through the login helper first; on success the matching callback
        // re-runs initData and then opens an address screen.
        binding.tvReceiver.setOnClickListener {
            AGLoginMigrationHelper.login(this, { receiptOnLoginCallback.onSuccess(it) },
                receiptOnLoginCallback::onFailure
            )
        }
        binding.ivLocation.setOnClickListener {
            AGLoginMigrationHelper.login(this, { chooseAddressCallback.onSuccess(it) },
                chooseAddressCallback::onFailure
            )
        }
        binding.clReceiptText.setOnClickListener {
            AGLoginMigrationHelper.login(this, { chooseAddressCallback.onSuccess(it) },
                chooseAddressCallback::onFailure
            )
        }

        binding.ivEnterArrow.setOnClickListener {
            AGLoginMigrationHelper.login(this, { chooseAddressCallback.onSuccess(it) },
                chooseAddressCallback::onFailure
            )
        }
        binding.numberPickerView.setOnInputNumberListener(object :
            NumberPickerView.OnInputNumberListener {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                try {
                    // A blank or non-numeric entry throws NumberFormatException, which is caught,
                    // so number keeps its previous value and the price is not redrawn.
                    number = s.toString().toInt()
                    initPrice()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        // Starts the quantity at 1 and forbids going below 1; the upper bound is set per variant
        // once one is chosen.
        binding.numberPickerView
            .setCurrentNum(1)
            .setMinDefaultNum(1)
            .setmOnClickInputListener(object : NumberPickerView.OnClickInputListener {
                override fun onWarningForInventory(inventory: Int) {
                    Toaster.show(resources.getString(R.string.inventory_shortage_tips) + inventory)
                }

                override fun onWarningMinInput(miniStock: Int) {
                    Toaster.show(getString(R.string.buy_at_laest_one))
                }

                override fun onWarningMaxInput(miniStock: Int) {
                    Toaster.show(resources.getString(R.string.inventory_shortage_tips) + miniStock)
                }
            })

        // Choosing a variant refreshes the pay button, shows the quantity picker, reprices from
        // the variant's own price, moves the image pager to the variant's picture, and caps the
        // quantity at its stock.
        flowSingleTextAdapter.setOnItemClickListener { _, subGoods ->
            mSubGoods = subGoods
            initBuyButton()
            binding.numberPickerView.visibility = View.VISIBLE
            initPrice()
            binding.vpAGD.currentItem = subGoods.publicity_map_index

            binding.numberPickerView
                .setMaxValue(subGoods.stock)
                .setCurrentInventory(subGoods.stock)
        }

        // The content card is hidden only when both content and wechat are empty; each inner group
        // is shown or hidden on its own.
        binding.cvContent.visibility = if (mGoods.content.isNullOrEmpty() && mGoods.wechat.isNullOrEmpty()) View.GONE else View.VISIBLE
        binding.contentGroup.visibility = if (!mGoods.content.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.wechatGroup.visibility = if (!mGoods.wechat.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.tvContext.text = mGoods.content
        binding.tvWechatContext.text = mGoods.wechat

        binding.copyWechatBtn.setOnClickListener {
            CopyTextUtils.copyTextToBoard(this, mGoods.wechat)
            Toaster.show(R.string.copy_success)
        }

        binding.tvPayIntegral.setOnClickListener {
            AGLoginMigrationHelper.login(this, { payOnCallback.onSuccess(it) },
                payOnCallback::onFailure
            )
        }
        initBuyButton()
    }

    private fun payForIntegral() {
        // The checks run in a fixed order: points balance, then variant, then address. An
        // insufficient balance is therefore reported even when nothing has been selected yet.
        val integral = IntegralUtils.getIntegral()
        initPrice()
        if (mRealPrice > integral) {
            AGDialogUtils.showIntegralNotEnoughDialog(this, mRealPrice)
            return
        }
        if (!this::mSubGoods.isInitialized) {
            Toaster.show(getString(R.string.no_product_selected))
            return
        }
        if (!this::mReceipt.isInitialized) {
            Toaster.show(getString(R.string.receipt_not_set))
            return
        }



        val goodsName = mGoods.name
        val subGoodsName = mSubGoods.name
        val type = 1
        val price = mRealPrice
        val realPrice = price
        val count = number
        // The sign input joins the current millis, package name, both names, price and count with
        // no separators, and Md5Utils then hashes the result.
        val signDate =
            System.currentTimeMillis().toString() + packageName + goodsName + subGoodsName + price + count
        val sign = Md5Utils.encode(signDate)
        val date = AGDateUtil.stamptoStringDate(
            System.currentTimeMillis().toString(),
            AGDateUtil.DatePattern.ALL_TIME
        )
        // The order picture is the entry at the variant's publicity_map_index if that index lies
        // inside the split list, and the first entry otherwise. For example, with three entries
        // and index 5, entry 0 is used.
        val publicity_maps = mGoods.publicity_map.split("|")

        val publicity_map_index = mSubGoods.publicity_map_index
        val picture = when (publicity_map_index) {
            in 0 until publicity_maps.size -> publicity_maps[mSubGoods.publicity_map_index]
            else -> publicity_maps[0]
        }

        val id = mGoods.id

        val receiverName = mReceipt.name
        val phone = mReceipt.phone
        val area = mReceipt.province_city_district
        val address = mReceipt.address

        showLoading()
        // Text recorded with the point deduction, shaped like
        // label-goodsName-subGoodsName(x2)-(-300 pointsLabel) for a quantity of 2 and a price of
        // 300.
        val desc = "" + resources.getString(R.string.exchange_gifts) + "-" + goodsName + "-" + subGoodsName + "(x" + number + ")-" + "(-" + mRealPrice + " " + resources.getString(R.string.integral) + ")"
        val subId = mSubGoods.id

        showLoading()

        // Points are deducted first and addOrder runs only on success; a failed deduction stops
        // here with no order created.
        agIntegralViewModel.integralReduce(
            mRealPrice, desc,
            {
                addOrder(
                    goodsName, subGoodsName, type, price,
                    realPrice, count, sign, date, picture, id,
                    receiverName, phone, area, address, subId
                )
            },
            {
                dismissLoading()
                Toaster.show(it)
            })
    }

    /**
     * After login, payment is attempted at once. If no address is known yet, initData runs again
     * so the default address can be fetched.
     */
    private val payOnCallback = AGLoginMigrationHelper.createLoginCallback(
        this,
        onSuccess = {
            payForIntegral()
            if (!this::mReceipt.isInitialized) {
                initData()
            }
        },
        onFailure = {
            Toaster.show(R.string.login_cancel)
        }
    )

    /**
     * After login, the page data is reloaded and the add-consignee screen opens; the new Receipt
     * comes back through onActivityResult.
     */
    private val receiptOnLoginCallback = AGLoginMigrationHelper.createLoginCallback(
        this,
        onSuccess = {
            initData()
            startActivityForResult(
                Intent(
                    this,
                    AddConsigneeActivity::class.java
                ),
                RESULT_CODE_ADD_CONSIGNEE
            )
        },
        onFailure = {
            Toaster.show(R.string.login_cancel)
        }
    )

    /**
     * After login, the page data is reloaded and the address list opens through chooseAddress.
     */
    private val chooseAddressCallback = AGLoginMigrationHelper.createLoginCallback(
        this,
        onSuccess = {
            initData()
            chooseAddress()
        },
        onFailure = {
            Toaster.show(R.string.login_cancel)
        }
    )

    private fun addOrder(
        goodsName: String, subGoodsName: String,
        type: Int, price: Long, realPrice: Long, count: Int, sign: String, date: String,
        picture: String, goodsId: Long, receiverName: String, phone: String,
        area: String, address: String, subGoodsId: Long
    ) {
        // On success the order list opens and this activity stays on the back stack. On failure
        // realPrice is added back with empty callbacks, so the outcome of the refund itself is
        // never shown.
        mAGGoodsViewModel.commitOrder(
            goodsName, subGoodsName,
            type, price, realPrice, count, sign, date, picture, goodsId,
            receiverName, phone,
            area, address, subGoodsId,
            {
                dismissLoading()
                startActivity(Intent(this, AGOrderListActivity::class.java))


            }, {
                // The points were already taken for this order: give them back.
                agIntegralViewModel.integralAdd(realPrice, getString(R.string.exchange_gifts), {}, {})
                Toaster.show(it)
                dismissLoading()
            }
        )
    }

    /**
     * Points the current selection costs; written only by initPrice and read by the payment path.
     * number is the chosen quantity and starts at 1.
     */
    private var mRealPrice = 0L
    private var number = 1
    private val TAG = "GoodsDetailActivity"


    private fun initPrice() {
        // A chosen variant's price overrides the product's lowest_price, and 0 is used if mGoods
        // is not yet set; GoodsUtils.getRealPrice turns this price, the goods and the quantity
        // into the point total.
        var pri: Float = if (this::mGoods.isInitialized) mGoods.lowest_price else 0f
        if (this::mSubGoods.isInitialized) {
            pri = mSubGoods.price
        }
        mRealPrice = GoodsUtils.getRealPrice(pri, mGoods, number)
        binding.tvIntegral.text = mRealPrice.toString()
        binding.tvPayIntegral.text = String.format(
            resources.getString(R.string.pay_for_integral),
            mRealPrice.toString()
        )
    }

    private fun initBuyButton() {
        // The pay button looks active (white on the main colour) only when both a variant and an
        // address are set. It stays clickable either way, and payForIntegral reports what is
        // missing.
        if (this::mSubGoods.isInitialized && this::mReceipt.isInitialized) {
            binding.tvPayIntegral.setTextColor(resources.getColor(R.color.color_white))
            binding.tvPayIntegral.delegate.setBackgroundColor(resources.getColor(R.color.color_main))
        } else {
            binding.tvPayIntegral.setTextColor(resources.getColor(R.color.color_black))
            binding.tvPayIntegral.delegate.setBackgroundColor(resources.getColor(R.color.color_eeeeee))
        }
    }

    private fun chooseAddress() {
        val intent = Intent(this, ReceiptListActivity::class.java)
        // Opens the list with "showUse" set to true and the shared request code, so a picked
        // Receipt is handled in onActivityResult.
        intent.putExtra("showUse", true)
        startActivityForResult(intent, RESULT_CODE_ADD_CONSIGNEE)
    }

    /**
     * 初始化收货地址数据
     */
    private fun initReceiptData(data: Receipt?) {
        if (data != null) {
            LL.e(TAG, "data:" + data.id + " ")
            // An id of zero or less counts as no address: the receiver prompt shows and mReceipt
            // keeps whatever it held before.
            if (data.id > 0) {
                binding.tvReceiver.visibility = View.GONE
                binding.clShippingAddress.visibility = View.VISIBLE
                binding.tvNamePhoneArea.text =
                    data.name + "," + data.phone + "," + data.province_city_district
                binding.tvAddress.text = data.address
                mReceipt = data
            } else {
                binding.tvReceiver.visibility = View.VISIBLE
                binding.clShippingAddress.visibility = View.GONE
            }
            initBuyButton()
        } else {
            binding.tvReceiver.visibility = View.VISIBLE
            binding.clShippingAddress.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results with the shared request code are used. The Receipt under "data"
        // replaces mReceipt before initReceiptData, which assigns it again only if its id is above
        // zero.
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE_ADD_CONSIGNEE) {
            val result = data?.getSerializableExtra("data") as Receipt?
            if (result != null) {
                mReceipt = result
                initReceiptData(result)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, turning off fits-system-windows on the root view so the content can
        // draw under the status bar in the FullScreen mode set above.
        StatusBarUtil.setRootViewFitsSystemWindows(this, false)
    }
}
