/*
 * A centered dialog that shows a single web page in a JS-bridge web view created in code, closing
 * itself on main-frame load errors or on its close button. onContentViewCreated reads the URL from
 * the arguments, builds a transparent, software-rendered web view, and attaches it to the
 * llWebContainer layout. It then starts loading the page. The view stays invisible from page start
 * until progress reaches 100, so partial renders are not shown. The url field tracks the latest
 * navigation, so the close event reports the page the user was on. onStop tears the web view down
 * once the dialog is no longer showing.
 */
package com.evtanix.yuqing.view.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.LinkedHashMap;
import java.util.Map;

public final class WebViewDialog extends BaseDialog {

    public static final Factory factory = new Factory();
    /**
     * Starts as the "url" argument, is overwritten on each overridden navigation, and is read by
     * the close-button tracking.
     */
    private String url;
    private HXJsBridgeWebView webView;

    /**
     * Detaches the web view from its container before destroying it. It stops loading and pauses
     * it first, so no load or JS work continues on a destroyed view.
     */
    private void destroyWebView(ViewGroup webContent) {
        if (null != webContent) {
            webContent.removeAllViews(); // 移除所有的View
        }

        if (null != webView) {
            WebView wv = webView;
            wv.stopLoading(); // 停止加载
            wv.removeAllViewsInLayout();
            wv.removeAllViews(); // 移除所有的View
            wv.onPause();
            wv.destroy(); // 销毁
        }
    }

    @Override
    public void onContentViewCreated(View view) {
        super.onContentViewCreated(view);

        Bundle arguments = getArguments();
        // Factory.create writes the URL with putCharSequence; a String value stored that way reads
        // back here through getString.
        url = arguments == null ? null : arguments.getString("url");

        // Without a context no web view is built, and the later null checks on webView skip the
        // client setup and the page load.
        if (context != null) {
            webView = new HXJsBridgeWebView(context);
            if (webView != null) {
                // A transparent colour plus a zero-alpha background lets the dialog's own layout
                // show through while the page is hidden or loading.
                webView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent, context));
            }
            if (webView != null) {
                Drawable background = webView.getBackground();
                if (background != null) {
                    background.setAlpha(0);
                }
            }
            HXJsBridgeWebView webView1 = this.webView;
            if (webView1 != null) {
                // Software rendering is what keeps this transparent background visible, since
                // hardware layers can render a WebView's transparent background opaque.
                webView1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            HXJsBridgeWebView webView2 = this.webView;
            if (webView2 != null) {
                webView2.setClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        if (WebViewDialog.this.webView != null) {
                            HXJsBridgeWebView currentWebView = WebViewDialog.this.webView;
                            if (currentWebView != null) {
                                // Hidden at every page start; onProgressChanged reveals it again
                                // at 100.
                                currentWebView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                        boolean isMainFrame = true;
                        // Only failures of the top-level page close the dialog; errors on images,
                        // scripts or iframes are ignored.
                        if (request == null || !request.isForMainFrame()) {
                            isMainFrame = false;
                        }
                        if (isMainFrame) {
                            WebViewDialog.this.dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                        boolean isMainFrame = true;
                        if (request == null || !request.isForMainFrame()) {
                            isMainFrame = false;
                        }
                        if (isMainFrame) {
                            WebViewDialog.this.dismissAllowingStateLoss();
                        }
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String urlh) {
                        // Records the navigation target so the close event reports the current
                        // page, not the first one.
                        WebViewDialog.this.url = urlh;
                        return super.shouldOverrideUrlLoading(view, urlh);
                    }
                });
            }
            HXJsBridgeWebView webView3 = this.webView;
            if (webView3 != null) {
                webView3.setChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (newProgress == 100 && WebViewDialog.this.webView != null) {
                            HXJsBridgeWebView currentWebView = WebViewDialog.this.webView;
                            if (currentWebView != null) {
                                currentWebView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
            }
            // Records in preferences that this share web dialog has been shown; the flag is set
            // whenever a web view was built.
            SpUtils.putBoolean("yq_sp_info", "shareWebDialog", true);
        }
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            LinearLayout webContainer = (LinearLayout) view.findViewById(R.id.llWebContainer);
            if (webContainer != null) {
                // Fills the container in both directions; if webView is null here, that null is
                // what gets passed to addView.
                webContainer.addView(this.webView, layoutParams);
            }
            View closeView = view.findViewById(R.id.ivClose);
            Intrinsics.checkNotNullExpressionValue(closeView, "findViewById<AppCompatImageView>(R.id.ivClose)");
            SafeClickUtil.setSafeClickListener(closeView, new Function1<View, Unit>() {
                @Override
                public Unit invoke(View view) {
                    Intrinsics.checkNotNullParameter(view, "it");
                    String eventKey = TrackingKeys.KC_DA_SHARE_TEST_POPUP_CLOSE_BUTTON;
                    Intrinsics.checkNotNullExpressionValue(eventKey, "KC_DA_SHARE_TEST_POPUP_CLOSE_BUTTON");
                    Map<String, Object> params = new LinkedHashMap<>();
                    // The "content" parameter is included only when a URL is known, so the event
                    // may carry an empty map.
                    String currentUrl = WebViewDialog.this.url;
                    if (currentUrl != null) {
                        params.put("content", currentUrl);
                    }
                    EventTracker.trackClickWithSource(eventKey, params);
                    WebViewDialog.this.dismissAllowingStateLoss();
                    return Unit.INSTANCE;
                }
            });
        }
        // Loading starts only after clients and container are in place, so the first onPageStarted
        // already hides the view.
        String pageUrl = this.url;
        if (pageUrl != null) {
            HXJsBridgeWebView webView4 = this.webView;
            if (webView4 != null) {
                webView4.loadUrl(pageUrl);
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Neither back press nor an outside touch closes the dialog; only the close button or a
        // main-frame load error dismisses it.
        setCancelable(false);
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(false);
        }
        return inflater.inflate(R.layout.dialog_webview, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Full width with a fixed 432 dp height converted to pixels, centered, using the alert
        // animation.
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(requireContext(), 432),
                Gravity.CENTER, R.style.alert_dialog_animation);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Teardown happens only when isNotShowing reports true, so a stop while the dialog is
        // still showing keeps the page alive.
        if (isNotShowing()) {
            Dialog dialog = getDialog();
            LinearLayout linearLayout = null;
            if (dialog != null) {
                linearLayout = (LinearLayout) dialog.findViewById(R.id.llWebContainer);
            }
            destroyWebView(linearLayout);
            if (this.webView != null) {
                HXJsBridgeWebView webView2 = this.webView;
                if (webView2 != null) {
                    webView2.releaseResource();
                }
                // Clearing the field makes the clients' null checks, and any later teardown,
                // no-ops on the released view.
                this.webView = null;
            }
        }
    }

    public static final class Factory {
        private Factory() {
        }

        public final WebViewDialog create(String url) {
            Bundle args = new Bundle();
            // Read back as "url" in onContentViewCreated; a null url means no page is loaded.
            args.putCharSequence("url", url);
            WebViewDialog dialog = new WebViewDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }

    /**
     * Static shortcut equivalent to factory.create(url).
     */
    public static final WebViewDialog newInstance(String url) {
        return factory.create(url);
    }
}
