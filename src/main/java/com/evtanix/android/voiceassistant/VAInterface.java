package com.evtanix.android.voiceassistant;

import android.graphics.Bitmap;
import android.webkit.WebView;

import org.json.JSONObject;

public interface VAInterface {
    /**
     * 获取语音助手页面地址
     * @return 地址
     */
    String getVoiceAssistantUrl();

    /**
     * 获取SDK内部WebView使用的 User Agent字符串。
     * @return User Agent字符串
     */
    String getUserAgent();

    /**
     * SDK 认证属性
     * 获取注册信息，页面加载完成后会发送给页面
     * @return 注册信息
     */
    JSONObject getRegisterInfo();

    /**
     * SDK 自身未处理的页面消息交由此方法处理。
     *
     * @param sdkData javascript中传过来的数据。
     * @param webView 发出消息的WebView
     * @return 返回给javascript的结果
     */
    String onReceiveMessage(JSONObject sdkData, WebView webView);

    /**
     * SDK 定制：获取状态栏高度
     */
    int getStatusBarHeight();

    /**
     * SDK 定制： 返回键
     */
    void defaultBackPress();

    /**
     * SDK 调试请求
     */
    default String debugRequest(String jsStr) {
        return "";
    }

    /**
     * 页面内跳转：返回 true 表示由宿主处理
     */
    boolean shouldOverrideUrlLoading(String url, WebView webView);

    default void onPageStarted(WebView webView, String url, Bitmap favicon) {
    }

    default void onPageFinished(WebView webView, String url) {
    }

    /**
     * 错误页点击刷新：返回 true 表示由宿主处理
     */
    default boolean refreshErrorPage() {
        return false;
    }
}
