/*
 * Loads a web page for one organisation, built from an "orgId" argument, into a JS-bridge web view
 * that is created in code and placed in the inflated layout. createView builds the view and
 * installs the page and chrome clients, initData computes the URL and starts the load, and refresh
 * and the error screens' retry callbacks both go through reload. The loadError flag is shared by
 * the clients: main-frame errors set it, reload clears it, and the progress callback reads it at
 * 100 to decide whether the current scene may be hidden. Instances come from newInstance or
 * Companion.create, which store the id in the fragment arguments.
 */
package com.evtanix.yuqing.view.fragment.enterprisedetail;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.base.BaseFragment;
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView;
import com.evtanix.yuqing.widget.web.WebInterceptUtil;

import kotlin.Unit;

/**
 * Shows the monitoring page of an organisation in an embedded web view.
 */
public final class EnterDynamicFragment extends BaseFragment {

    public static final Companion Companion = new Companion();

    private HXJsBridgeWebView webView;
    /**
     * Starts empty and is replaced in initData; the error handler reads it to choose which scene
     * to show.
     */
    private String url = "";
    private boolean loadError;

    /**
     * Does nothing if createView has not yet assigned the web view.
     */
    private final void initWebClients() {
        HXJsBridgeWebView hXJsBridgeWebView = this.webView;
        if (hXJsBridgeWebView != null) {
            hXJsBridgeWebView.setClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    showProgress(true);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                }

                @Override
                public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                    // Only main-frame failures count, so a failing sub-resource such as an image
                    // does not mark the whole page as broken.
                    if (request != null ? request.isForMainFrame() : false) {
                        loadError = true;
                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    if (request != null ? request.isForMainFrame() : false) {
                        loadError = true;
                        // Host-lookup failures are tested first and only when the error code can
                        // be read on API 23 or later; other errors fall through to the URL check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error != null && error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
                            // Both retry callbacks route to reload, which clears loadError before
                            // reloading.
                            showSceneWithCallback(32, () -> {
                                reload();
                                return Unit.INSTANCE;
                            });
                        } else if (CommonUtils2.isAppUrl(url)) {
                            showSceneWithCallback(0, () -> {
                                reload();
                                return Unit.INSTANCE;
                            });
                        } else {
                            // The fallback receives the page URL rather than a retry callback.
                            showScene(1, url);
                        }
                    }
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // Cancelling the handler stops the load for any SSL error, with no user
                    // prompt.
                    if (handler != null) {
                        handler.cancel();
                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // A null URL skips the utility; a non-null Boolean result decides the
                    // override, and a null result falls back to the default behaviour.
                    Boolean isIntercept = url == null ? null : WebInterceptUtil.webInterceptUrlLoading(url);
                    return isIntercept == null ? super.shouldOverrideUrlLoading(view, url) : isIntercept;
                }
            });
        }

        HXJsBridgeWebView hXWebView = this.webView;
        if (hXWebView != null) {
            hXWebView.setChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // The scene stays visible at 100 if an error was recorded during this load,
                    // but the progress indicator is hidden either way.
                    if (newProgress == 100) {
                        if (!loadError) {
                            hideScene();
                        }
                        showProgress(false);
                    }
                }
            });
        }
    }

    private final void reload() {
        // The flag must be cleared before reloading, or the next progress of 100 would keep the
        // error scene up.
        loadError = false;
        if (webView != null) {
            webView.reload();
        }
        hideScene();
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle arguments = getArguments();
        // A missing argument bundle or key becomes an empty id rather than null.
        String orgId = arguments == null ? null : arguments.getString("orgId");
        url = CommonUtils2.getPublicOpinionUrl(orgId == null ? "" : orgId);
        // If the web view does not exist yet, only the URL is stored here.
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enterdetail_dynamic, container, false);
        // The web view is made in code and added to llWebContainer; if that container is absent,
        // the view is still created and wired but never attached.
        webView = new HXJsBridgeWebView(mContext);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout container1 = (LinearLayout) view.findViewById(R.id.llWebContainer);
        if (container1 != null) {
            container1.addView(webView, params);
        }
        initWebClients();
        return view;
    }

    @Override
    public void refresh() {
        super.refresh();
        reload();
    }

    public static final EnterDynamicFragment newInstance(String orgId) {
        return EnterDynamicFragment.Companion.create(orgId);
    }

    public static final class Companion {
        private Companion() {}

        /**
         * The "orgId" key must match the key that initData reads.
         */
        public final EnterDynamicFragment create(String orgId) {
            EnterDynamicFragment fragment = new EnterDynamicFragment();
            Bundle bundle = new Bundle();
            bundle.putString("orgId", orgId);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
