/*
 * A process-wide singleton, created lazily, that parses raw JSON from the Aime web page into a
 * ReceiveMessage and routes it by operation. Its constructor creates the bridge, message handler
 * and voice recognizer and adds an AimeVAInterface to VoiceAssistantSDK, so the interface is added
 * once per instance. Outgoing traffic goes through vaListener. setListener must be called first,
 * or sendMessage, stopVoiceAssistant and switchPage2 do nothing.
 */
package com.evtanix.yuqing.view.aime;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.voiceassistant.VoiceAssistantSDK;
import com.evtanix.android.voiceassistant.ui.VASdkView;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.view.aime.bean.ReceiveMessage;

import lombok.Getter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分发 Aime 消息并转发给 SDK 监听者的单例。
 */
public class AimeController {

    /**
     * volatile so that the double-checked lock in getInstance only hands out a fully built
     * controller.
     */
    private static volatile AimeController instance;
    @Getter
    private ReceiveMessage.ContentBean currentContent;

    @Getter
    private AimeBridge bridge;

    private AimeMessageHandler messageHandler;
    private AimeSdkListener vaListener;
    private AimeVoiceRecognizer voiceRecognizer;

    private AimeController() {
        bridge = new AimeBridge();
        messageHandler = new AimeMessageHandler();
        voiceRecognizer = new AimeVoiceRecognizer();
        registerInterface();
    }

    public void clearContent() {
        currentContent = null;
    }

    public static AimeController getInstance() {
        if (instance == null) {
            synchronized (AimeController.class) {
                // The second check inside the lock stops two threads from both building a
                // controller, which would add the SDK interface twice.
                if (instance == null) {
                    instance = new AimeController();
                }
            }
        }
        return instance;
    }

    void registerInterface() {
        VoiceAssistantSDK.addVAInterface(new AimeVAInterface());
    }

    public String handleMessage(JSONObject jsonObject, WebView webView) {
        // A message that JsonUtils cannot map gives null and returns an empty string. Every other
        // path also returns an empty string.
        ReceiveMessage response = JsonUtils.fromJson(jsonObject.toString(), ReceiveMessage.class);
        if (response == null) {
            return "";
        }
        String operation = response.getOperation();
        ReceiveMessage.ContentBean content = response.getContent();
        operation.hashCode();
        // operation must be non-null or the switch throws NullPointerException. Unknown operations
        // are ignored.
        switch (operation) {
            case "updateAimeStatus":
                currentContent = content;
                break;
            case "shareUrl":
                messageHandler.onShareUrl(content);
                break;
            case "AiFinDVoiceRecognize":
                // The WebView argument is used only here, for voice recognition.
                voiceRecognizer.recognize(webView, content);
                break;
            case "jump":
                messageHandler.dispatch(content);
                break;
            case "uploadImg":
                messageHandler.onUploadImg();
                break;
            case "voiceImgUploadAction":
                messageHandler.onVoiceImgUploadAction(content);
                break;
            case "webviewPostFlag":
                if (content.getType().equals("halfVoiceAssist")) {
                    if (content.getData() != null) {
                        if (!TextUtils.isEmpty(content.getData().getQuery())) {

                            }
                    }
                }
                break;
        }
        return "";
    }

    public void sendMessage(JSONObject message, int type) {
        // With no listener set, the message is dropped silently.
        if (vaListener != null) {
            vaListener.postMessage(message, type);
        }
    }

    public void stopVoiceAssistant() {
        if (vaListener != null) {
            vaListener.close();
        }
    }

    /**
     * Wraps content with its operation and the current time in milliseconds. A JSON error is
     * printed and the partly filled object is returned.
     */
    public static JSONObject buildMessage(String operation, JSONObject content) {
        JSONObject json = new JSONObject();
        try {
            json.put("operation", operation);
            json.put("content", content);
            json.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setListener(AimeSdkListener aimeSdkListener) {
        this.vaListener = aimeSdkListener;
    }

    //仅当监听者为 VASdkView 时切换页面
    public void switchPage2(int type, String url, String backColor, boolean showStateBar) {
        if (vaListener instanceof VASdkView) {
            ((VASdkView) vaListener).switchPage(type, url, backColor, showStateBar);
        }
    }
}
