/*
 * Drives the account page: it inflates the binding, wires taps for profile, settings, scan, VIP
 * and the two function grids, and switches between logged-in and logged-out layouts. Data comes
 * from FragmentMineViewModel, whose flows are collected from onStart to onStop by collector
 * objects built around this fragment. EventBus messages, registered in onViewCreated and dropped
 * in onDestroyView, trigger login-state changes, refreshes and the bottom banner. Login-state and
 * status bar margin updates are posted to the root view so they run after the current layout pass,
 * and view access after creation goes through the nullable binding, so a step is skipped when it
 * is null.
 */
package com.evtanix.yuqing.view.fragment.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.evtanix.yuqing.R
import com.evtanix.yuqing.analytics.EventTracker
import com.evtanix.yuqing.analytics.TrackingKeys
import com.evtanix.yuqing.bean.user.VipCenterData
import com.evtanix.yuqing.data.firstpage.HomeOperationData
import com.evtanix.yuqing.data.mine.DynamicFunctionAdapter
import com.evtanix.yuqing.data.mine.FragmentMineViewModel
import com.evtanix.yuqing.data.mine.MineData
import com.evtanix.yuqing.databinding.FragmentMineBinding
import com.evtanix.yuqing.permission.PermissionType
import com.evtanix.yuqing.permission.PermissionUtils
import com.evtanix.yuqing.scan.QrCodeActivity
import com.evtanix.yuqing.utils.AppNavigator
import com.evtanix.yuqing.utils.FilterUtils
import com.evtanix.yuqing.utils.NightModeUtils
import com.evtanix.yuqing.utils.PageStayTimer
import com.evtanix.yuqing.utils.ResourceUtils
import com.evtanix.yuqing.utils.SafeClickUtil
import com.evtanix.yuqing.utils.SpUtils
import com.evtanix.yuqing.utils.CommonUtils2
import com.evtanix.yuqing.utils.SystemHelper
import com.evtanix.yuqing.utils.appconfig.UpdateChecker
import com.evtanix.yuqing.view.activity.setting.EditAccountActivity
import com.evtanix.yuqing.view.activity.setting.SettingActivity
import com.evtanix.yuqing.view.base.BaseFragment
import com.evtanix.yuqing.view.dialog.vip.MineVipDialog
import com.evtanix.yuqing.widget.image.ImageLoader
import com.evtanix.yuqing.login.LoginHelper
import com.evtanix.yuqing.login.UserSession
import com.evtanix.yuqing.common.util.event.EventBus
import com.evtanix.yuqing.data.events.MessageEvent
import com.evtanix.yuqing.log.RouterLogger
import com.evtanix.yuqing.schedule.annotation.Subscribe
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.LinkedHashMap
import kotlin.math.abs

class MineFragment : BaseFragment() {
    /**
     * Assigned in createView; later methods reach views through safe calls, so each step is
     * skipped while this is null.
     */
    internal var binding: FragmentMineBinding? = null

    /**
     * The lazy value is created on first access without synchronization, so that first access must
     * not race across threads.
     */
    private val viewModel: FragmentMineViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProviders.of(this).get(FragmentMineViewModel::class.java)
    }

    /**
     * Both grid adapters are created in initView and redrawn in onResume; internal visibility
     * makes them reachable from other classes in the module.
     */
    internal var mineAdapter: DynamicFunctionAdapter? = null
    internal var functionsAdapter: DynamicFunctionAdapter? = null

    /**
     * Set only when the status bar view existed at the moment the posted margin ran; onResume
     * retries while it is false.
     */
    private var topMarginApplied = false
    /**
     * Guards showBottomBanner so the banner flow gets at most one collector; it is set even when
     * the examine check returns early, so no later call retries.
     */
    private var bottomBannerShown = false
    /**
     * Collector jobs launched in onStart; lifecycleScope lives until destroy, so onStop must
     * cancel these or every restart would add a second collector to each flow.
     */
    private val startJobs = mutableListOf<Job>()

    /**
     * The check-in block is shown only when data, its image and its scheme URL are all non-null
     * and non-blank; otherwise its visibility is left as it was. Each valid call logs a show event
     * and replaces the click handler, which opens the captured data's scheme_url.
     */
    internal fun renderOperationBanner(data: HomeOperationData?) {
        if (data != null) {
            val image = data.image
            if (image != null && CommonUtils2.isNotBlank(image)) {
                val schemeUrl = data.scheme_url
                if (schemeUrl != null && CommonUtils2.isNotBlank(schemeUrl)) {
                    binding?.clCheckIn?.visibility = View.VISIBLE
                    EventTracker.trackShow(TrackingKeys.MY_PAGE_CHECK_IN)
                    ImageLoader.INSTANCE.loadWithFallback(binding?.ivCheckIn, data.image, data.dark_image, null)
                    binding?.clCheckIn?.let {
                        SafeClickUtil.setOnSafeClick(it) {
                            EventTracker.trackClickFrom(TrackingKeys.MY_PAGE_CHECK_IN, null)
                            AppNavigator.openScheme(mContext, data.scheme_url)
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds a one-entry map with the banner position for the raw click event.
     */
    private fun trackBannerClick(position: Int) {
        val map = LinkedHashMap<String, Any>()
        map["position"] = position
        EventTracker.trackClickRaw(TrackingKeys.MY_PAGE_BANNER, map)
    }

    /**
     * The click is tracked before navigation; any URL starting with "http" (so https too) opens as
     * a web page, anything else is passed to openScheme.
     */
    internal fun handleBannerClick(url: String, position: Int) {
        trackBannerClick(position)
        if (url.startsWith("http")) {
            AppNavigator.openWebPageNoTitle(mContext, url, false)
        } else {
            AppNavigator.openScheme(mContext, url)
        }
    }

    private fun loadMineData() {
        viewModel.loadUserAuthority()
    }

    /**
     * Runs once per view creation from createView, before EventBus registration and the first
     * login-state update in onViewCreated.
     */
    private fun initView() {
        binding?.apply {
            val listener =
                View.OnClickListener {
                    onNicknameClick(it)
                }
            // The background is chosen once here, so a night mode change shows only after the view
            // is rebuilt.
            if(NightModeUtils.isNightMode(mContext)){
                ivMineBg.setImageResource(R.drawable.bg_mine_dark)
            }else{
                ivMineBg.setImageResource(R.drawable.bg_mine)
            }
            SafeClickUtil.setSafeClickListener(tvName, listener)
            SafeClickUtil.setSafeClickListener(ivAvator, listener)
            SafeClickUtil.setSafeClickListener(tvTopLeftTitle, listener)

            layMyBusiness.apply {
                tvFunTitle.text = "我的"
                rvDynamicFunction.layoutManager = GridLayoutManager(mContext, 4)
                // Both grids read the same cached default_mine.json, this one taking its mine
                // list; with no cache the grid starts empty until gridDataFlow delivers.
                val cachedData =
                    FilterUtils.loadCachedObject(
                        mContext,
                        "default_mine.json",
                        MineData.MineFunData::class.java,
                    )
                mineAdapter =
                    DynamicFunctionAdapter(mContext).apply {
                        cachedData?.mine?.let { setFunctionList(it) }
                        // A grid tap reports its position to the view model through
                        // onPositionChanged.
                        setTypeClickListener { onPositionChanged(it) }
                    }
                rvDynamicFunction.adapter = mineAdapter
            }

            layEveryDayTools.apply {
                tvFunTitle.text = "常用功能"
                rvDynamicFunction.layoutManager = GridLayoutManager(mContext, 4)
                val cachedData =
                    FilterUtils.loadCachedObject(
                        mContext,
                        "default_mine.json",
                        MineData.MineFunData::class.java,
                    )
                functionsAdapter =
                    DynamicFunctionAdapter(mContext).apply {
                        // The tools grid takes the functions list of the same cached object.
                        cachedData?.functions?.let { setFunctionList(it) }
                        setTypeClickListener { onPositionChanged(it) }
                    }
                rvDynamicFunction.adapter = functionsAdapter
            }

            val leftIconClick =
                View.OnClickListener {
                    onSettingsClick(it)
                }
            SafeClickUtil.setSafeClickListener(ivTopLeft, leftIconClick)
            SafeClickUtil.setSafeClickListener(ivTopLeftTitle, leftIconClick)

            // Login is checked before any permission request; the scanner starts only if every
            // requested permission is granted, and a denial does nothing.
            val scanListener =
                View.OnClickListener {
                    EventTracker.trackClickFrom(TrackingKeys.MY_PAGE_SCAN, null)
                    if (!LoginHelper.isLoggedIn()) {
                        AppNavigator.openLogin(mContext)
                        return@OnClickListener
                    }
                    PermissionUtils.requestPermissions(activity, {
                        if (it.isAllGranted()) {
                            startActivity(Intent(activity, QrCodeActivity::class.java))
                        }
                    }, getString(R.string.camera_permission_dialog_title_text), getString(R.string.camera_permission_dialog_content_text), PermissionType.CAMERA)
                }
            SafeClickUtil.setSafeClickListener(ivTopScan, scanListener)
            SafeClickUtil.setSafeClickListener(ivScan, scanListener)

            val vipListener = View.OnClickListener { onVipClick(it) }
            // Initial VIP layout from the session at creation; applyLoginState adjusts it later
            // when login changes.
            val isVipMember = UserSession.isVipMember()
            clNoVipCenter.visibility = if (isVipMember) View.GONE else View.VISIBLE
            ivBecomeVip.visibility = if (isVipMember) View.GONE else View.VISIBLE
            clVipCenter.visibility = if (isVipMember) View.VISIBLE else View.GONE
            SafeClickUtil.setSafeClickListener(clVipCenter, vipListener)
            SafeClickUtil.setSafeClickListener(ivVipStatus, vipListener)
            SafeClickUtil.setSafeClickListener(ivBecomeVip, vipListener)
            SafeClickUtil.setSafeClickListener(clNoVipCenter, vipListener)

            ivPromoAction.visibility = View.GONE
            ivPromoClose.visibility = View.GONE
            // Posted so the listener is attached after the scroll view has been laid out.
            scrollView.post { bindScrollListener(scrollView) }
        }
    }

    private fun bindScrollListener(scrollView: NestedScrollView) {
        // The scroll listener needs API 23; below that the top bar never fades and the top icons
        // stay as laid out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            scrollView.setOnScrollChangeListener {
                    view: View?,
                    scrollX: Int,
                    scrollY: Int,
                    oldScrollX: Int,
                    oldScrollY: Int,
                ->
                onScrollChanged(view, scrollX, scrollY, oldScrollX, oldScrollY)
            }
        }
    }

    /**
     * Reused by every scroll callback to receive window coordinates instead of allocating new
     * arrays.
     */
    private val titleLocation = IntArray(2)
    private val barLocation = IntArray(2)

    // 名称滚到顶栏下方时渐显顶栏并隐藏顶部图标
    private fun onScrollChanged(
        view: View?,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        // Horizontal-only changes are ignored.
        if (abs(scrollY - oldScrollY) > 0) {
            val titleHeight = binding?.tvName?.measuredHeight ?: 0
            val barHeight = binding?.clTopBar?.measuredHeight ?: 0
            binding?.tvName?.getLocationInWindow(titleLocation)
            binding?.clTopBar?.getLocationInWindow(barLocation)

            binding?.clTopBar?.let { bar ->
                if (titleLocation[1] <= (barLocation[1] + barHeight)) {
                    bar.visibility = View.VISIBLE
                    bar.alpha = (barLocation[1] + barHeight - titleLocation[1]).toFloat() / titleHeight
                    binding?.ivTopScan?.visibility = View.GONE
                    binding?.ivTopLeft?.visibility = View.GONE
                } else {
                    bar.visibility = View.INVISIBLE
                    binding?.ivTopScan?.visibility = View.VISIBLE
                    binding?.ivTopLeft?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Picks a query suffix and tracking key by the tapped view's id; for example the no-VIP panel
     * opens MEMBER_CENTER_NEW_URL with "?comefrom=3".
     */
    private fun onVipClick(view: View) {
        val targetUrl = AppNavigator.MEMBER_CENTER_NEW_URL
        var finalUrl = targetUrl
        var key = ""
        val map = LinkedHashMap<String, Any>()
        when (view.id) {
            R.id.cl_no_vip_center, R.id.iv_become_vip -> {
                finalUrl = "$targetUrl?comefrom=3"
                key = TrackingKeys.MEMBER_CENTER_ENTRY
                EventTracker.trackClickFrom(TrackingKeys.MY_PAGE_VIP_BANNER, null)
            }

            R.id.iv_vip_status -> {
                finalUrl = "$targetUrl?comefrom=2"
                key = TrackingKeys.MY_PAGE_TOP_FLOAT
                EventTracker.trackClickFrom(TrackingKeys.MY_PAGE_VIP_ICON, null)
            }
        }
        // Status is "1" for a VIP member and "2" otherwise, read at click time.
        if (UserSession.isVipMember()){
            map["status"] = "1"
        }else{
            map["status"] = "2"
        }
        EventTracker.trackClickRaw(key, map)
        AppNavigator.openWeb(view.context, finalUrl, 2, true)
    }

    /**
     * Logged-in users open account editing; others are sent to login with no tracking event.
     */
    private fun onNicknameClick(view: View) {
        if (LoginHelper.isLoggedIn()) {
            EventTracker.trackClickFrom(TrackingKeys.MY_PAGE_NICKNAME, null)
            AppNavigator.openActivity(mContext, EditAccountActivity::class.java, true)
        } else {
            AppNavigator.openLogin(mContext)
        }
    }

    /**
     * Loads the avatar as a circle with the default drawable as placeholder; does nothing when the
     * binding is null.
     */
    internal fun setAvatarValue(imgPath: String?) {
        binding?.ivAvator?.let {
            ImageLoader.loadCircleWithOptions(
                it,
                R.drawable.default_avator,
                imgPath,
                1.0f,
                R.color.text_white_no_dark_ffffff,
            )
        }
    }

    private fun onSettingsClick(view: View) {
        AppNavigator.openActivity(mContext, SettingActivity::class.java, true)
        EventTracker.trackClickWithContent(TrackingKeys.MY_PAGE_LIST_ENTRY, null, "应用设置")
    }

    /**
     * Posted to the root view so the change runs after the current layout pass; if the binding is
     * null, nothing is posted.
     */
    private fun updateLoginState(isLoggedIn: Boolean) {
        binding?.getRoot()?.post { applyLoginState(isLoggedIn) }
    }

    /**
     * Logged out resets the view model and forces the non-VIP layout, login title and default
     * avatar; logged in refreshes user info and reloads authority data instead.
     */
    private fun applyLoginState(isLoggedIn: Boolean) {
        binding?.ivVipStatus?.visibility = if (isLoggedIn) View.VISIBLE else View.GONE
        refreshExpireText()

        if (!isLoggedIn) {
            viewModel.resetStates()
            binding?.ivBecomeVip?.setImageResource(R.drawable.mine_become_vip)
            binding?.tvName?.text = ResourceUtils.getString(R.string.title_login)
            binding?.tvTopLeftTitle?.text = ResourceUtils.getString(R.string.welcome_app_name)
            binding?.clNoVipCenter?.visibility = View.VISIBLE
            binding?.ivBecomeVip?.visibility = View.VISIBLE
            binding?.clVipCenter?.visibility = View.GONE
            binding?.vipCenter?.visibility = View.GONE
            setAvatarValue("")
        } else {
            refresh()
            loadMineData()
        }
    }

    private fun applyTopMargin(margin: Int) {
        binding?.getRoot()?.post { applyTopMarginNow(margin) }
    }

    /**
     * Reassigning layoutParams makes the status bar view lay out again with the new margin; the
     * flag stays false if the view is absent.
     */
    private fun applyTopMarginNow(margin: Int) {
        val statusBar = binding?.clStatusBar
        if (statusBar != null) {
            val params = statusBar.layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = margin
            topMarginApplied = true
            statusBar.layoutParams = params
        }
    }

    /**
     * The flag is set before the examine check, so a matched examine state suppresses the banner
     * for this fragment's lifetime. The collector runs in lifecycleScope outside startJobs, so
     * onStop does not stop it.
     */
    private fun showBottomBanner() {
        bottomBannerShown = true
        if (UpdateChecker.isExamineMatched()) return
        viewModel.loadBanners()
        lifecycleScope.launch {
            viewModel.bannerFlow.collect(BannerCollector(this@MineFragment))
        }
    }

    /**
     * Logs a raw show event carrying the banner position.
     */
    internal fun exposeBannerPosition(position: Int) {
        val params = LinkedHashMap<String, Any>()
        params["position"] = position
        EventTracker.trackShowRaw(TrackingKeys.MY_PAGE_BANNER, params)
    }

    /**
     * Shows the VIP dialog at most once per stored preference flag, never in the examine state;
     * the flag is written right after show is called.
     */
    private fun showMineVipDialogOnce() {
        val shown = SpUtils.getBoolean("yq_sp_info", "mineVipDialog", false)
        if (shown || UpdateChecker.isExamineMatched()) return
        MineVipDialog.factory.newInstance().show(childFragmentManager, "mineVipDialog")
        SpUtils.putBoolean("yq_sp_info", "mineVipDialog", true)
    }

    /**
     * Inflates without attaching to the container; a status bar height of 0 or -1 skips the
     * margin, so a height of 72 becomes a top margin of 72.
     */
    override fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val viewBinding = FragmentMineBinding.inflate(inflater, container, false)
        binding = viewBinding
        if (SystemHelper.getStatusBarHeight() != 0 &&
            SystemHelper.getStatusBarHeight() != -1
        ) {
            applyTopMargin(SystemHelper.getStatusBarHeight())
        }
        initView()
        return viewBinding.getRoot()
    }

    /**
     * The bottom banner is requested here only when update check data exists and it has not been
     * requested yet; otherwise message type 10 can request it later.
     */
    override fun initData() {
        super.initData()
        if (UpdateChecker.getUpdateCheckData() != null && !bottomBannerShown) {
            showBottomBanner()
        }
        viewModel.refreshMinePage()
    }

    /**
     * Forwards a grid tap position to the view model's click tracking.
     */
    fun onPositionChanged(position: Int) {
        viewModel.trackFunctionClick(position)
    }

    /**
     * Does nothing when logged out.
     */
    override fun refresh() {
        if (LoginHelper.isLoggedIn()) {
            viewModel.refreshUserInfo()
        }
    }

    /**
     * Unregisters before the base class tears the view down, pairing with the register in
     * onViewCreated.
     */
    override fun onDestroyView() {
        EventBus.unregister(this)
        super.onDestroyView()
    }

    /**
     * Type 0 applies the logged-in state, 1 the logged-out state, 3 refreshes, 10 requests the
     * banner once; other types are only logged.
     */
    @Subscribe
    fun onMessageEvent(messageEvent: MessageEvent) {
        RouterLogger.getInstance().d(TAG, "onMessageEvent: ${messageEvent.type}")
        when (messageEvent.type) {
            0 -> updateLoginState(true)
            1 -> updateLoginState(false)
            3 -> refresh()
            10 -> if (!bottomBannerShown) showBottomBanner()
        }
    }

    /**
     * Reports the stay time under the same TAG key that onResume marks on entry.
     */
    override fun onPause() {
        super.onPause()
        PageStayTimer.reportPageStay(TAG)
    }

    override fun onResume() {
        super.onResume()
        PageStayTimer.markPageEnter(TAG)
        // This only retries a margin that was never applied, for a status bar height that was 0 or
        // -1 at creation.
        if (!topMarginApplied && SystemHelper.getStatusBarHeight() != 0 &&
            SystemHelper.getStatusBarHeight() != -1
        ) {
            applyTopMargin(SystemHelper.getStatusBarHeight())
        }
        // Logged-in users get a user info refresh; otherwise the logged-out layout is reapplied on
        // each resume.
        if (LoginHelper.isLoggedIn()) {
            refresh()
        } else {
            updateLoginState(false)
        }
        viewModel.refreshMinePage()
        // the grids' unread dots (UnReadCounter) are redrawn with the counts fetched since
        mineAdapter?.notifyDataSetChanged()
        functionsAdapter?.notifyDataSetChanged()
        // The one-time VIP dialog is never offered when ResourceUtils reports a rooted device.
        if (!ResourceUtils.isRooted()) {
            showMineVipDialogOnce()
        }
        EventTracker.trackShow(TrackingKeys.MY_PAGE)
    }

    /**
     * Shows the session's expiry date followed by a suffix, or clears the text when the date is
     * empty.
     */
    internal fun refreshExpireText() {
        binding?.tvVipDeadline?.let {
            val expireDate = UserSession.getMemberExpireDate()
            it.text = if (expireDate.isNotEmpty()) "$expireDate 到期" else ""
        }
    }

    /**
     * Each flow gets a collector object built around this fragment; the jobs are stored so onStop
     * can cancel them.
     */
    override fun onStart() {
        super.onStart()
        startJobs += lifecycleScope.launch { viewModel.nicknameFlow.collect(UserNameCollector(this@MineFragment)) }
        startJobs += lifecycleScope.launch { viewModel.avatarFlow.collect(SecondaryNameCollector(this@MineFragment)) }
        startJobs += lifecycleScope.launch { viewModel.memberInfoFlow.collect(VipStateCollector(this@MineFragment)) }
        startJobs += lifecycleScope.launch { viewModel.levelFlow.collect(RefreshCollector(this@MineFragment)) }
        startJobs += lifecycleScope.launch { viewModel.vipCenterFlow.collect(VipCenterCollector(this@MineFragment)) }
        startJobs += lifecycleScope.launch { viewModel.gridDataFlow.collect(FunctionListCollector(this@MineFragment)) }
        startJobs += lifecycleScope.launch { viewModel.gridData2Flow.collect(ToolListCollector(this@MineFragment)) }
        startJobs += lifecycleScope.launch { viewModel.operationDataFlow.collect(OperationDataCollector(this@MineFragment)) }
    }

    /**
     * Cancels and forgets every start-time job before the base class stops, so the next onStart
     * begins with an empty list.
     */
    override fun onStop() {
        startJobs.forEach { it.cancel() }
        startJobs.clear()
        super.onStop()
    }

    /**
     * An empty or null list leaves the benefit area unchanged.
     */
    internal fun rebindVipCenter(data: VipCenterData) {
        val list = data.list
        if (list.isNullOrEmpty()){
            return
        }
        // 仅在恰好4项时填充会员权益区
        if (data.list?.size == 4) {
            // Items with an empty title or icon are skipped but keep their index, so with four
            // items and the third lacking an icon, slots 1, 2 and 4 update and slot 3 keeps its
            // previous content.
            data.list?.forEachIndexed { index, item ->
                if (item.title.isNullOrEmpty()) {
                    return@forEachIndexed
                }
                if (item.icon.isNullOrEmpty()) {
                    return@forEachIndexed
                }
                when (index) {
                    0 -> {
                        ImageLoader.loadUrl(binding?.mVipArea?.ivIcon1, item.icon)
                        binding?.mVipArea?.tvTitle1?.text = item.title
                    }
                    1 -> {
                        ImageLoader.loadUrl(binding?.mVipArea?.ivIcon2, item.icon)
                        binding?.mVipArea?.tvTitle2?.text = item.title
                    }
                    2 -> {
                        ImageLoader.loadUrl(binding?.mVipArea?.ivIcon3, item.icon)
                        binding?.mVipArea?.tvTitle3?.text = item.title
                    }
                    3 -> {
                        ImageLoader.loadUrl(binding?.mVipArea?.ivIcon4, item.icon)
                        binding?.mVipArea?.tvTitle4?.text = item.title
                    }
                }
            }
        }
    }

    /**
     * Registration happens after initView, so events can only reach a fully wired view; the first
     * login state is then applied through the posted update.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.register(this)
        updateLoginState(LoginHelper.isLoggedIn())
    }
}
