/*
 * Shows a paged, pull-to-refresh list of goods orders, filtered by the "index" argument given at
 * creation. Each onStart builds a new adapter, attaches the item actions, sets up the refresh
 * layout and loads page one. Both refresh and load-more go through loadData, which sends the page,
 * status filter and device id through the activity-shared AGGoodsViewModel. The results are
 * appended to mDataList, which the adapter shows, and mPage advances after each non-empty page.
 * Item actions open detail screens, re-query goods, or confirm receipt.
 */
package com.norbelia.total.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.norbelia.total.R
import com.norbelia.total.activity.express.ExpressActivity
import com.norbelia.total.activity.goods.GoodsDetailActivity
import com.norbelia.total.activity.order.OrderDetailActivity
import com.norbelia.total.adapter.rv.OrderAdapter
import com.norbelia.total.bean.GoodsOrder
import com.norbelia.total.databinding.FragmentOrderBinding
import com.norbelia.total.utils.DeviceUtils
import com.norbelia.total.viewmodel.AGGoodsViewModel
import com.hjq.toast.Toaster

class OrderFragment : Fragment() {

    // 使用视图绑定来绑定布局
    lateinit var binding: FragmentOrderBinding

    // 初始化页面变量
    private var mPage = 1
    // 初始化数据列表
    private val mDataList = arrayListOf<GoodsOrder>()

    // 订单适配器
    lateinit var adapter: OrderAdapter

    // 获取与Activity共享的商品ViewModel
    val mAGGoodsViewModel by activityViewModels<AGGoodsViewModel>()

    /**
     * Build the fragment through newInstance, because loadData reads "index" with
     * requireArguments, which throws if no arguments were set.
     */
    companion object {
        // 创建OrderFragment实例，并设置索引参数
        fun newInstance(index: Int): OrderFragment {
            val bundle = Bundle()
            bundle.putInt("index", index)
            val fragment = OrderFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    // 创建视图
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 使用视图绑定来绑定布局
        binding = FragmentOrderBinding.inflate(inflater, container, false)
        return binding.root
    }

    // 启动时初始化数据
    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so coming back to the fragment recreates the adapter and
        // reloads from page one.
        initData()
    }

    // 初始化数据
    private fun initData() {
        // 创建订单适配器
        adapter = OrderAdapter(requireActivity())
        // 设置RecyclerView布局和适配器
        binding.mAIDRv.layoutManager = LinearLayoutManager(requireContext())
        binding.mAIDRv.adapter = adapter

        // Listeners must be attached after the adapter is created, because a new adapter instance
        // replaces the old one each time this runs.
        initAdapter()
        initRefresh()
    }

    // 初始化适配器事件
    private fun initAdapter() {
        // 再次购买订单项事件监听
        adapter.setOnItemBuyAgainClickListener { _, item ->
            mAGGoodsViewModel.queryGoodsDetail(item.goods_id, {
                // A goods main id of 0 is taken to mean the goods no longer exists, so a toast is
                // shown instead of opening the detail screen.
                if (it.main.id == 0L) {
                    Toaster.show(getString(R.string.goods_removed))
                    return@queryGoodsDetail
                }
                val intent = Intent(requireContext(), GoodsDetailActivity::class.java)
                intent.putExtra("data", it.main)
                startActivity(intent)
            }, { error ->
                Toaster.show(error)
            })
        }

        // 确认收货订单项事件监听
        adapter.setOnItemConfirmReceiptClickListener { _, item ->

            mAGGoodsViewModel.confirmOrder(item.id, {
                // On success, only the local item is marked with status 3 and the whole list is
                // redrawn; nothing is reloaded from the server.
                item.status = 3
                adapter.notifyDataSetChanged()
            }, { error ->
                Toaster.show(error)
            })

        }

        // 查看物流订单项事件监听
        adapter.setOnItemViewLogisticsClickListener { _, item ->
            //  跳转到物流页面
            val intent = Intent(requireContext(), ExpressActivity::class.java)
            intent.putExtra("data", item)
            startActivity(intent)

        }

        // 订单项点击事件监听
        adapter.setOnItemOrderClickListener { _, item ->
            val intent = Intent(requireContext(), OrderDetailActivity::class.java)
            intent.putExtra("data", item)
            startActivity(intent)
        }
    }

    // 初始化刷新
    private fun initRefresh() {
        // 设置刷新控件自动刷新
        binding.mAIDRefreshLayout.autoRefreshAnimationOnly()
        binding.mAIDRefreshLayout.setEnableLoadMore(true)

        // 设置加载更多监听器
        binding.mAIDRefreshLayout.setOnLoadMoreListener {
            // Load-more keeps the current list and asks for whatever page mPage holds now.
            loadData(reset = false, isRefresh = false)
        }

        // 设置刷新监听器
        binding.mAIDRefreshLayout.setOnRefreshListener {
            // Pull-to-refresh discards the current list and starts again from page one.
            loadData(reset = true, isRefresh = true)
        }

        // 初始加载数据
        loadData(reset = true, isRefresh = true)
    }

    // 加载数据
    private fun loadData(reset: Boolean, isRefresh: Boolean) {

        // 如果需要重置，清空数据列表并重置页码
        if (reset) {
            mPage = 1
            mDataList.clear()
        }
        // 获取设备的唯一ID
        val deviceId = DeviceUtils.getUniqueDeviceId(requireContext())
        // 获取索引值（根据不同标题传入不同数据源）
        val index = requireArguments().getInt("index")
        // 配置查询参数
        val map = mapOf(
            "query_status" to index
        )
        // For example, index 2 on page 3 sends {"search": {"query_status": 2}, "page": 3,
        // "device_unique_id": id}.
        val requestMap = mutableMapOf(
            "search" to map,
            "page" to mPage,
            "device_unique_id" to deviceId,
        )
        // 发起网络请求获取商品订单数据
        mAGGoodsViewModel.getAllOrder(requestMap, {
            // 空数据
            if (it.isEmpty()) {
                // An empty page ends a refresh as unsuccessful, while an empty load-more marks the
                // list as having no more data.
                if (isRefresh) {
                    binding.mAIDRefreshLayout.finishRefresh(false)
                } else {
                    binding.mAIDRefreshLayout.finishLoadMoreWithNoMoreData()
                }

                // The empty-state view appears only when nothing has been collected; otherwise the
                // user is told there is no more data.
                if (mDataList.isEmpty()) {
                    binding.emptyStateSample.show(
                        android.R.anim.slide_in_left,
                        interpolator = OvershootInterpolator()
                    )
                } else {
                    Toaster.show(R.string.mo_more_data)
                }
                // The adapter is still updated, so a reset that returns nothing clears the rows
                // already shown.
                adapter.setData(mDataList)
                // 空数据处理完毕，直接返回
                return@getAllOrder
            }
            mDataList.addAll(it)
            // mPage advances only after a non-empty page. For example, after a refresh returns
            // page 1, mPage becomes 2 and the next load-more asks for page 2.
            mPage++
            // 设置适配器的数据
            adapter.setData(mDataList)
            // 隐藏空状态提示
            binding.emptyStateSample.visibility = View.GONE
            // Ends whichever indicator started this load, so the refresh layout does not stay
            // spinning.
            if (isRefresh) {
                binding.mAIDRefreshLayout.finishRefresh()
            } else {
                binding.mAIDRefreshLayout.finishLoadMore()
            }

        }, { msg ->
            if (isRefresh) {
                binding.mAIDRefreshLayout.finishRefresh(false)
            } else {
                // A failed load-more is closed as unsuccessful, so it can be tried again.
                binding.mAIDRefreshLayout.finishLoadMore(false)
            }
            // mPage is not changed on failure, so the next attempt asks for the same page again.
            Toaster.show(msg)
        })
    }
}
