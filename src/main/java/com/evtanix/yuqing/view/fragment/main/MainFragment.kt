/*
 * Runs the home screen: a header with search entries, a function grid, a banner, an operation slot
 * and a bottom chat entry, above one feed list that switches between a dynamic tab and a
 * flash-news tab. Most data arrives through FragmentMainViewModel flows collected in onViewCreated
 * and initOperation/initBottomChat; each collector fills an adapter or view, and feed results also
 * pass through updateListState, which sets loading, placeholder and load-more state for whichever
 * tab is current. Both tabs share one SwipRefreshRecyclerView, so switchTab swaps adapters and
 * keeps scroll state per tab. createView must build the views before the collectors fire, and
 * binding is null after onDestroyView, so every view access goes through binding?.
 */
package com.evtanix.yuqing.view.fragment.main

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.ArgbEvaluator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.appbar.AppBarLayout
import com.evtanix.yuqing.R
import com.evtanix.yuqing.bean.BannerDataBean
import com.evtanix.yuqing.bean.MainFunctionData
import com.evtanix.yuqing.schedule.annotation.Subscribe
import com.evtanix.yuqing.common.util.event.EventBus
import com.evtanix.yuqing.data.events.MessageEvent
import com.evtanix.yuqing.data.firstpage.HomeFeedLoadState
import com.evtanix.yuqing.data.firstpage.FragmentMainViewModel
import com.evtanix.yuqing.data.firstpage.HomeDynamicData
import com.evtanix.yuqing.data.firstpage.HomeFlashNewsCompany
import com.evtanix.yuqing.data.firstpage.HomeFlashNewsData
import com.evtanix.yuqing.data.firstpage.HomeFlashNewsItem
import com.evtanix.yuqing.data.firstpage.HomeHotDtoData
import com.evtanix.yuqing.data.firstpage.HomeOperationData
import com.evtanix.yuqing.data.firstpage.HomePageHeaderData
import com.evtanix.yuqing.data.firstpage.adapter.HomeDynamicAdapter
import com.evtanix.yuqing.data.firstpage.adapter.HomeFlashNewsAdapter
import com.evtanix.yuqing.data.firstpage.adapter.HomeHotAdapter
import com.evtanix.yuqing.data.firstpage.adapter.OnePixelDividerItemDecoration
import com.evtanix.yuqing.auth.AuthManager
import com.evtanix.yuqing.databinding.FragmentMainBinding
import com.evtanix.yuqing.log.RouterLogger
import com.evtanix.yuqing.login.LoginHelper
import com.evtanix.yuqing.analytics.EventTracker
import com.evtanix.yuqing.analytics.TrackingKeys
import com.evtanix.yuqing.utils.SafeClickUtil
import com.evtanix.yuqing.utils.ResourceUtils
import com.evtanix.yuqing.common2.ScreenUtils
import com.evtanix.yuqing.utils.SystemHelper
import com.evtanix.yuqing.utils.PageStayTimer
import com.evtanix.yuqing.utils.AppNavigator
import com.evtanix.yuqing.utils.VoiceRecognizeUtil
import com.evtanix.yuqing.utils.SpUtils
import com.evtanix.yuqing.utils.LocationUtil
import com.evtanix.yuqing.utils.filter.SearchConditionHelper
import com.evtanix.yuqing.utils.monitor.MonitorInitializer
import com.evtanix.yuqing.utils.monitor.PageLoadRecorder
import com.evtanix.yuqing.utils.appconfig.HomeRefreshConfig
import com.evtanix.yuqing.view.activity.NativeMainActivity
import com.evtanix.yuqing.view.adapter.ColorItemDecoration
import com.evtanix.yuqing.view.adapter.MainFunctionAdapter
import com.evtanix.yuqing.view.aime.ChatLauncher
import com.evtanix.yuqing.view.base.BaseFragment
import com.evtanix.yuqing.widget.LoadingProgressBar
import com.evtanix.yuqing.widget.image.ImageLoader
import com.evtanix.yuqing.widget.errorview.ErrorViewHelper
import com.evtanix.yuqing.widget.web.LocationData
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView
import com.evtanix.android.monitor.launch.HXLaunchCostUtil
import com.evtanix.android.monitor.launch.monitor.ConstantKt
import kotlinx.coroutines.launch
import java.util.LinkedHashMap

class MainFragment : BaseFragment() {

    companion object

    // 当前选中的 tab（0=动态，1=7×24快讯）
    private var currentTab = 0
    // 动态/快讯列表滚动状态，用于 tab 切换时保存和恢复
    private var savedDynamicState: Parcelable? = null
    private var savedFlashNewsState: Parcelable? = null
    /**
     * Highest screen count already sent by reportScreenPercentInternal; nothing in this class
     * resets it, so each count is tracked at most once per fragment instance.
     */
    private var maxReportedScreen = 0
    /**
     * Zero only during the first onResume, which is why the refresh-due check in onResume is
     * skipped on that first call.
     */
    private var resumeCount = 0
    /** 是否已应用过 topPadding */
    private var paddingApplied = false
    /** Cleared in onDestroyView so that no bus event reaches a torn-down view. */
    private var isMessageEnabled = true
    /**
     * Overlay frames, one per tab, attached to feedContainer after the list is laid out; they hold
     * that tab's status view when its list ends up empty, and are dropped in onDestroyView.
     */
    private var dynamicPlaceholder: FrameLayout? = null
    private var flashNewsPlaceholder: FrameLayout? = null
    /**
     * Set in initList at the moment the footer is handed to the list.
     */
    private var loadMoreFooter: FrameLayout? = null
    /**
     * Non-null from createView until onDestroyView sets it to null.
     */
    private var binding: FragmentMainBinding? = null
    /**
     * Runs 200 ms after scrolling stops and expands the side float only if the list is still idle
     * then, so a scroll that restarts within the delay leaves it collapsed.
     */
    private val hideSideFloatRunnable = Runnable {
        if (binding?.recycleView?.innerRecyclerView?.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            binding?.flSideFloat?.slideIn()
        }
    }
    /**
     * The same adapter instances are swapped in and out by switchTab, so each tab's rows survive
     * tab changes.
     */
    private val dynamicAdapter: HomeDynamicAdapter by lazy {
        HomeDynamicAdapter()
    }
    private val flashNewsAdapter: HomeFlashNewsAdapter by lazy {
        HomeFlashNewsAdapter()
    }
    private val hotAdapter: HomeHotAdapter by lazy {
        // Reads mContext on first access, so it must not be touched before the fragment has a
        // context.
        HomeHotAdapter(mContext, ArrayList())
    }
    /**
     * Scoped to this fragment; LazyThreadSafetyMode.NONE skips locking, so first access must come
     * from a single thread.
     */
    private val viewModel: FragmentMainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(FragmentMainViewModel::class.java)
    }
    /**
     * Backing list handed to MainFunctionAdapter in initMainFunctions.
     */
    private val mainFunctionList: MutableList<MainFunctionData> by lazy {
        mutableListOf()
    }

    /**
     * Shifts the whole root down by top pixels; setting paddingApplied keeps onResume from
     * applying the status-bar padding again.
     */
    fun setTopPadding(top: Int) {
        binding?.root?.setPadding(0, top, 0, 0)
        paddingApplied = true
    }

    /**
     * Reused buffers for getLocationInWindow: topLocation and tabLocation serve
     * updateTopTabsVisibility on every AppBar offset change, listLocation and titleLocation serve
     * positionFeedToTopButton.
     */
    private val topLocation = IntArray(2)
    private val tabLocation = IntArray(2)
    private val listLocation = IntArray(2)
    private val titleLocation = IntArray(2)

    // 重置列表数据后重新加载
    private fun resetListData() {
        // The ViewModel feed state is reset before onLoadData(true) asks for a fresh page.
        viewModel.resetHomeState()
        onLoadData(true)
    }

    // 结束刷新状态并重新获取列表数据
    private fun onLoadData(isFromMessage: Boolean = true) {
        // Any running refresh or load-more animation is ended first so the indicators do not stay
        // stuck while the new request runs.
        binding?.recycleView?.let {
            it.finishLoadMore()
            it.finishRefresh()
        }
        // Only a message-driven reload on a tab that already shows rows starts the pull indicator;
        // with no rows the loading look comes from updateListState instead.
        if (isFromMessage && hasCurrentListData()) {
            binding?.recycleView?.autoRefresh()
        }
        viewModel.refreshHomeFeeds()
        viewModel.loadSideFloat()
        (activity as? NativeMainActivity)?.onHomeRefresh()
    }

    private fun initCoreServices() {
        // The callback is empty, so nothing in this class uses the result of this location
        // request.
        LocationUtil.INSTANCE.requestLocation(mContext) { }
    }

    /**
     * Same reloads as refreshAllData except that the bottom chat entry is hidden rather than
     * reloaded.
     */
    private fun resetAndHideTopGroup() {
        viewModel.loadHomeHeader()
        resetListData()
        viewModel.loadOperationInfo()
        binding?.clBottomChat?.visibility = View.GONE
    }

    private fun refreshAllData() {
        viewModel.loadHomeHeader()
        resetListData()
        viewModel.loadBottomChat()
        viewModel.loadOperationInfo()
    }

    private fun initTabs() {
        binding?.llDynamicTab?.let {
            SafeClickUtil.setOnSingleClick(it) { switchTab(0) }
        }
        binding?.llFlashNewsTab?.let {
            SafeClickUtil.setOnSingleClick(it) { switchTab(1) }
        }
        // force is needed because currentTab already starts at 0, and without it the early return
        // in switchTab would skip the initial styling and adapter setup.
        switchTab(0, force = true)
    }

    // 切换tab
    private fun switchTab(tab: Int, force: Boolean = false) {
        // Re-selecting the shown tab does nothing unless forced.
        if (!force && currentTab == tab) return
        val rv = binding?.recycleView ?: return
        val layoutManager = rv.layoutManager

        // 保存当前 tab 的滚动状态（force 时跳过保存）
        if (!force) {
            // State is saved for the tab being left, read from the shared layout manager before
            // the adapter swap replaces its rows.
            if (currentTab == 0) {
                savedDynamicState = layoutManager?.onSaveInstanceState()
            } else {
                savedFlashNewsState = layoutManager?.onSaveInstanceState()
            }
        }

        currentTab = tab
        // Clears a pending scroll-to-top flag so the new tab's button updates are not suppressed.
        scrollToTopRequested = false

        val isDynamic = tab == 0

        // 隐藏回到顶部按钮
        binding?.ivFeedToTop?.visibility = View.GONE

        // 更新指示线和按钮样式
        binding?.dynamicIndicator?.visibility = if (isDynamic) View.VISIBLE else View.INVISIBLE
        binding?.flashNewsIndicator?.visibility = if (isDynamic) View.INVISIBLE else View.VISIBLE

        binding?.tvDynamicTabTitle?.apply {
            setTextColor(ResourceUtils.getThemeColor(if (isDynamic) R.color.text_one_color_D1000000 else R.color.text_two_color_85000000))
            typeface = if (isDynamic) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
        binding?.tvFlashNewsTabTitle?.apply {
            setTextColor(ResourceUtils.getThemeColor(if (isDynamic) R.color.text_two_color_85000000 else R.color.text_one_color_D1000000))
            typeface = if (isDynamic) Typeface.DEFAULT else Typeface.DEFAULT_BOLD
        }

        // 切换适配器
        rv.setAdapter(if (isDynamic) dynamicAdapter else flashNewsAdapter)

        // 切换到当前 tab 的数据状态
        if (isDynamic) {
            // The flow's current value is used because switching tabs produces no new emission.
            updateListState(viewModel.dynamicDataFlow.value)
        } else {
            updateListState(viewModel.flashNewsFlow.value)
        }

        // 恢复滚动状态
        rv.post {
            // Posted so restoring happens after the adapter swap has laid out; a tab with no saved
            // state, such as the first visit to flash news, starts at position 0.
            val restored = if (isDynamic) savedDynamicState else savedFlashNewsState
            if (restored != null) {
                rv.layoutManager?.onRestoreInstanceState(restored)
            } else {
                rv.scrollToItem(0)
            }
            // 恢复后更新回到顶部按钮位置和显示状态
            positionFeedToTopButton()
            // Positioning runs before the visibility check so the button is placed correctly
            // whenever it becomes visible.
            updateFeedToTopButton()
        }
    }

    private fun initBanner() {
        // 加载占位图，头部数据返回后隐藏
        ImageLoader.loadResource(binding?.placeholderBanner, R.drawable.placeholder_home_banner)
        // The placeholder image stays until applyHeader hides it once a header arrives.
        binding?.banner?.setBannerHeight(ScreenUtils.dp2px(mContext, 80f))
    }

    private fun observeSideFloatImage() {
        // Collected in the view lifecycle scope, so this collection ends with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.sideFloatFlow.collect { imageUrl ->
                binding?.flSideFloat?.bindData(imageUrl)
            }
        }
    }

    // 显示热搜列表
    private fun applyHotSearch(data: List<HomeHotDtoData>) {
        // Visibility is set before the empty check so an empty list also hides a previously shown
        // hot-search row.
        binding?.homeHotViewLayout?.visibility = if (data.isNotEmpty()) View.VISIBLE else View.GONE
        if (data.isEmpty()) {
            return
        }
        // The show event is tracked on every non-empty emission, not only the first.
        EventTracker.trackShow(TrackingKeys.HOME_HOT_SEARCH)
        hotAdapter.setList(data.toList())
    }

    // 初始化运营位并监听其数据
    private fun initOperation() {
        // The request is sent before collecting; showOperationBanner handles each value the flow
        // yields.
        viewModel.loadOperationInfo()
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.operationFlow.collect { data ->
                showOperationBanner(data)
            }
        }
    }

    private fun initBottomChat() {
        viewModel.loadBottomChat()

        binding?.tvBottomChat?.let {
            SafeClickUtil.setOnSingleClick(it) {
                ChatLauncher.openChat(mContext, binding?.tvBottomChat?.text?.toString())
                EventTracker.trackClick(TrackingKeys.HOME_SURVEY_CLICK)
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The entry appears only for non-empty content; a null value or empty content hides
            // it.
            viewModel.questionFlow.collect { data ->
                if (!data.isNullOrEmpty()) {
                    binding?.tvBottomChat?.text = data
                    binding?.clBottomChat?.visibility = View.VISIBLE
                } else {
                    binding?.clBottomChat?.visibility = View.GONE
                }
            }
        }
    }

    /** 运营位数据返回后，判断是否显示 */
    private fun showOperationBanner(data: HomeOperationData?) {
        // The slot is hidden unless data, its image and its scheme are all present.
        if (data == null || data.image.isNullOrEmpty() || data.scheme_url.isNullOrEmpty()) {
            // 数据为空，直接隐藏
            binding?.clOperation?.visibility = View.GONE
            return
        }
        // Logged-out users who closed this module before, recorded by closeOperation under the
        // same preference key, do not see it again.
        if (!LoginHelper.isLoggedIn() && SpUtils.getBoolean("yq_sp_info", data.module, false)) {
            // 未登录时，若已关闭过，则不显示
            binding?.clOperation?.visibility = View.GONE
            return
        }
        binding?.clOperation?.visibility = View.VISIBLE
        EventTracker.trackShowFrom(TrackingKeys.TASK_CENTER_HOME_ROOF, null, data.module)
        // 加载图片（深色主题使用深色图片）
        ImageLoader.INSTANCE.loadWithFallback(binding?.ivOperation, data.image, data.dark_image, null)
        // Click listeners are set again on every emission so they always capture the latest data.
        binding?.clOperation?.let { operation ->
            SafeClickUtil.setOnSingleClick(operation) {
                AppNavigator.jumpScheme(mContext, data.scheme_url)
                EventTracker.trackDeepLink(data.scheme_url)
            }
        }
        binding?.ivOperationClose?.let { closeButton ->
            SafeClickUtil.setOnSingleClick(closeButton) {
                closeOperation(data)
            }
        }
    }

    // 关闭运营位：已登录时通知服务端删除，未登录时本地记录
    private fun closeOperation(data: HomeOperationData?) {
        // When logged in with a module, the slot is not hidden here; it changes only once the
        // ViewModel's delete result reaches operationFlow.
        if (LoginHelper.isLoggedIn()) {
            val module = data?.module
            if (module == null) {
                binding?.clOperation?.visibility = View.GONE
            } else {
                viewModel.submitAndReloadOperation(module)
            }
        } else {
            // Logged-out close is stored locally per module so showOperationBanner keeps hiding it
            // later.
            SpUtils.putBoolean("yq_sp_info", data?.module, true)
            binding?.clOperation?.visibility = View.GONE
        }
    }

    private fun initList() {
        binding?.rvHotSearch?.let { recyclerView ->
            recyclerView.setAdapter(hotAdapter)
            hotAdapter.setOnItemClickListener { adapter, view, position ->
                onHotSearchClick(adapter, view, position)
            }
            // One-pixel dividers with no margin, and none after the last hot-search item.
            recyclerView.addItemDecoration(OnePixelDividerItemDecoration.Builder(mContext)
                .setColor(ResourceUtils.getThemeColor(R.color.text_white_no_dark_ffffff)).setIncludeEdge(false).build())
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
        }

        binding?.recycleView?.let { swipRefreshRecyclerView ->
            swipRefreshRecyclerView.layoutManager = LinearLayoutManager(swipRefreshRecyclerView.context)
            dynamicPlaceholder = createPlaceholderLayout()
            flashNewsPlaceholder = createPlaceholderLayout()

            swipRefreshRecyclerView.setAdapter(dynamicAdapter)
            swipRefreshRecyclerView.innerRecyclerView.apply {
                clipToPadding = false
                // 50 + 36 + 18 gives 104 dp of bottom padding; with clipToPadding off, rows still
                // draw inside that band while the last row can scroll fully above it.
                val bottomPadding = ScreenUtils.dp2px(mContext, (50 + 36 + 18).toFloat())
                setPadding(0, 0, 0, bottomPadding)
            }
            swipRefreshRecyclerView.setLoadMoreFooter(createLoadMoreFooter().also { loadMoreFooter = it })
            swipRefreshRecyclerView.setOnePageSize(1)
            swipRefreshRecyclerView.setSmallPageSize(0)
            // Only the flash-news tab pages; on the dynamic tab a load-more request is closed at
            // once so its indicator does not spin.
            swipRefreshRecyclerView.setLoadMoreListener {
                if (currentTab == 1) {
                    viewModel.loadMoreFlashNews()
                } else {
                    swipRefreshRecyclerView.finishRefresh()
                    swipRefreshRecyclerView.finishLoadMore()
                }
            }
            swipRefreshRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Sum of dy since this listener was attached; it is not reset by tab switches or
                // refreshes.
                private var totalScrolled = 0
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // When scrolling stops, the 200 ms expand timer restarts and the scroll-to-top
                    // flag clears so the button follows the position again.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        binding?.flSideFloat?.removeCallbacks(hideSideFloatRunnable)
                        binding?.flSideFloat?.postDelayed(hideSideFloatRunnable, 200)
                        // 滚动停止后恢复回到顶部按钮的更新
                        scrollToTopRequested = false
                        updateFeedToTopButton()
                    }
                }
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // 只有真正发生滚动时才调用 restartSideFloatTimer
                    if (dx != 0 || dy != 0) {
                        restartSideFloatTimer()
                    }

                    totalScrolled += dy
                    // 更新回到顶部按钮
                    if (!scrollToTopRequested) {
                        updateFeedToTopButton()
                    }
                    // 统计浏览屏数
                    val screenHeight = recyclerView.height.coerceAtLeast(1)
                    // Example with height 1000: at 300 nothing is sent; at 301 screen 2 is sent;
                    // at 1000 the fraction is 700/700 = 1, so screen 3; at 1700 screen 4. Each
                    // further 70% of a height adds one screen.
                    if (totalScrolled > screenHeight * 0.3) {
                        reportScreenPercentInternal(2)
                        val fraction = ((totalScrolled - screenHeight * 0.3) / (screenHeight * 0.7))
                        reportScreenPercentInternal(fraction.toInt() + 2)
                    }
                }
            })

            swipRefreshRecyclerView.setPullToRefreshListener {
                // A user pull already shows the indicator, so autoRefresh is not requested.
                onLoadData(false)
            }

            swipRefreshRecyclerView.context?.let { context ->
                swipRefreshRecyclerView.setColorSchemeColors(ContextCompat.getColor(context, R.color.top_stop_color_ED2801))
            }

            // 列表布局完成后添加占位视图
            swipRefreshRecyclerView.post { initListPlaceholders(swipRefreshRecyclerView) }
        }

        // 回到顶部：滚动期间不根据滚动位置更新按钮
        binding?.ivFeedToTop?.setOnClickListener {
            // Set before the smooth scroll so onScrolled leaves the button hidden until the scroll
            // goes idle.
            scrollToTopRequested = true
            binding?.recycleView?.smoothScrollToPosition(0)
            it.visibility = View.GONE
        }

        // Posted so the container and title have sizes when the button is placed.
        binding?.feedContainer?.post { positionFeedToTopButton() }

        // Out-of-range positions give a null item and nothing opens; the tracked position is
        // 1-based.
        dynamicAdapter.setOnItemClickListener { _, _, position ->
            if (SafeClickUtil.isValidClick()) {
                val item = if (position >= 0 && position < dynamicAdapter.data.size) dynamicAdapter.getItem(position) else null
                val scheme = item?.scheme_url
                if (scheme != null) {
                    AppNavigator.jumpScheme(mContext, scheme)
                    EventTracker.trackDeepLinkWithPosition(scheme, position + 1)
                }
            }
        }
        flashNewsAdapter.setOnItemClickListener { adapter, view, position ->
            onFlashNewsItemClick(adapter, view, position)
        }
        flashNewsAdapter.setOnCompanyClick { company ->
            onFlashNewsCompanyClick(company)
        }
    }

    /**
     * adapter and view are unused; the item is read from hotAdapter with a bounds check, and items
     * without a scheme are ignored.
     */
    private fun onHotSearchClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (SafeClickUtil.isValidClick()) {
            val item = if (position >= 0 && position < hotAdapter.data.size) hotAdapter.getItem(position) else null
            if (item != null) {
                val scheme = item.scheme_url
                if (scheme != null) {
                    AppNavigator.jumpScheme(mContext, scheme)
                    EventTracker.trackClickWithContent(TrackingKeys.HOME_HOT_SEARCH, null, item.content)
                }
            }
        }
    }

    /**
     * Clicks rejected by ClickThrottle stop here before any lookup.
     */
    private fun onFlashNewsItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (!SafeClickUtil.isValidClick()) {
            return
        }
        val item = if (position >= 0 && position < flashNewsAdapter.data.size) flashNewsAdapter.getItem(position) else null
        if (item != null) {
            openFlashNewsItem(item)
        }
    }

    private fun openFlashNewsItem(item: HomeFlashNewsItem) {
        // The key is the trimmed uuid if non-empty, else a positive id as text, else nothing
        // opens; a blank uuid with id 42 opens with 42, and id 0 opens nothing.
        val uuid = item.uuid?.trim()?.takeIf { it.isNotEmpty() }
            ?: item.id?.takeIf { it > 0 }?.toString()
            ?: return
        AppNavigator.openWeb(mContext, buildFlashNewsUrl(item, uuid), 2, true)
    }

    private fun onFlashNewsCompanyClick(company: HomeFlashNewsCompany) {
        // Companies with a blank or missing org_id do not open.
        val orgId = company.org_id?.trim()?.takeIf { it.isNotEmpty() } ?: return
        AppNavigator.openCompanyDetail(mContext, orgId)
    }

    private fun buildFlashNewsUrl(item: HomeFlashNewsItem, uuid: String): String {
        // Only the first listed company names the reference: its non-blank stock_name, else
        // org_name, else an empty string.
        val company = item.company_list?.firstOrNull()
        val refName = company?.stock_name?.takeIf { it.isNotBlank() }
            ?: company?.org_name
            ?: ""
        // uuid and refName are Uri-encoded because they come from data; the other query values are
        // fixed.
        return AppNavigator.FLASH_NEWS_URL +
            "?uuid=" + Uri.encode(uuid) +
            "&from=monitor" +
            "&ref_name=" + Uri.encode(refName) +
            "&isShowStatusBar=false" +
            "&share=yjt" +
            "&isShowAppBar=false" +
            "&data_type=NEWS_7_24"
    }

    /**
     * Type 2 opens a fixed data-search page and ignores keyword; type 0 and every other value open
     * the native search with the keyword and both defaults from tvSearches.
     */
    private fun openSearchByType(keyword: String?, type: Int) {
        // 打点：上报页面跳转意图时间节点
        PageLoadRecorder.recordPageTime("home_page", "pageIntentTime")
        when (type) {
            0 -> {
                EventTracker.trackClickWithContent(TrackingKeys.HOME_SEARCH_BOX, null, "查企业")
                AppNavigator.openSearch(mContext, type, keyword, binding?.tvSearches?.currentKeyword ?: "", binding?.tvSearches?.mDefaultText ?: "")
            }
            2 -> {
                EventTracker.trackClickWithContent(TrackingKeys.HOME_SEARCH_BOX, null, "查数据")
                AppNavigator.openWeb(mContext, AppNavigator.DATA_SEARCH_URL, 1, false)
            }
            else -> {
                EventTracker.trackClickWithContent(TrackingKeys.HOME_SEARCH_BOX, null, "查人")
                AppNavigator.openSearch(mContext, type, keyword, binding?.tvSearches?.currentKeyword ?: "", binding?.tvSearches?.mDefaultText ?: "")
            }
        }
    }

    /**
     * Fills the grid from header data already held by the ViewModel at creation; later header
     * emissions go through updateMainFunctions instead.
     */
    private fun initMainFunctions() {
        val rv = binding?.rvFunction ?: return
        mainFunctionList.clear()
        viewModel.homePageHeader?.items?.let { mainFunctionList.addAll(it) }
        // Five columns, so the ten-item cap in updateMainFunctions gives at most two rows.
        rv.layoutManager = GridLayoutManager(mContext, 5)
        rv.adapter = MainFunctionAdapter(mainFunctionList).also { adapter ->
            adapter.setOnItemClickListener { itemAdapter, view, position ->
                onMainFunctionClick(itemAdapter, view, position)
            }
        }
        rv.addItemDecoration(ColorItemDecoration(mContext, 10, R.color.transparent))
    }

    private fun onMainFunctionClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        if (SafeClickUtil.isValidClick()) {
            // getOrNull turns an out-of-range position into a null item, and jumpScheme and the
            // stat then receive a null scheme.
            val item = adapter?.data?.getOrNull(position) as? MainFunctionData
            AppNavigator.jumpScheme(mContext, item?.scheme_url)
            EventTracker.trackDeepLink(item?.scheme_url)
        }
    }

    override fun loadInitialData() {
        super.loadInitialData()
        // Initial loads are sent, then the feed is reset and requested through onLoadData(true).
        viewModel.initDefaultData()
        viewModel.loadHomeHeader()
        resetListData()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the root is returned at the end for the fragment to attach.
        binding = FragmentMainBinding.inflate(inflater, container, false)
        HXLaunchCostUtil.INSTANCE.onHomePageStart(ConstantKt.DEFAULT_NAME)

        // A failure in the AppBar setup is printed and does not stop the rest of the setup.
        try {
            setupAppBarListener()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        initMainFunctions()
        initBanner()
        // initList must run before initTabs, because switchTab uses the list and updateListState
        // uses the placeholders that initList creates.
        initList()
        // 初始化 tab 切换
        initTabs()
        bindTopTabs()
        // 初始化运营位
        initOperation()
        initCoreServices()
        // 底部 Aime 助手聊天入口
        initBottomChat()
        return binding?.root
    }

    // 根据 AppBar 偏移渐变顶部背景色
    @SuppressLint("RestrictedApi")
    private fun setupAppBarListener() {
        binding?.clTop?.let { clTop ->
            clTop.post {
                val headerHeight = clTop.height
                val topPadding = SystemHelper.getStatusBarHeight()
                var lastOffset = 0
                val evaluator = ArgbEvaluator.getInstance()
                val startColor = ResourceUtils.getContextColor(R.color.top_start_color_FF643E, clTop.context)
                val stopColor = ResourceUtils.getContextColor(R.color.top_stop_color_ED2801, clTop.context)
                binding?.appBar?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
                    if (binding?.recycleView?.isRefreshing != true) {
                        binding?.recycleView?.setPullToRefreshEnabled(verticalOffset >= 0)
                    }
                    // Repeated callbacks with the same offset are skipped, so the follow-up work
                    // runs only on real movement.
                    if (lastOffset != verticalOffset) {
                        lastOffset = verticalOffset
                        // 滑动时收起侧边浮层并重新计时
                        restartSideFloatTimer()
                        val offsetAbs = (-verticalOffset).toFloat()
                        val headerHeightF = headerHeight.toFloat()
                        // Example with header height 200: offset -50 gives fraction 0.25, a color
                        // a quarter of the way to stopColor; offsets of -200 or lower use
                        // stopColor.
                        val color = if (offsetAbs < headerHeightF) {
                            val fraction = offsetAbs / headerHeightF
                            evaluator.evaluate(fraction, startColor, stopColor) as? Int ?: startColor
                        } else {
                            stopColor
                        }
                        binding?.root?.setBackgroundColor(color)
                        updateTopTabsVisibility()
                        syncPlaceholderTranslation()
                    }
                })

                // A status-bar height of -1 or 0 is treated as unknown, and onResume tries again
                // later.
                if (topPadding != -1 && topPadding != 0) {
                    setTopPadding(topPadding)
                }
            }
        }
    }

    private fun bindTopTabs() {
        // 绑定搜索模块事件
        val listTags: Array<TextView?> = arrayOf(binding?.tvSearchCompany,
            binding?.tvSearchPeople,
            binding?.tvSearchData)
        // Tags carry the search type read by the click handlers: tvSearchPeople 1, tvSearchData 2,
        // and every other search entry 0.
        binding?.tvSearchCompany?.tag = 0
        binding?.tvSearchData?.tag = 2
        binding?.tvSearchPeople?.tag = 1
        binding?.tvSearches?.tag = 0
        binding?.tvSearchesScroll?.tag = 0
        binding?.ivSearchIcon?.tag = 0
        binding?.ivSearchIconScroll?.tag = 0
        binding?.ivSearchSearch?.tag = 0
        binding?.ivSearchIconScrollSearch?.tag = 0
        binding?.ivVoiceRecognize?.tag = 0
        binding?.ivVoiceRecognizeScroll?.tag = 0

        // Both voice buttons pass their own tag to showSearchDialog, and both are tagged 0.
        binding?.ivVoiceRecognize?.let {
            SafeClickUtil.setOnSingleClick(it) {
                showSearchDialog(it)
            }
        }
        binding?.ivVoiceRecognizeScroll?.let {
            SafeClickUtil.setOnSingleClick(it) {
                showSearchDialog(it)
            }
        }
        // 点击标签切换搜索内容
        val bottomDrawable: Drawable? = ContextCompat.getDrawable(mContext,
            R.drawable.firstpage_search_category_bottom)
        // Category labels use a plain click listener, so unlike the other entries they are not
        // routed through SafeClickUtil.setOnSingleClick.
        val searchCategoryClickListener = View.OnClickListener { view ->
            onTopTabSelected(listTags, bottomDrawable, view)
        }

        for (i in listTags.indices) {
            listTags[i]?.setOnClickListener(searchCategoryClickListener)
        }

        binding?.tvSearches?.let {
            SafeClickUtil.setOnSingleClick(it) {
                onSearchViewClick(it)
            }
        }
        binding?.tvSearchesScroll?.let {
            SafeClickUtil.setOnSingleClick(it) {
                onSearchViewClick(it)
            }
        }
        binding?.ivSearchIcon?.let {
            SafeClickUtil.setOnSingleClick(it) {
                onTagClick(it)
            }
        }
        binding?.ivSearchSearch?.let {
            SafeClickUtil.setOnSingleClick(it) {
                onTagClick(it)
            }
        }
        binding?.ivSearchIconScrollSearch?.let {
            SafeClickUtil.setOnSingleClick(it) {
                onTagClick(it)
            }
        }
        binding?.ivSearchIconScroll?.let {
            SafeClickUtil.setOnSingleClick(it) {
                onTagClick(it)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeSideFloatImage()
        // Registration here is undone in onDestroyView.
        isMessageEnabled = true
        EventBus.register(this)
        // Both this collector and the modules collector below call updateSearchDefaultModule,
        // since it reads both flows.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.tabIndexFlow.collect {
                updateSearchDefaultModule()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.dynamicDataFlow.collect { result ->
                onDynamicDataLoaded(result)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.flashNewsFlow.collect { result ->
                onFlashNewsDataLoaded(result)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.hotFlow.collect { result ->
                applyHotSearch(result)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.headerFlow.collect { result ->
                applyHeader(result)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.searchDefaultFlow.collect {
                updateSearchDefaultModule()
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // Each refresh event carries the flag that decides whether onLoadData shows the pull
            // indicator.
            viewModel.refreshEventFlow().collect { isFromMessage ->
                onLoadData(isFromMessage)
            }
        }
    }

    private fun updateMainFunctions(functions: List<MainFunctionData>?) {
        (binding?.rvFunction?.adapter as? MainFunctionAdapter)?.let { adapter ->
            if (!functions.isNullOrEmpty()) {
                if (functions.size > 10) {
                    adapter.setList(functions.subList(0, 10))
                } else {
                    adapter.setList(functions)
                }
            }
        }
    }

    /** 动态数据返回后刷新列表 */
    private fun onDynamicDataLoaded(result: HomeFeedLoadState<HomeDynamicData>) {
        // The adapter is updated even when the other tab is shown, so switching later shows
        // current rows.
        val data = result.data
        dynamicAdapter.setList(data?.list ?: emptyList())
        // 顶部 tab 标题旁显示动态总数
        binding?.tvDynamicTabCount?.let { countView ->
            val total = data?.total
            // Without a total the count view is hidden and its text cleared.
            countView.visibility = if (total != null) View.VISIBLE else View.GONE
            countView.text = total?.let { getString(R.string.home_dynamic_count, it.toInt()) } ?: ""
        }
        // List state and the top button belong to the visible tab only.
        if (currentTab == 0) {
            updateListState(result)
            updateFeedToTopButton()
        }
    }

    private fun onFlashNewsDataLoaded(result: HomeFeedLoadState<HomeFlashNewsData>) {
        val data = result.data
        flashNewsAdapter.setList(data?.list ?: emptyList())
        // A failed load ends the pull indicator here; success is closed by updateLoadMoreState.
        if (result.errorType != null) {
            binding?.recycleView?.finishRefresh()
        }
        if (currentTab == 1) {
            updateListState(result)
            updateFeedToTopButton()
        }
    }

    private fun updateListState(result: HomeFeedLoadState<*>) {
        val data = result.data
        // Any other data type counts as empty.
        val dataEmpty = when (data) {
            is HomeDynamicData -> data.list.isNullOrEmpty()
            is HomeFlashNewsData -> data.list.isNullOrEmpty()
            else -> true
        }
        // 加载中且无数据：显示加载状态
        val isInitialEmpty = result.isLoading && dataEmpty

        // 选取当前 tab 的占位视图
        val placeholderLayout = if (currentTab == 0) dynamicPlaceholder else flashNewsPlaceholder

        // recycleView 始终可见
        binding?.recycleView?.visibility = View.VISIBLE
        // The full loading view shows only while a first load has no rows yet.
        binding?.feedContainer?.let { container -> toggleProgressBar(isInitialEmpty, container) }
        if (isInitialEmpty) {
            binding?.recycleView?.showInitialLoading()
        }

        updateLoadMoreState(result, dataEmpty)

        // With rows, the placeholder is cleared and screen 1 is tracked; loading with no rows
        // clears it too; a finished load with no rows gets a status view, using the result's
        // status type or 16.
        if (!dataEmpty) {
            placeholderLayout?.removeAllViews()
            reportScreenPercentInternal(1)
        } else if (isInitialEmpty) {
            placeholderLayout?.removeAllViews()
        } else {
            // 加载结束但数据为空：显示状态视图
            val status = result.errorType ?: 16
            showStatusView(placeholderLayout, status)
        }

        // 显示/隐藏占位视图
        val showPlaceholder = dataEmpty && !isInitialEmpty
        // Only the current tab's placeholder can be visible, and only for a finished empty result.
        dynamicPlaceholder?.visibility = if (currentTab == 0 && showPlaceholder) View.VISIBLE else View.GONE
        flashNewsPlaceholder?.visibility = if (currentTab == 1 && showPlaceholder) View.VISIBLE else View.GONE
    }

    private fun updateLoadMoreState(result: HomeFeedLoadState<*>, dataEmpty: Boolean) {
        val rv = binding?.recycleView ?: return
        // Flash news with rows pages by next_page: true with a successful result reports the row
        // count to the list; anything else closes the indicators.
        if (currentTab == 1 && !dataEmpty) {
            // 快讯 tab 非空表：根据 next_page 决定是否可加载更多
            val data = result.data as? HomeFlashNewsData
            val hasMore = data?.next_page == true
            rv.setHasMoreItems(hasMore)
            if (result.errorType == null && hasMore) {
                rv.onLoadMoreSuccess(flashNewsAdapter.data.size)
            } else {
                rv.finishLoadMore()
                rv.finishRefresh()
            }
            return
        }
        // 动态 tab 或快讯空表：不加载更多
        rv.setHasMoreItems(false)
        rv.finishLoadMore()
        rv.finishRefresh()
    }

    /** 标记是否由回到顶部按钮触发的滚动，滚动停止前不根据滚动位置更新按钮 */
    private var scrollToTopRequested = false

    /**
     * 更新回到顶部按钮显示状态：
     * - 非快讯 tab：隐藏
     * - 快讯 tab 且已在顶部（无滚动偏移 && 首个可见 item 为第一条）：隐藏
     * - 其他情况：显示
     */
    private fun updateFeedToTopButton() {
        val currentBinding = binding ?: return
        val button = currentBinding.ivFeedToTop
        if (currentTab != 1) {
            button.visibility = View.GONE
            return
        }
        // Reads the inner RecyclerView, whose adapter is the one the current tab swapped in.
        val rv = currentBinding.recycleView.innerRecyclerView
        val itemCount = rv.adapter?.itemCount ?: 0
        if (itemCount == 0) {
            button.visibility = View.GONE
            return
        }
        val firstVisible = (rv.layoutManager as? LinearLayoutManager)
            ?.findFirstVisibleItemPosition() ?: RecyclerView.NO_POSITION
        // NO_POSITION is -1, so a list whose first visible row cannot be found also counts as at
        // the top.
        val atVeryTop = rv.computeVerticalScrollOffset() <= 0 && firstVisible <= 0
        button.visibility = if (atVeryTop) View.GONE else View.VISIBLE
    }

    /**
     * 把回到顶部按钮放到快讯标题文字右侧，并与标题垂直居中。
     */
    private fun positionFeedToTopButton() {
        val currentBinding = binding ?: return
        val title = currentBinding.tvFlashNewsTabTitle
        // Before layout the title has no size, so the call retries one frame (16 ms) later until
        // it does; retrying at once would keep the main queue busy and hold off the layout.
        if (title.width <= 0 || title.height <= 0) {
            // 布局尚未完成，延后一帧再对齐
            title.postDelayed({ positionFeedToTopButton() }, 16)
            return
        }
        val button = currentBinding.ivFeedToTop
        val params = (button.layoutParams as? FrameLayout.LayoutParams) ?: return
        val container = currentBinding.feedContainer
        container.getLocationInWindow(listLocation)
        title.getLocationInWindow(titleLocation)
        // 右对齐到标题文字右边，y 与标题 row 垂直居中
        val buttonSize = resources.getDimensionPixelSize(R.dimen.content_36dp)
        val containerWidth = container.width
        params.gravity = Gravity.START or Gravity.TOP
        // Example: title left 300 px in the window, container left 0, title width 120, 4 dp as 12
        // px gives 408, clamped between 0 and container width minus button size.
        params.leftMargin = (titleLocation[0] - listLocation[0] + title.width - ScreenUtils.dp2px(mContext, 4f))
            .coerceIn(0, (containerWidth - buttonSize).coerceAtLeast(0))
        // Centers the button on the title: a 108 px button and a 60 px title put it 24 px above
        // the title's top.
        params.topMargin = titleLocation[1] - listLocation[1] - ((buttonSize - title.height) / 2)
        button.layoutParams = params
    }

    // 上报首页浏览
    private fun reportPageViewStat() {
        // Sent on every onResume.
        EventTracker.trackShow(TrackingKeys.HOME_PAGE)
    }

    private fun applyHeader(data: HomePageHeaderData?) {
        // A null header leaves the banner placeholder visible; banners are applied even when items
        // are empty.
        if (data != null) {
            // 1. 处理 items (功能模块)
            val items = data.items
            if (!items.isNullOrEmpty()) {
                updateMainFunctions(items)
            }

            // 2. 处理 banners
            updateBanners(data.banners)
            binding?.placeholderBanner?.visibility = View.GONE
        }
    }

    private fun updateBanners(banners: List<BannerDataBean>?) {
        val bannerView = binding?.banner
        if (bannerView == null) return

        // An empty or missing list hides the banner view.
        if (banners.isNullOrEmpty()) {
            bannerView.visibility = View.GONE
        } else {
            bannerView.setData(banners)
        }
    }

    override fun onDestroyView() {
        // Messages are disabled and the bus unregistered before teardown so no event reaches a
        // half-destroyed view.
        isMessageEnabled = false
        EventBus.unregister(this)
        binding?.feedContainer?.let { toggleProgressBar(false, it) }
        // The placeholders and footer belonged to the destroyed view tree, so references to them
        // are dropped.
        dynamicPlaceholder = null
        flashNewsPlaceholder = null
        loadMoreFooter = null
        scrollToTopRequested = false
        // The side float is released while binding is still reachable, before binding is cleared.
        binding?.flSideFloat?.resetPosition()
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Released on every pause; onResume sets its image again.
        binding?.flSideFloat?.resetPosition()
        HomeRefreshConfig.INSTANCE.markRefreshed()
        PageStayTimer.reportPageStay(TAG)
    }

    override fun onResume() {
        super.onResume()
        PageLoadRecorder.recordPageTime("home_page", "pageCreatedTime")
        if (resumeCount == 0) {
            HXLaunchCostUtil.INSTANCE.onHomePageFinished(ConstantKt.DEFAULT_NAME)
            MonitorInitializer.postLaunchCost()
        }
        PageStayTimer.markPageEnter(TAG)
        // Covers the case where setupAppBarListener found no status-bar height yet.
        if (!paddingApplied && SystemHelper.getStatusBarHeight() > 0) {
            setTopPadding(SystemHelper.getStatusBarHeight())
        }

        viewModel.loadSearchDefault()
        viewModel.loadHotDataDefault()
        // The feed reloads on later resumes only when HomeRefreshConfig reports a refresh
        // is due; onPause calls markRefreshed.
        if (resumeCount != 0 && HomeRefreshConfig.INSTANCE.shouldRefresh()) {
            onLoadData(false)
        }
        resumeCount += 1
        viewModel.loadOperationInfo()
        binding?.flSideFloat?.bindData(viewModel.sideFloatFlow.value)

        // 上报首页浏览统计
        reportPageViewStat()
    }

    override fun onStop() {
        super.onStop()
        // Hidden on stop; it returns with the next bottomChatFlow emission that has content.
        if (binding?.clBottomChat?.visibility == View.VISIBLE) {
            binding?.clBottomChat?.visibility = View.GONE
        }
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        RouterLogger.getInstance().d(TAG, "onMessageEvent: ${event.type}")
        if (!isMessageEnabled) {
            return
        }
        when (event.type) {
            0 -> refreshAllData()
            1 -> resetAndHideTopGroup()
            2 -> AppNavigator.jumpPending(SystemHelper.getPendingScheme())
            11 -> onLoadData(true)
            12 -> {
                // A LocationData payload is passed on; anything else triggers a new location
                // request.
                val location = event.data as? LocationData
                if (location != null) {
                    SearchConditionHelper.fetchFilterBean(location)
                } else {
                    initCoreServices()
                }
            }
            else -> {
            }
        }
    }

    /**
     * 上报浏览到的最大屏数，只在屏数增加时上报
     */
    private fun reportScreenPercentInternal(percent: Int) {
        // Only a larger count is sent: after 3, calls with 2 or 3 send nothing, and 4 sends again.
        if (maxReportedScreen < percent) {
            maxReportedScreen = percent
            val params = LinkedHashMap<String, Any>()
            params["screenPer"] = "${percent}屏"
            // The user type label depends on whether the stock app's auth screen resolves.
            params["userType"] = if (AuthManager.isAuthAvailable(mContext)) "安装手炒" else "未安装手炒"
            EventTracker.trackShow(TrackingKeys.HOME_NEW_PAGE, params)
        }
    }

    private fun createPlaceholderLayout(): FrameLayout {
        return FrameLayout(mContext)
    }

    // 按列表高度设置占位视图最小高度并添加到容器
    private fun initListPlaceholders(swipRefreshRecyclerView: SwipRefreshRecyclerView) {
        // Posted from initList so the list height is real; both placeholders get that height as
        // their minimum.
        val container = binding?.feedContainer ?: return

        dynamicPlaceholder?.let {
            it.minimumHeight = swipRefreshRecyclerView.height
            addPlaceholderView(container, it, swipRefreshRecyclerView.height)
        }

        flashNewsPlaceholder?.let {
            it.minimumHeight = swipRefreshRecyclerView.height
            addPlaceholderView(container, it, swipRefreshRecyclerView.height)
        }
    }

    // 创建Load More样式
    private fun createLoadMoreFooter(): FrameLayout {
        // A 44 dp footer with a centered progress bar, given LinearLayout params.
        return FrameLayout(mContext).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.dp2px(mContext, 44f)
            )
            val progressBar = LoadingProgressBar(context)
            addView(
                progressBar,
                FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
            )
        }
    }

    private fun showStatusView(parent: FrameLayout?, status: Int) {
        parent ?: return
        // Earlier status views are removed so only one shows; its retry hides the placeholder and
        // reloads via onLoadData(false).
        parent.removeAllViews()
        parent.addView(ErrorViewHelper.create(mContext, status, "", parent) {
            parent.visibility = View.GONE
            onLoadData(false)
        })
    }

    private fun addPlaceholderView(container: FrameLayout, placeholder: FrameLayout, height: Int) {
        // addView throws for a view that already has a parent, so an attached placeholder is left
        // alone.
        if (placeholder.parent != null) {
            return
        }
        placeholder.visibility = View.GONE
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)
        // 使用 topMargin 让占位视图位于 tab 栏下方
        params.topMargin = binding?.homeFeedTabs?.height ?: 0
        container.addView(placeholder, params)
    }

    // 同步列表容器的 translationY，使其跟随搜索框滚动偏移
    private fun syncPlaceholderTranslation() {
        val searchFlHeight = binding?.flSearch?.height ?: 0
        val appBarBottom = binding?.appBar?.bottom ?: 0
        // Example: search bar 150 px high with the AppBar bottom at 100 gives a 50 px shift; once
        // the bottom reaches 150 or more the shift is 0.
        val offset = (searchFlHeight - appBarBottom).coerceAtLeast(0)
        binding?.feedContainer?.translationY = offset.toFloat()
    }

    private fun onSearchViewClick(view: View?) {
        // Both search boxes carry tag 0, so this opens type 0 with an empty keyword.
        val tag = view?.tag as? Int ?: return
        openSearchByType("", tag)
    }

    // 搜索框滚出顶部时显示吸顶搜索栏
    private fun updateTopTabsVisibility() {
        binding?.tvSearchesScroll?.getLocationInWindow(topLocation)
        binding?.tvSearches?.getLocationInWindow(tabLocation)
        // flSearch shows while tvSearchesScroll sits above tvSearches in window y; INVISIBLE keeps
        // its height for syncPlaceholderTranslation.
        if (topLocation[1] < tabLocation[1]) {
            binding?.flSearch?.visibility = View.VISIBLE
        } else {
            binding?.flSearch?.visibility = View.INVISIBLE
        }
    }

    private fun onTagClick(view: View?) {
        // Untagged views are ignored.
        val type = view?.tag as? Int ?: return
        openSearchByType("", type)
    }

    private fun onTopTabSelected(tvs: Array<TextView?>, drawable: Drawable?, view: View) {
        val textView = view as? TextView ?: return
        for (t in tvs) {
            // Every other label loses its underline drawable and bold; identity comparison picks
            // the clicked label.
            if (t !== textView) {
                t?.setCompoundDrawables(null, null, null, null)
                t?.typeface = Typeface.DEFAULT
            }
        }
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable)
        textView.typeface = Typeface.DEFAULT_BOLD
        val tag = textView.tag as? Int ?: 0
        // Setting the type makes searchTypeFlow emit, which reruns updateSearchDefaultModule.
        viewModel.setTabIndex(tag)
        // Voice search is hidden only for tag 2.
        when (tag) {
            0 -> {
                binding?.ivVoiceRecognize?.visibility = View.VISIBLE
                binding?.ivVoiceRecognizeScroll?.visibility = View.VISIBLE
                EventTracker.trackClickWithContent(TrackingKeys.HOME_TOP_TAB, null, "查企业")
            }
            1 -> {
                binding?.ivVoiceRecognize?.visibility = View.VISIBLE
                binding?.ivVoiceRecognizeScroll?.visibility = View.VISIBLE
                EventTracker.trackClickWithContent(TrackingKeys.HOME_TOP_TAB, null, "查人")
            }
            2 -> {
                binding?.ivVoiceRecognize?.visibility = View.GONE
                binding?.ivVoiceRecognizeScroll?.visibility = View.GONE
                EventTracker.trackClickWithContent(TrackingKeys.HOME_TOP_TAB, null, "查数据")
            }
        }
    }

    private fun showSearchDialog(view: View?) {
        val type = view?.tag as? Int ?: return
        // Needs an attached activity; the search opens only on success with non-empty content.
        val act = getActivity() ?: return
        VoiceRecognizeUtil.startVoiceRecognize(act, type) { isSuccess, content ->
            if (isSuccess && !TextUtils.isEmpty(content)) {
                openSearchByType(content, type)
            }
        }
    }

    private fun hasCurrentListData(): Boolean {
        // Reads the current flow value of the visible tab, so a tab with no data yet counts as
        // empty.
        val list = if (currentTab == 0) {
            viewModel.dynamicDataFlow.value.data?.list
        } else {
            viewModel.flashNewsFlow.value.data?.list
        }
        return list.isNullOrEmpty().not()
    }

    /**
     * 按当前搜索类型取对应的默认搜索模块，更新两个搜索框的显示
     */
    private fun updateSearchDefaultModule() {
        // The first non-null module whose module_type equals the current search type wins; if none
        // matches, both boxes get null module data.
        val searchDefaultModule = viewModel.searchDefaultFlow.value.firstOrNull { it != null && it.module_type == viewModel.tabIndexFlow.value }
        binding?.tvSearchesScroll?.updateSearchData(viewModel.tabIndexFlow.value, searchDefaultModule?.module_data)
        binding?.tvSearches?.updateSearchData(viewModel.tabIndexFlow.value, searchDefaultModule?.module_data)
    }

    // 收起侧边浮层，停止滚动 200ms 后再展开
    private fun restartSideFloatTimer() {
        val sideFloat = binding?.flSideFloat ?: return
        // Does nothing while the side float is not visible.
        if (sideFloat.visibility != View.VISIBLE) {
            return
        }
        sideFloat.slideOut()
        // Removing the pending callback first means only the latest 200 ms timer expands the
        // float.
        sideFloat.removeCallbacks(hideSideFloatRunnable)
        sideFloat.postDelayed(hideSideFloatRunnable, 200L)
    }
}
