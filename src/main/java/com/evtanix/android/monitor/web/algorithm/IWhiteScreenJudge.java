package com.evtanix.android.monitor.web.algorithm;

import android.webkit.WebView;

/**
 * 白屏判断接口
 * 白屏判断接口定义
 */
public interface IWhiteScreenJudge {

    /**
     * 判断是否白屏
     *
     * @param webview - webview
     * @return - 是白屏返回true,否则false
     */
    boolean isWhiteScreen(WebView webview);

    /**
     * 获取白屏率
     *
     * @return - 白屏率
     */
    float getWhiteScreenRate();
}
