/*
 * Shows the service page as a RecyclerView with a banner header above a grouped service list.
 * createView inflates the binding, pushes the message view below the status bar, registers for
 * EventBus events and builds the list from the bundled default_service.json, so the page has
 * content before any presenter data arrives. initData asks the presenter to load services, and
 * updateData replaces the list or banners only when it gets a non-empty list. Type-7 events that
 * carry a ServiceDataItems are passed to the presenter as a recent use. onResume and onPause
 * bracket page-stay timing.
 */
package com.evtanix.yuqing.view.fragment.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.evtanix.yuqing.bean.BannerDataBean
import com.evtanix.yuqing.bean.ServiceDataItems
import com.evtanix.yuqing.bean.ServiceListData
import com.evtanix.yuqing.bean.ServicePageData
import com.evtanix.yuqing.analytics.EventTracker
import com.evtanix.yuqing.analytics.TrackingKeys
import com.evtanix.yuqing.common.util.event.EventBus
import com.evtanix.yuqing.data.events.MessageEvent
import com.evtanix.yuqing.databinding.FragmentServiceBinding
import com.evtanix.yuqing.presenter.service.ServicePresenter
import com.evtanix.yuqing.log.RouterLogger
import com.evtanix.yuqing.schedule.annotation.Subscribe
import com.evtanix.yuqing.utils.FilterUtils
import com.evtanix.yuqing.utils.PageStayTimer
import com.evtanix.yuqing.utils.SystemHelper
import com.evtanix.yuqing.view.adapter.service.ServiceViewAdapter
import com.evtanix.yuqing.view.base.BaseMVPFragment
import com.evtanix.yuqing.widget.BannerView
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter

/**
 * 服务页面
 */
class ServiceFragment : BaseMVPFragment<ServiceFragment, ServicePresenter>() {

    /**
     * Set in createView; every access uses ?., so calls made before inflation do nothing.
     */
    private var binding: FragmentServiceBinding? = null
    /**
     * RecyclerView 头部广告栏
     */
    private var bannerView: BannerView? = null
    /**
     * RecyclerView 适配器
     */
    private var serviceAdapter: ServiceViewAdapter? = null
    override fun createView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the root is returned from createView rather than added
        // here.
        binding = FragmentServiceBinding.inflate(inflater, parent, false)

        // 状态栏高度的处理
        if (SystemHelper.getStatusBarHeight() != 0 && SystemHelper.getStatusBarHeight() != -1) {
            // Heights of 0 and -1 skip the margin; onResume tries again while topMarginApplied is
            // still false.
            postTopMargin(SystemHelper.getStatusBarHeight())
        }

        // Paired with unregister in onDestroyView, so onMessageEvent is delivered only while the
        // view exists.
        EventBus.register(this)
        // Must run after binding is set; otherwise the apply block is skipped and bannerView and
        // serviceAdapter stay null.
        initRecycler()

        return binding?.root
    }

    /**
     * 初始化 RecyclerView
     */
    private fun initRecycler() {
        binding?.serviceRecycleview?.apply {
            // 关闭裁剪
            clipChildren = false
            // With clipping off, children can draw outside their bounds and into the padding area.
            clipToPadding = false

            // 设置布局管理器
            layoutManager = LinearLayoutManager(context)

            // 头部控件
            bannerView = BannerView(context)
            // 本地默认的服务页数据
            val servicePageData =
                FilterUtils.loadCachedObject(mContext, "default_service.json", ServicePageData::class.java)

            // Seeded from the cached JSON groups; a missing file yields null groups rather than a
            // crash.
            serviceAdapter = ServiceViewAdapter(mContext).apply {
                setDatas(servicePageData?.groups)
            }
            adapter = ExtendedRecyclerAdapter(serviceAdapter)  // 设置适配器

            bannerView?.apply {
                // In the nested apply, this@apply is the BannerView itself, so the banner becomes
                // the list header.
                addHeaderView(this@apply) // 设置 RecyclerView 的头部
                setData(servicePageData?.banners)
            }
        }
    }
    /**
     * 处理状态栏高度问题,设置顶部距离
     * @param topMargin
     */
    private fun postTopMargin(topMargin: Int) {
        // Posted, so the margin is applied on a later pass of the message queue. The cast requires
        // tvMessage's parent to be a LinearLayout.
        binding?.root?.post {
            binding?.tvMessage?.let {
                val tmpParams = ( it.layoutParams as LinearLayout.LayoutParams)
                tmpParams.topMargin = topMargin
                // Set only when tvMessage exists, so a missing view leaves the flag false and
                // onResume retries.
                topMarginApplied = true
                it.layoutParams = tmpParams
            }
        }
    }
    /**
     * 是否设置过状态栏高度
     */
    private var topMarginApplied = false
    override fun initData() {
        // The cached data from initRecycler stays on screen until updateData receives non-empty
        // lists.
        presenter?.loadServices()
    }

    override fun onDestroyView() {
        EventBus.unregister(this)
        super.onDestroyView()
    }

    @Subscribe
    fun onMessageEvent(messageEvent: MessageEvent) {
        RouterLogger.getInstance().debug(TAG, "onMessageEvent: ${messageEvent.type}")
        when (messageEvent.type) {
            // Only type 7 with a ServiceDataItems payload is handled; other types and payloads are
            // ignored.
            7 -> {
                val it = messageEvent.data
                if (it is ServiceDataItems) {
                    presenter?.recordRecentUse(it)
                }
            }
        }
    }
    /**
     * 更新数据
     * @param menusList List<ServiceListData> 服务列表数据
     * @param bannerList List<BannerDataBean> 广告栏数据
     */
    fun updateData(menusList: List<ServiceListData>?, bannerList: List<BannerDataBean>?) {
        // 更新列表数据
        if (!menusList.isNullOrEmpty()) {
            // Null or empty lists are skipped, so the cached or previous groups stay visible.
            serviceAdapter?.setDatas(menusList)
        }

        // 更新广告栏数据
        if (!bannerList.isNullOrEmpty()) {
            bannerView?.setData(bannerList)
        }
    }
    override fun onPause() {
        super.onPause()
        // Reports the time since markPageEnter in onResume under the same TAG.
        PageStayTimer.reportPageStay(TAG)
    }

    override fun onResume() {
        super.onResume()
        PageStayTimer.markPageEnter(TAG)
        EventTracker.trackShow(TrackingKeys.KC_DA_NEWSHOUYE_QUANBU_FUWU_SHOW)
        // Retries the status bar margin in case the earlier post found no tvMessage.
        if (!topMarginApplied) {
            if (SystemHelper.getStatusBarHeight() != 0 && SystemHelper.getStatusBarHeight() != -1) {
                postTopMargin(SystemHelper.getStatusBarHeight())
            }
        }
    }

}
