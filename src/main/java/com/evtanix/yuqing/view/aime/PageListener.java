package com.evtanix.yuqing.view.aime;

import org.json.JSONObject;

/**
 * 在 WebView 与外部之间发送消息
 */
public interface PageListener {
    /**
     * @param message {"operation":"operationName", "content": {}, "timestamp":""}
     */
    void onMessage(JSONObject message, int type);

    /**
     * 主动关闭页面
     */
    void onClose();
}
