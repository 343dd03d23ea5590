/*
 * Shows a chat assistant as a popup panel whose height starts at 80% of the cached screen height
 * and can be changed by dragging a handle. trackPage finds the views, creates the
 * AimeAssistantView inside the web container and wires its listeners. setupViews then reads the
 * launch extras and gives the view a message bean, so it relies on trackPage having run first;
 * otherwise its null-safe calls do nothing. The web view reports its loading state through the
 * listener methods, which show or hide a loading image or load an error page. A drag, an outside
 * tap, the chat_layout click and the view's onDone callback all close the activity, and activity
 * results are routed by request code to callbacks stored in handlerMap.
 */
package com.evtanix.yuqing.view.aime

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.evtanix.yuqing.R
import com.evtanix.yuqing.common.KeyboardUtils
import com.evtanix.yuqing.common2.ScreenUtils
import com.evtanix.yuqing.utils.DisplayUtils
import com.evtanix.yuqing.utils.NightModeUtils
import com.evtanix.yuqing.utils.SoftKeyboardResizer
import com.evtanix.yuqing.utils.SystemHelper
import com.evtanix.yuqing.view.activity.result.ActivityResultRequester
import com.evtanix.yuqing.view.aime.bean.VAMessageBean
import com.evtanix.yuqing.view.base.BaseActivity
import com.evtanix.yuqing.widget.image.ImageLoader
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils
import kotlin.math.abs

class IFindChatPopActivity : BaseActivity(), AimeAssistantView.AimeWebLoadingListener, ActivityResultRequester {
    /**
     * Maps each request code to a callback. put replaces any earlier callback for the same code,
     * and entries are never removed, so a code keeps dispatching to its last callback.
     */
    private val handlerMap: SparseArray<ActivityResultRequester.ActivityResultCallback> by lazy {
        SparseArray()
    }

    private var contentLayout: LinearLayout? = null
    private var webContainer: FrameLayout? = null
    private var aimeView: AimeAssistantView? = null
    private var keyword: String? = null
    private var scene: String? = null
    private var questionInfo: String? = null
    private var deepThinking: Boolean? = false
    /**
     * Y of the last applied drag step, in the drag handle's coordinates. It only advances once a
     * step is applied.
     */
    private var lastTouchY = 0f
    private var dragView: View? = null
    /**
     * Set by any ACTION_MOVE. On release it decides between the snap-or-close branch and the
     * outside-tap check.
     */
    private var isDragging = false
    private var loadingView: ImageView? = null
    /**
     * Target panel height in px: for a cached height of 2000 it is 1600. It is also the reference
     * for the close threshold on release.
     */
    private var maxHeight = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun trackPage() {
        SoftKeyboardResizer.attach(this)
        webContainer = findViewById(R.id.flWebContainer)
        findViewById<View>(R.id.chat_layout)?.setOnClickListener {
            finish()
        }
        contentLayout = findViewById(R.id.content_layout)
        dragView = findViewById(R.id.viewDrag)
        // 计算contentLayout的max height，用于高度限制
        maxHeight = DisplayUtils.instance.getCachedHeight(this) * 0.8f
        val rlp = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Created in code and added to webContainer only after the outline is set, filling the
        // container through the MATCH_PARENT params.
        val aimeAssistantView = AimeAssistantView(requireContext())
        aimeView = aimeAssistantView
        aimeAssistantView.setAimeWebLoadingListener(this)
        // onDone from the assistant closes the popup.
        aimeView?.setAimeEventListener(object : AimeCallback {
            override fun onDone() {
                finish()
            }
        })
        loadingView = findViewById(R.id.ivLoading)
        ImageLoader.loadBitmapRes(loadingView, R.drawable.drawable_aime_web_loading)

        // 显示加载中提示，无网络时加载错误页
        showLoadingOrErrorPage()

        setupRoundedOutline()
        webContainer?.addView(aimeAssistantView, rlp)

        // Only the drag handle receives these touches, and it resizes contentLayout through
        // onDragTouch.
        dragView?.setOnTouchListener { v, event ->
            onDragTouch(v, event)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ifind_chat_view_pop
    }

    override fun setupViews() {
        intent?.apply {
            keyword = getStringExtra("keyword")
            scene = getStringExtra("scene")
            questionInfo = getStringExtra("questionInfo")
            deepThinking = getBooleanExtra("isDeepThinking", false)
        }

        aimeView?.onShow()
        aimeView?.setMessageBean(createMessageBean())
        aimeView?.setupView(1)
    }

    /**
     * 创建消息Bean
     */
    private fun createMessageBean(): VAMessageBean {
        return VAMessageBean().apply {
            // Builds the entry scene with the fixed "enterprise" type, then adds flags that mark
            // it as half-screen and turn off circle analysis.
            setEntryScene(ChatLauncher.instance.buildChatJson("enterprise", keyword, deepThinking, questionInfo).apply {
                put("isHalfScreen", true)
                put("canUseCircleAnalysis", false)
            })
            setHomeTab(true)
        }
    }

    /**
     * 设置圆角Outline
     */
    private fun setupRoundedOutline() {
        val provider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                view?.apply {
                    val cornerRadius =
                        this@IFindChatPopActivity.resources?.getDimension(R.dimen.content_10dp)
                            ?: 0f
                    // The rect is one radius taller than the view, so its bottom corners lie
                    // outside the view and only the top two corners look rounded after clipping.
                    outline?.setRoundRect(
                        0,
                        0,
                        width,
                        (height + cornerRadius).toInt(),
                        cornerRadius
                    )
                }
            }
        }

        webContainer?.apply {
            outlineProvider = provider
            clipToOutline = true
        }
    }

    /**
     * 处理拖拽触摸事件
     */
    private fun onDragTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchY = event.y
                isDragging = false
                return true
            }
            MotionEvent.ACTION_MOVE -> {
                isDragging = true
                // A positive deltaY means the finger moved down, which shrinks the panel: at a
                // height of 1600 px, a 30 px downward step gives 1570.
                val deltaY = (event.y - lastTouchY).toInt()
                contentLayout?.run {
                    val currentHeight = measuredHeight
                    KeyboardUtils.hideKeyboard(this)

                    // Steps under 2 px are accumulated, because lastTouchY only advances when a
                    // step is applied.
                    if (abs(deltaY) >= 2) {
                        val newHeight = currentHeight - deltaY
                        setContentHeight(newHeight)
                        lastTouchY = event.y
                    }
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (isDragging) {
                    isDragging = false
                    contentLayout?.run {
                        val currentHeight = measuredHeight
                        // Closes when the panel ends more than 100 px below maxHeight and
                        // otherwise snaps back: with maxHeight 1600, 1450 closes and 1550 returns
                        // to 1600. A height above maxHeight gives a negative gap and also snaps
                        // back.
                        if (maxHeight - currentHeight > 100) {
                            finish()
                        } else {
                            val newHeight = maxHeight.toInt()
                            setContentHeight(newHeight)
                        }
                    }
                } else {
                    // A touch with no movement closes the popup only when it lands outside
                    // contentLayout's visible area on screen.
                    if (!isTouchInside(contentLayout, event)) {
                        finish()
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * 判断触摸点是否在View内
     */
    private fun isTouchInside(view: View?, event: MotionEvent): Boolean {
        view?.let {
            val location = Rect()
            // The visible rect is in screen coordinates, which is why rawX and rawY are used
            // rather than the view-relative x and y.
            it.getGlobalVisibleRect(location)
            return location.contains(
                event.rawX.toInt(),
                event.rawY.toInt()
            )
        }
        return false
    }

    /**
     * 统一处理错误提示页和加载中页面显示
     */
    private fun showLoadingOrErrorPage() {
        loadingView?.isVisible = true
        // The loading image is always shown. The error page is loaded only when there is no
        // network.
        if (!ScreenUtils.isNetworkAvailable()) {
            aimeView?.loadErrorUrlPage()
        }
    }

    override fun onLoadFinish() {
        loadingView?.isVisible = false
    }

    override fun onLoadStart() {
        try {
            loadingView?.isVisible = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLoadError() {
        loadingView?.isVisible = false
        // A failed load hides the loading image and shows the same error page used when offline.
        aimeView?.loadErrorUrlPage()
    }
    
    /**
     * 实现ActivityResultRequester接口方法
     */
    override fun startForResult(requestCode: Int, handler: ActivityResultRequester.ActivityResultCallback) {
        // Only records the callback and launches nothing, so the caller must start the activity
        // with the same request code itself.
        handlerMap.put(requestCode, handler)
    }
    
    override fun startForResultArray(requestCodes: Array<Int>, handler: ActivityResultRequester.ActivityResultCallback) {
        // All codes share one callback, and each code overwrites any earlier entry.
        requestCodes.forEach { requestCode ->
            startForResult(requestCode, handler)
        }
    }
    
    /**
     * 分发Activity结果到相应的处理器
     */
    fun dispatchActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        val handler = handlerMap.get(requestCode)
        handler?.let {
            it.onActivityResult(activity, requestCode, resultCode, data)
        }
        // True only when a callback was registered for the code; the entry stays after dispatch.
        return handler != null
    }

    override fun applyStatusBarStyle(): Int {
        SystemBarUtils.setStatusBarDark(this, NightModeUtils.isNightMode(this))
        return 1
    }

    override fun onPreInit() {
        super.onPreInit()
        NightModeUtils.setActivityNightMode(this, 1)
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs after super, so the base class sees the result first.
        dispatchActivityResult(this, requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // super is not called, so Back goes only to the assistant view and this method does not
        // close the activity itself.
        aimeView?.handleBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        destroyAimeView()
        isDragging = false
    }

    override fun onPause() {
        super.onPause()
        aimeView?.onHide()
    }

    override fun onResume() {
        super.onResume()
        aimeView?.onShow()
    }

    override fun onStart() {
        super.onStart()
        // Each start resets the panel to maxHeight, undoing any earlier drag when the activity
        // becomes visible again.
        setContentHeight(maxHeight.toInt())
    }

    private fun destroyAimeView() {
        aimeView?.reportStayTime()
    }

    private fun setContentHeight(newHeight: Int) {
        contentLayout?.run {
            // The cast requires contentLayout's parent to be a RelativeLayout; any other parent
            // type throws ClassCastException.
            val lp2 = layoutParams as RelativeLayout.LayoutParams
            lp2.height = newHeight
            // The top margin keeps the panel 21 dp below the status bar. Assigning layoutParams
            // back requests a new layout.
            lp2.topMargin = ScreenUtils.dp2px(requireContext(), 21f) + SystemHelper.getStatusBarHeight()
            layoutParams = lp2
        }
    }

    companion object {
        fun start(
            context: Context,
            keyword: String?,
            scene: String?,
            questionInfo: String?
        ) {
            // No isDeepThinking extra is put, so popups started here run with deepThinking false.
            context.startActivity(Intent(context,IFindChatPopActivity::class.java).apply {
                putExtra("keyword", keyword)
                putExtra("scene", scene)
                putExtra("questionInfo", questionInfo)
            })
        }
    }
}
