/*
 * Hosts a web view supplied by the caller inside the item's flWebContainer frame, which gets a
 * minimum height of 40% of the second value from ScreenUtils.getScreenSize. A WebViewClient and a
 * WebChromeClient show a loading spinner from page start until progress reaches 100, and switch
 * the web view to a fixed-height layout when a load error is reported. A touch listener lets
 * horizontal drags inside the page win over the scrolling parent. bind tears the web view down
 * when the data carries no usable url.
 */
package com.evtanix.yuqing.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseDetailFinancialInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.widget.LoadingProgressBar;
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * 财务分析
 */
@SuppressLint("ClickableViewAccessibility")
public final class EnterpriseFinanceAnalysisViewHolder extends RecyclerView.ViewHolder {
    private float touchStartX;
    private final View itemView;
    private final String orgId;
    private final HXJsBridgeWebView webView;
    /**
     * Both lazy values are resolved on first use and then reused, so every page load adds and
     * removes the same spinner instance.
     */
    private final Lazy webContainer;
    private final Lazy progressBar;
    /**
     * Pixels of horizontal movement from the down point before the parents are told to stop
     * intercepting.
     */
    private final int touchSlop = 50;

    /**
     * Creates a new EnterpriseFinanceAnalysisViewHolder instance
     * @param view item view of this holder
     * @param orgId the id of the organization
     * @param webView the web view to be displayed in this viewholder
     */
    public EnterpriseFinanceAnalysisViewHolder(View view, String orgId, HXJsBridgeWebView webView) {
        super(view);
        this.itemView = view;
        this.orgId = orgId;
        this.webView = webView;
        this.webContainer = LazyKt.lazy(new Function0<FrameLayout>() {
            @Override
            public final FrameLayout invoke() {
                return (FrameLayout) getView().findViewById(R.id.flWebContainer);
            }
        });

        this.progressBar = LazyKt.lazy(new Function0<LoadingProgressBar>() {
            @Override
            public final LoadingProgressBar invoke() {
                Context context =  getView().getContext();
                return new LoadingProgressBar(context, null, 2, null);
            }
        });
        // Example: if getScreenSize returns 2000 as its second value, webViewHeight is (int)(2000
        // * 0.4) = 800. That value is used both as the container's minimum height and as the
        // height in zeroSizeLayoutParams.
        int webViewHeight = (int)((double)ScreenUtils.getScreenSize(view.getContext())[1] * 0.4D);
        // The normal layout fills the container. The other one keeps full width but has a fixed
        // webViewHeight height, and is applied after a load error.
        android.widget.FrameLayout.LayoutParams fullSizeLayoutParams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        android.widget.FrameLayout.LayoutParams zeroSizeLayoutParams = new android.widget.FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)((double)webViewHeight), Gravity.CENTER);
        this.getWebContainer().setMinimumHeight((int)((double)webViewHeight));
        // The web view is attached once per holder. Android does not allow adding a View that
        // already has a parent, so the web view passed in must not already be attached elsewhere.
        this.getWebContainer().addView((View)webView, (ViewGroup.LayoutParams)fullSizeLayoutParams);
        webView.setClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Full-size params are restored each time a load starts, undoing the fixed height
                // an earlier error may have set.
                EnterpriseFinanceAnalysisViewHolder.this.getWebView().setLayoutParams((ViewGroup.LayoutParams)fullSizeLayoutParams);
                // The spinner is added on page start unless already shown, and removed when progress reaches 100.
                if (EnterpriseFinanceAnalysisViewHolder.this.getProgressBar().getParent() == null) {
                    // The parent check matters because adding a view that already has a parent
                    // throws IllegalStateException.
                    EnterpriseFinanceAnalysisViewHolder.this.getWebContainer().addView(EnterpriseFinanceAnalysisViewHolder.this.getProgressBar(), LoadingProgressBar.Companion.getLayoutParamsLazy());
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                EnterpriseFinanceAnalysisViewHolder.this.getWebView().setLayoutParams((ViewGroup.LayoutParams)zeroSizeLayoutParams);
            }
        });
        webView.setChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    // Removing a view that is not in the container does nothing, so repeated
                    // reports of 100 do no harm.
                    EnterpriseFinanceAnalysisViewHolder.this.getWebContainer().removeView((View)EnterpriseFinanceAnalysisViewHolder.this.getProgressBar());
                }

            }
        });
        // A horizontal drag over touchSlop asks the
        // parents not to intercept, so the page scrolls sideways instead of the list. UP and any
        // other action hand interception back.
        webView.setOnTouchListener((View.OnTouchListener)(new View.OnTouchListener() {
            public final boolean onTouch(View view, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Only the down position is kept; move distances are measured from it on
                        // the x axis alone.
                        EnterpriseFinanceAnalysisViewHolder.this.touchStartX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                    default:
                        EnterpriseFinanceAnalysisViewHolder.this.getWebView().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float delta = Math.abs(event.getX() - EnterpriseFinanceAnalysisViewHolder.this.touchStartX);
                        if (delta > (float)EnterpriseFinanceAnalysisViewHolder.this.touchSlop) {
                            EnterpriseFinanceAnalysisViewHolder.this.getWebView().requestDisallowInterceptTouchEvent(true);
                        }
                }

                // The listener passes each event to the web view's own onTouchEvent and returns
                // its result as the consumed flag.
                return EnterpriseFinanceAnalysisViewHolder.this.getWebView().onTouchEvent(event);
            }
        }));
    }

    /**
     * Order matters here. The container first drops its children (the web view and any spinner),
     * then loading is stopped and the web view is emptied and paused. destroy is called last
     * because a destroyed WebView must not be used again.
     */
    private final void destroyWebView(ViewGroup container) {
        container.removeAllViews();
        HXJsBridgeWebView view = this.webView;
        view.stopLoading();
        view.removeAllViewsInLayout();
        view.removeAllViews();
        view.onPause();
        view.destroy();
    }

    private final FrameLayout getWebContainer() {
        return (FrameLayout)this.webContainer.getValue();
    }

    private final ProgressBar getProgressBar() {
        return (ProgressBar)this.progressBar.getValue();
    }

    public final View getView() {
        return this.itemView;
    }

    public final HXJsBridgeWebView getWebView() {
        return this.webView;
    }

    /**
     * Acts only on missing data. A null data, a null url or a blank url such as "   "
     * (StringsKt.isBlank treats whitespace-only text as blank) destroys the web view and then
     * calls releaseResource. A usable url leaves the holder unchanged here.
     */
    public final void bind(EnterpriseDetailFinancialInfo data) {
        String url;
        if (data == null || (url = data.getUrl()) == null || StringsKt.isBlank(url)) {
            this.destroyWebView(this.getWebContainer());
            this.webView.releaseResource();
        }
    }
}
