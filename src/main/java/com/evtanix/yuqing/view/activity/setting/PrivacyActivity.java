/*
 * Shows the privacy rules page in a WebView and lets the user withdraw consent and leave the app.
 * trackPage sets the title, configures the WebView with JavaScript, DOM storage, a fixed text zoom
 * and an app-tagged user agent, then loads the rules URL. The exit button opens a confirm dialog
 * that clears the stored privacy status, finishes the task's activities and exits the app.
 */
package com.evtanix.yuqing.view.activity.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.SystemHelper;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.dialog.CommonAlertDialog;

/**
 * des : 隐私政策页面
 */

public final class PrivacyActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void trackPage() {

        showTitle(R.string.private_zhengce);

        webView = findViewById(R.id.web_view);
        // Configured before loadUrl so the settings and the user agent already apply to the first
        // request.
        configureWebView();

        View ivBack = this.findViewById(R.id.exit_clear);
        // Leaving through this button always asks for confirmation first.
        ivBack.setOnClickListener(v -> showExitDialog());

        if (webView != null) {
            webView.loadUrl(RequestApi.getInstance().getRulesPageUrl());
        }
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy;
    }

    /**
     * Produces the WebView's default agent followed by " yuqingapp/" and the app's versionName,
     * for example "<default agent> yuqingapp/<versionName>".
     */
    private String buildUserAgent() {
        String webViewUserAgent = null;
        if (webView != null) {
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                webViewUserAgent = webSettings.getUserAgentString();
            }
        }
        String packageUserAgent = " yuqingapp/";
        try {
            // If the package lookup fails, the suffix stays " yuqingapp/" with no version.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            packageUserAgent = packageUserAgent + versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Called only from configureWebView once the settings are known non-null, so the prefix is
        // always the WebView's own agent.
        return webViewUserAgent + packageUserAgent;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView() {
        WebSettings webSettings = null;
        if (webView != null) {
            webSettings = webView.getSettings();
        }
        if (webSettings != null) {
            webSettings.setJavaScriptEnabled(true);

            webSettings.setLoadWithOverviewMode(true);
            // Together with overview mode, this scales the page to fit the screen width.
            webSettings.setUseWideViewPort(true);
            webSettings.setDomStorageEnabled(true);
            // 隐藏缩放按钮
            webSettings.setDisplayZoomControls(false);
            // 关闭内置缩放控件
            webSettings.setBuiltInZoomControls(false);
            // A zoom of 100 keeps page text at its own size regardless of the system font scale.
            webSettings.setTextZoom(100);

            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAllowFileAccess(true);

            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            webSettings.setUserAgentString(buildUserAgent());
        }
    }

    private void showExitDialog() {
        // Mask 84 gives the three colours their defaults (a colour of 0 is no resource).
        CommonAlertDialog commonDialog = CommonAlertDialog.Factory.createWithDefaultMask(CommonAlertDialog.FACTORY, null,
                getString(R.string.exit_tips), 0,
                getString(R.string.continue_use), 0,
                getString(R.string.clear_exit), 0, 84, null);
        // The first listener handles cancel and only closes the dialog; the second handles
        // confirm.
        commonDialog.setListeners((dialog) -> {
            // 取消
            commonDialog.dismiss();
        }, (d) -> {
            // 确定
            // 清除隐私政策授权信息
            SpUtils.putInt("yq_system_info", "privacy_status", 0);
            // 隐藏dialog
            commonDialog.dismiss();
            // The preference is reset before anything closes, and finishAffinity runs only when
            // requireContext yields an Activity; exitApp then follows 300 ms later either way.
            Context context = requireContext();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                // 结束掉整个app
                activity.finishAffinity();
            }
            // 延迟300毫秒后退出应用
            GlobalHandler.postDelay(PrivacyActivity::clearAppAndRestart, 300L);
        });
        commonDialog.show(getSupportFragmentManager(), "CommonAlertDialog");
    }

    /**
     * Only delegates to SystemHelper.exitApp; it is posted with a delay from the exit dialog.
     */
    private static void clearAppAndRestart() {
        SystemHelper.exitApp();
    }
}
