/*
 * Base activity that fixes the order of screen setup in onCreate: it clears the full-screen flag
 * and window background, runs the theme, window, pre-init and content hooks, records the page
 * visit, sets up the title area and finally calls setupViews. The default setupViews runs six
 * empty init hooks in a fixed order. Every setContentView(int) re-applies the status-bar style.
 * One ProgressBar is created lazily and moved between parents, by default into the
 * android.R.id.content view cached in onCreate, and scene tips go into the flSceneContainer frame.
 * onResume and onStop bracket page-stay timing under activityName, and onDestroy disposes the
 * CompositeDisposable and detaches the bar.
 */
package com.evtanix.yuqing.view.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.AppLog;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.PageStayTimer;
import com.evtanix.yuqing.utils.ShareInfo;
import com.evtanix.yuqing.utils.backdialog.AppraisePopHelper;
import com.evtanix.yuqing.widget.LoadingProgressBar;
import com.evtanix.yuqing.widget.errorview.ErrorViewHelper;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类活动，提供了通用的生命周期管理、视图初始化、统计埋点、场景展示、进度条、标题区支持。可分别通过 {@link #showTitle(int)}、
 * {@link #showProgressBar(boolean)}、{@link #showScene(int, String, ViewGroup, kotlin.jvm.functions.Function0)} 实现标题、加载、场景展示。
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 基类活动伴生对象。
     */
    @SuppressWarnings({"unused", "MemberVisibilityCanBePrivate"})
    public static final Companion companion = new Companion(null);

    /**
     * 默认生成类名作为标签。
     */
    private final String tag = getClass().getSimpleName();
    /**
     * 进度条缓存。
     */
    private ProgressBar progressBar;
    /**
     * 上下文实例。
     */
    protected Context context;
    /**
     * 缓存的延迟任务队列。
     */
    private final List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * dispose Bag。
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * 内容视图。
     */
    private ViewGroup contentView;
    /**
     * 标题按钮回调。
     */
    private kotlin.jvm.functions.Function0<Unit> pendingCallback;
    /**
     * 页面名称。
     */
    private String activityName;

    /**
     * 初始方法。
     *
     */
    public BaseActivity() {
        super();
        // activityName starts as the runtime subclass's simple name; setActivityName can replace
        // it, and it is the key passed to PageStayTimer in onResume and onStop.
        String simpleName = this.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "this.javaClass.simpleName");
        this.activityName = simpleName;
    }

    /**
     * 返回布局ID。
     *
     * @return int 布局ID
     */
    protected int getLayoutId() {
        // Delegates to getLayoutResId, so a subclass that overrides either name gets its layout;
        // with neither overridden the id is 0, so a subclass must override one of them unless it
        // replaces initContentView.
        return getLayoutResId();
    }

    /**
     * 布局ID（旧名，未覆盖 getLayoutId 的子类用它）。
     *
     * @return int 布局ID
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * 初始化控件。
     *
     */
    protected void setupViews() {
        // Subclasses that do not override setupViews fill these steps instead, in this order.
        initParams();
        initView();
        initViews();
        initFragment();
        initData();
        loadData();
    }

    protected void initParams() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void initFragment() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    /**
     * 主题，在内容视图之前。
     */
    protected void initTheme() {
    }

    /**
     * 窗口设置，在内容视图之前。
     *
     * @return int
     */
    protected int setupWindow() {
        return 0;
    }

    /**
     * 状态栏样式，每次 setContentView(int) 之后。
     *
     * @return int
     */
    protected int setupStatusBar() {
        // The style result comes from applyStatusBarStyle; setContentView(int) calls this and
        // ignores the returned value.
        return applyStatusBarStyle();
    }

    /**
     * 设置内容视图。
     */
    protected void initContent() {
        initContentView();
    }

    /**
     * 初始活动化前置。
     *
     */
    protected void onPreInit() {
    }

    /**
     * 初始化内容视图。
     *
     */
    protected void initContentView() {
        // Goes through the overridden setContentView(int) below, so the status-bar style is
        // applied right after the layout is inflated.
        setContentView(this.getLayoutId());
    }

    /**
     * 统计。
     *
     */
    protected void trackPage() {
        // The same class simple name is passed to both AppraisePopHelper recorders; it is read
        // from the class, so setActivityName has no effect on what is recorded here.
        String simpleName = getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "this.javaClass.simpleName");
        AppraisePopHelper.recordAdvancedFilterVisit(simpleName);
        simpleName = getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "this.javaClass.simpleName");
        AppraisePopHelper.recordSearchPageVisit(simpleName);
    }

    /**
     * 标签。
     *
     * @return 标签
     */
    protected final String getLogTag() {
        // tag is fixed at construction from the runtime class, so log lines from a subclass carry
        // that subclass's name.
        return tag;
    }

    /**
     * 设置页面名称。
     *
     * @param activityName 页面名称
     */
    protected final void setActivityName(String activityName) {
        Intrinsics.checkNotNullParameter(activityName, "<set-?>");
        this.activityName = activityName;
    }

    /**
     * 设置标题按钮回调，在 onCreate 中传给标题区。
     *
     * @param pendingCallback 回调
     */
    protected final void setPendingCallback(kotlin.jvm.functions.Function0<Unit> pendingCallback) {
        // Only takes effect if set before onCreate reaches initTitleView, for example in onPreInit
        // or before super.onCreate; a later call changes only this field, not the value already
        // handed over.
        this.pendingCallback = pendingCallback;
    }

    /**
     * 启用按钮。
     *
     * @param titleId 参数标识
     * @param callback 回调回调
     */
    public final void showTitleWithAction(int titleId, View.OnClickListener callback) {
        // getString throws Resources.NotFoundException for an unknown id before the button is set
        // up.
        String titleStr = this.getString(titleId);
        Intrinsics.checkNotNullExpressionValue(titleStr, "getString(titleId)");
        TitleViewKt.showButton(this, titleStr, callback);
    }

    /**
     * 标题数据信息。
     *
     * @return androidx.appcompat.widget.AppCompatTextView 返回结果
     */
    public final AppCompatTextView getTitleView() {
        return TitleViewKt.getButtonView(this);
    }

    /**
     * 分享信息。
     *
     * @param shareInfo 参数shareInfo
     * @param defaultShareTitle 参数defaultShareTitle
     * @param defaultShareDesc 参数defaultShareDesc
     */
    public final void configureShare(ShareInfo shareInfo, String defaultShareTitle, String defaultShareDesc) {
        // All three arguments are rejected when null before anything reaches the title helper.
        Intrinsics.checkNotNullParameter(shareInfo, "shareInfo");
        Intrinsics.checkNotNullParameter(defaultShareTitle, "defaultShareTitle");
        Intrinsics.checkNotNullParameter(defaultShareDesc, "defaultShareDesc");
        TitleViewKt.setShareView(this, shareInfo, defaultShareTitle, defaultShareDesc);
    }

    /**
     * 设置标题。
     *
     * @param titleText 文本
     */
    public final void showTitleText(String titleText) {
        Intrinsics.checkNotNullParameter(titleText, "titleText");
        TitleViewKt.setTitle(this, titleText);
    }

    /**
     * 设置标题。
     *
     * @param titleId 参数标识
     */
    public final void showTitle(int titleId) {
        String titleStr = this.getString(titleId);
        Intrinsics.checkNotNullExpressionValue(titleStr, "getString(titleId)");
        this.showTitleText(titleStr);
    }

    /**
     * 加载提示。
     *
     * @param visible 显示
     * @param parent 容器实例
     */
    @SuppressWarnings({"MemberVisibilityCanBePrivate", "SameParameterValue"})
    public final void setProgressBarVisible(boolean visible, ViewGroup parent) {
        if (visible) {
            // The first show creates the one shared bar; later shows detach it from its current
            // parent first, because a View can have only one parent and addView throws otherwise.
            if (this.progressBar == null) {
                this.progressBar = new LoadingProgressBar(this, null, 2, null);
            } else {
                ProgressBar bar = this.progressBar;
                ViewParent viewParent = null;
                if (bar != null ) {
                    viewParent = bar.getParent();
                }
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(this.progressBar);
                }
            }

            // With a null parent the bar is created or detached but not shown anywhere.
            if (parent != null) {
                parent.addView(this.progressBar, LoadingProgressBar.Companion.getLayoutParamsLazy());
            }
        } else {
            // Hiding removes the bar only from the given parent, and removing a view that parent
            // does not hold does nothing; the bar object is kept for reuse.
            ProgressBar progress = this.progressBar;
            if (progress != null && parent != null) {
                parent.removeView(progress);
            }
        }
    }

    /**
     * Scene 提示。
     *
     * @param tipResId 资源标识
     * @param tip 错误提示文案
     * @param bottomView 底部视图
     * @param parentLay 参数parentLay
     */
    public final void showScene(int tipResId, String tip, ViewGroup bottomView, kotlin.jvm.functions.Function0<Unit> parentLay) {
        // Layouts without flSceneContainer make this a no-op, and the cast means that view must be
        // a FrameLayout.
        FrameLayout sceneContainer = (FrameLayout) this.findViewById(R.id.flSceneContainer);
        if (sceneContainer != null) {
            // Clearing first keeps at most one tip view in the container.
            sceneContainer.removeAllViews();
            sceneContainer.setVisibility(View.VISIBLE);
            View tipView = ErrorViewHelper.create(this, tipResId, tip , bottomView, parentLay);
            sceneContainer.addView(tipView);
            // Setting any click listener makes the container clickable, so taps on the scene do
            // not reach the views underneath.
            sceneContainer.setOnClickListener(view -> onSceneClicked(view));
        }
    }

    /**
     * sceneClicked。
     *
     * @param it 参数it
     */
    private static void onSceneClicked(View it) {
        // Consumes clicks so they do not reach the views underneath
    }


    /**
     * 上下文实例。
     *
     * @return android.content.Context 返回结果
     */
    protected final Context requireContext() {
        Context mContext = this.context;
        // context is set to the activity in onCreate before any hook runs, so only calls made
        // before onCreate reach this throw.
        if (mContext == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mContext");
        }
        return mContext ;
    }

    /**
     * 设置上下文。
     *
     */
    protected final void setContext(Context context) {
        Intrinsics.checkNotNullParameter(context, "<set-?>");
        this.context = context;
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the cached bar, so a later showProgressBar builds a new one.
        this.progressBar = null;
    }

    /**
     * 显示进度条。
     *
     * @param visible 显示
     */
    public final void showProgressBar(boolean visible) {
        // Mask 2 marks parent as defaulted, so showProgressBarDefaults substitutes contentView;
        // implFlag must stay null or it throws.
        showProgressBarDefaults(this, visible, null, 2, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppLog.info(tag, "onCreate");
        super.onCreate(savedInstanceState);

        // Set before any hook so requireContext works inside initTheme, setupWindow, onPreInit and
        // the rest.
        this.setContext(this);
        // Leave full-screen mode
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // With no window background drawable, only what the layout itself draws shows behind the
        // content.
        this.getWindow().setBackgroundDrawable(null);

        // Theme and window setup run before initContent because window features and theme must be
        // in place before the content view is installed.
        this.initTheme();
        // The int returned by setupWindow is discarded.
        this.setupWindow();
        this.onPreInit();
        this.initContent();
        // Read after initContent so the content frame holds the inflated layout; it is the default
        // parent for showProgressBar and is used again in onDestroy.
        this.contentView = (ViewGroup)this.findViewById(android.R.id.content);
        this.trackPage();

        // Runs after the layout is installed and before setupViews, so subclass setup sees the
        // title area already initialised.
        TitleViewKt.initTitleView(this, pendingCallback);
        this.setupViews();

        AppLog.info(tag,"onCreate ----->");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        AppLog.debug(tag,"onDestroy()<---");
        // Disposing ends every subscription in the bag, and any added afterwards is disposed at
        // once.
        disposables.dispose();
        super.onDestroy();
        // Detaches the bar from the content view before the reference is cleared.
        if (this.progressBar!=null && this.contentView!=null) {
            this.contentView.removeView(this.progressBar);
        }
        this.progressBar =null;

        AppLog.debug(tag,"onDestroy()--->");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {
        AppLog.debug(tag,"onPause <----");
        super.onPause();

        AppLog.debug(tag,"onPause ---->");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        AppLog.debug(tag,"onResume <----");
        super.onResume();
        // Marks entry under the current activityName; if that name changes before onStop, the two
        // calls receive different names.
        PageStayTimer.markPageEnter(activityName);
        AppLog.debug(tag,"onResume ---->");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        AppLog.debug(tag,"onStop <----");
        super.onStop();
        // Reports the stay that started at the matching onResume.
        PageStayTimer.reportPageStay(activityName);
        AppLog.debug(tag,"onStop ---->");
    }

    /**
     * 隐藏场景视图。
     *
     */
    @SuppressWarnings("SameParameterValue")
    public final void hideScene() {
        View scene = this.findViewById(R.id.flSceneContainer);
        if (scene != null) {
            // Only hides the container; the old tip view stays inside until the next showScene
            // clears it.
            scene.setVisibility(View.GONE);
        }
    }

    /**
     * 重建后调用。
     *
     */
    @Override
    public void recreate() {
        AppLog.debug(tag,"recreate <----");
        super.recreate();
        AppLog.debug(tag,"recreate ---->");
    }

    /**
     * 设置 ContentView。
     *
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Only this int overload re-applies the style; setContentView(View) is not overridden, so
        // BaseBindingActivity calls applyStatusBarStyle itself.
        setupStatusBar();
    }

    /**
     * 初始化沉浸式状态栏样式。
     *
     * @return int
     */
    @SuppressWarnings("unused")
    protected int applyStatusBarStyle() {
        // When night mode is off this passes true and requests the light status-bar style; in
        // night mode it passes false.
        return SystemBarUtils.setLightStatusBar(this, !NightModeUtils.isNightMode( this));
    }

    /**
     * 显现 scene。
     *
     * @param tipResId Tip 图片
     * @param tip Tip 文本
     * @param bottomView 底部视图
     */
    @SuppressWarnings("SameParameterValue")
    public static void showSceneDefaults(BaseActivity baseActivity, int tipResId, String tip, ViewGroup bottomView, kotlin.jvm.functions.Function0<Unit> parentLay, int mask, Object  implFlag) {
        // Bits select defaults: 0x2 sets tip to "", 0x4 sets bottomView to null, 0x8 sets
        // parentLay to null, and tipResId is never defaulted; for example mask 0xE keeps only
        // tipResId from the caller.
        if (implFlag != null)  throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showScene");
        if((mask & 0x2)!=0)  {
            tip="";
        }
        if((mask & 0x4)!=0)  {
            bottomView=null;
        }
        if((mask & 0x8)!=0)  {
            parentLay=null;
        }
        baseActivity.showScene( tipResId, tip, bottomView, parentLay);
    }

    /**
     * 显示进度条。
     *
     * @param visible 显示
     * @param parent 容器
     */
    public static void showProgressBarDefaults(BaseActivity baseActivity, boolean visible, ViewGroup parent, int mask, Object  implFlag) {
        if (implFlag != null)  throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showProgressBar");
        if((mask & 0x2)!=0)  {
            // If onCreate has not cached contentView yet, parent stays null and the bar is created
            // but not attached.
            parent = baseActivity.contentView  ;
        }
        baseActivity.setProgressBarVisible(visible,parent);
    }

    /**
     * 伴生对象。
     *
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * @param defaultConstructorMarker 标记
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            // The marker argument is ignored; construction delegates to the private constructor.
            this();
        }
    }
}
