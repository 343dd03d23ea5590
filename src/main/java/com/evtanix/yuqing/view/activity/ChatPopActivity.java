/*
 * Full-screen chat page hosted in a JS-bridge web view that opens the URL from the schemeUrl
 * intent extra, or a built-in default page. trackPage builds the web view and its clients and puts
 * it into the layout; setupViews can only load the page once that web view exists. The loadFailed
 * flag links the clients: main-frame errors set it, reload clears it, and the progress callback
 * reads it to decide whether to hide the loading or error scene. The activity also acts as an
 * ActivityResultRequester, storing callbacks by request code and routing onActivityResult to them.
 * It keeps the content area sized to the screen below the status bar.
 */
package com.evtanix.yuqing.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.SoftKeyboardResizer;
import com.evtanix.yuqing.utils.SystemHelper;
import com.evtanix.yuqing.utils.WebViewUtils;
import com.evtanix.yuqing.view.activity.result.ActivityResultRequester;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChatPopActivity extends BaseActivity implements ActivityResultRequester {

    /**
     * Default page, replaced in setupViews when the launching intent carries a non-null schemeUrl
     * extra.
     */
    private String url = "https://webapp.example/yuqingwebapp/yuqingapp/#/aime?entrance=0";

    private LinearLayout contentLayout;
    private FrameLayout webContainer;
    private HXJsBridgeWebView webView;
    /**
     * Computed in trackPage from the screen size minus the status bar, then applied by onStart
     * through updateContentHeight.
     */
    private int contentHeight;
    /**
     * True after a main-frame load error or HTTP error, and false again after reloadWebView. While
     * it is true, reaching 100% progress does not hide the current scene.
     */
    private boolean loadFailed;

    /**
     * Request code to callback map, created on first use. Entries are never removed here, so a
     * callback keeps handling every later result for its code. Registering the same code again
     * replaces the earlier callback.
     */
    private final Lazy<SparseArray<ActivityResultCallback>> handlerMap = LazyKt.lazy(new Function0<SparseArray<ActivityResultCallback>>() {
        @Override
        public SparseArray<ActivityResultCallback> invoke() {
            return new SparseArray<ActivityResultCallback>();
        }

    });

    private final SparseArray<ActivityResultCallback> getHandlerMap() {
        return (SparseArray)this.handlerMap.getValue();
    }

    @Override
    protected int applyStatusBarStyle() {
        SystemBarUtils.setLightStatusBarMode(this, true);
        return 1;
    }

    /**
     * Looks up the callback for the request code and runs it if there is one. It returns false and
     * does nothing for codes that were never registered.
     */
    public boolean dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ActivityResultCallback callback = this.getHandlerMap().get(requestCode);
        if (callback != null) {
            callback.onActivityResult(activity, requestCode, resultCode, data);
        }

        return callback != null;
    }

    @Override
    public void startForResult(int requestCode, ActivityResultCallback handler) {
        Intrinsics.checkNotNullParameter(handler, "handler");
        this.getHandlerMap().put(requestCode, handler);
    }

    @Override
    public void startForResultArray(Integer[] requestCodes, ActivityResultCallback handler) {
        Intrinsics.checkNotNullParameter(requestCodes, "requestCodes");
        Intrinsics.checkNotNullParameter(handler, "handler");
        int length = requestCodes.length;

        for (int i = 0; i < length; ++i) {
            int it = requestCodes[i];
            this.startForResult(it, handler);
        }

    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        NightModeUtils.setActivityNightMode(this, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.dispatchActivityResult(this, requestCode, resultCode, data)) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.releaseWebView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        this.updateContentHeight(this.contentHeight);
    }

    @Override
    protected void setupViews() {
        Intent intent = this.getIntent();
        if (intent != null) {
            String schemeUrl = intent.getStringExtra("schemeUrl");
            // keep the default page when no url was passed in
            if (schemeUrl != null) {
                this.url = schemeUrl;
            }
        }

        String it = this.url;
        if (it != null) {
            // Loads nothing if trackPage has not yet created the web view.
            HXJsBridgeWebView bridgeWebView = this.webView;
            if (bridgeWebView != null) {
                bridgeWebView.loadUrl(it);
            }
        }

    }

    @Override
    protected void trackPage() {
        SoftKeyboardResizer softKeyboard = new SoftKeyboardResizer(this);
        this.webContainer = (FrameLayout)this.findViewById(R.id.flWebContainer);
        this.contentLayout = (LinearLayout)this.findViewById(R.id.content_layout);
        // Height available below the status bar. If the second entry from getScreenSize is 2400
        // and the status bar is 80, the result is 2320.
        this.contentHeight = ScreenUtils.getScreenSize(this.requireContext())[1] - SystemHelper.getStatusBarHeight();
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.webView = new HXJsBridgeWebView(this.requireContext());
        // Clients are attached before the view is added and before setupViews loads the URL, so
        // error and progress callbacks also cover the first load.
        this.setupWebViewClients();
        FrameLayout container = this.webContainer;
        if (container != null) {
            container.addView(this.webView, layoutParams);
        }

        // When the keyboard appears, the content layout's top margin is set to the status bar
        // height. This only happens when its parent uses RelativeLayout params. Hiding the
        // keyboard leaves that margin in place.
        softKeyboard.setListener(new SoftKeyboardResizer.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                LinearLayout layout = ChatPopActivity.this.contentLayout;
                if (layout != null) {
                    LinearLayout currentLayout = ChatPopActivity.this.contentLayout;
                    ViewGroup.LayoutParams currentParams = currentLayout != null ? currentLayout.getLayoutParams() : null;
                    RelativeLayout.LayoutParams layoutParams = currentParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams)currentParams : null;
                    if (layoutParams != null) {
                        layoutParams.topMargin = SystemHelper.getStatusBarHeight();
                    }

                    layout.setLayoutParams(layoutParams);
                }

            }

            @Override
            public void onKeyboardHidden() {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_view;
    }

    /**
     * Wires load failure handling and scene hiding into the web view. Both clients write or read
     * loadFailed on the activity.
     */
    private final void setupWebViewClients() {
        HXJsBridgeWebView bridgeWebView = this.webView;
        if (bridgeWebView != null) {
            bridgeWebView.setClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // Only failures of the page itself count; errors in subresources such as
                    // images or scripts are ignored, and so is a null request.
                    boolean isMainFrame = request != null && request.isForMainFrame();
                    if (isMainFrame) {
                        ChatPopActivity.this.loadFailed = true;
                        // The error-code check needs API 23 (M). On older devices every main-frame
                        // error skips this branch and goes to the URL checks below.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // -2: host lookup failed
                            boolean isNetError = error != null && error.getErrorCode() == -2;
                            if (isNetError) {
                                // Shows the network error scene with a retry action that calls
                                // reloadWebView, then returns so that no other scene replaces it.
                                BaseActivity.showSceneDefaults(ChatPopActivity.this, 32, null, null, new Function0() {
                                    @Override
                                    public Object invoke() {
                                        this.reload();
                                        return Unit.INSTANCE;
                                    }

                                    public final void reload() {
                                        ChatPopActivity.this.reloadWebView();
                                    }
                                }, 6, null);
                                return;
                            }
                        }

                        // For a URL that CommonUtils2.isAppUrl rejects, the scene receives the URL
                        // itself and gets no retry action.
                        if (!CommonUtils2.isAppUrl(ChatPopActivity.this.url)) {
                            BaseActivity.showSceneDefaults(ChatPopActivity.this, 1, ChatPopActivity.this.url, null, null, 12, null);
                            return;
                        }

                        // Every other main-frame error shows the generic scene with a retry
                        // action.
                        BaseActivity.showSceneDefaults(ChatPopActivity.this, 0, null, null, new Function0() {
                            @Override
                            public Object invoke() {
                                this.reload();
                                return Unit.INSTANCE;
                            }

                            public final void reload() {
                                ChatPopActivity.this.reloadWebView();
                            }
                        }, 6, null);
                    }

                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    boolean isMainFrame = request != null && request.isForMainFrame();
                    if (isMainFrame) {
                        // An HTTP error status such as 500 shows no scene here. It only sets the
                        // flag, so the scene shown during loading stays visible when progress
                        // reaches 100.
                        ChatPopActivity.this.loadFailed = true;
                    }

                }
            });
        }

        bridgeWebView = this.webView;
        if (bridgeWebView != null) {
            bridgeWebView.setChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The scene is hidden only when the load completes without a recorded failure.
                    if (newProgress == 100 && !ChatPopActivity.this.loadFailed) {
                        ChatPopActivity.this.hideScene();
                    }

                }
            });
        }

    }

    private final void releaseWebView() {
        WebViewUtils.INSTANCE.destroyWebView(this.webView);
    }

    private final void reloadWebView() {
        // The flag is cleared before reload starts, so a successful retry can reach 100% progress
        // and hide the error scene.
        this.loadFailed = false;
        WebView webView = this.webView;
        if (webView != null) {
            webView.reload();
        }

    }

    /**
     * Sets the content layout's height and its top margin (the status bar height) when its params
     * are RelativeLayout params. With a height of 2320 and a status bar of 80, the layout is 2320
     * tall and starts 80 below the top.
     */
    private final void updateContentHeight(int height) {
        LinearLayout contentLayout = this.contentLayout;
        if (contentLayout != null) {
            ViewGroup.LayoutParams layoutParams = contentLayout != null ? contentLayout.getLayoutParams() : null;
            RelativeLayout.LayoutParams relativeLayoutParams = layoutParams instanceof RelativeLayout.LayoutParams ? (RelativeLayout.LayoutParams)layoutParams : null;
            RelativeLayout.LayoutParams newParams;
            if (relativeLayoutParams != null) {
                relativeLayoutParams.height = height;
                relativeLayoutParams.topMargin = SystemHelper.getStatusBarHeight();
                newParams = relativeLayoutParams;
            } else {
                newParams = null;
            }

            contentLayout.setLayoutParams(newParams);
        }

    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Launches the activity with the given schemeUrl. A null value keeps the default page.
         * When the context is an Activity, slide-from-bottom transitions are applied; other
         * contexts get the default transition.
         */
        public final void start(Context context, String schemeUrl) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, ChatPopActivity.class);
            intent.putExtra("schemeUrl", schemeUrl);
            context.startActivity(intent);
            if (context instanceof Activity) {
                ((Activity)context).overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom);
            }

        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Shared instance through which callers reach start.
     */
    public static final ChatPopActivity.Companion Companion = new ChatPopActivity.Companion(null);
}
