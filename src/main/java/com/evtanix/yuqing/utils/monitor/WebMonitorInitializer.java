/*
 * Connects WebViews to the web monitor plugin. initWebMonitor, called from
 * MonitorInitializer.initPlugins after the plugins start, stores the plugin's page monitor and
 * gives it an AppVersionInjector. attachWebViewClient then registers a WebView and installs a
 * monitored wrapper around its client. Until initWebMonitor finds a monitor, attachWebViewClient
 * sets the plain client.
 */
package com.evtanix.yuqing.utils.monitor;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.monitor.HXMonitor;
import com.evtanix.android.monitor.web.HXWebMonitorPlugin;
import com.evtanix.android.monitor.web.IWebMonitor;

import kotlin.jvm.internal.Intrinsics;

public final class WebMonitorInitializer {
    public static final WebMonitorInitializer INSTANCE;
    private static IWebMonitor webMonitor;

    static {
        WebMonitorInitializer webMonitorInitializer = new WebMonitorInitializer();
        INSTANCE = webMonitorInitializer;
    }

    private WebMonitorInitializer() {
    }

    public final void initWebMonitor() {
        IWebMonitor pageMonitor;
        HXMonitor monitor = HXMonitor.Companion.with();
        if (monitor == null) {
            pageMonitor = null;
        } else {
            HXWebMonitorPlugin webPlugin = monitor.getPluginByClass(HXWebMonitorPlugin.class);
            pageMonitor = webPlugin == null ? null : webPlugin.initWebPageMonitor(MonitorAppIdProvider.INSTANCE.getAppId());
        }
        // The field is overwritten on every call, including with null when there is no monitor or
        // no web plugin.
        webMonitor = pageMonitor;
        if (pageMonitor != null) {
            pageMonitor.setApplyLoggerProvider(new AppVersionInjector());
        }
    }

    public final void attachWebViewClient(WebView webView, WebViewClient webViewClient) {
        Intrinsics.checkNotNullParameter(webViewClient, "client");
        IWebMonitor currentMonitor = webMonitor;
        if (currentMonitor != null) {
            currentMonitor.addAttachStateListener(webView);
        }
        if (webView != null) {
            WebViewClient client = webViewClient;
            IWebMonitor monitor = webMonitor;
            if (monitor != null) {
                // If the monitor returns no wrapper, the original client is kept; a null webView
                // gets no client at all.
                WebViewClient monitoredWebViewClient = monitor.monitoredWebViewClient(client);
                if (monitoredWebViewClient != null) {
                    webViewClient = monitoredWebViewClient;
                }
            }
            webView.setWebViewClient(webViewClient);
        }
    }
}
