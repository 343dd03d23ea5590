/*
 * Acts as the process-wide hub between the assistant web page and native code. The lazily created
 * singleton registers a VoiceAssistantInterfaceImpl with VoiceAssistantSDK, and that object's
 * onReceiveMessage routes each page message into handleWebMessage. There the operation string
 * picks a handler: status updates are stored in content, voice operations go to
 * VoiceRecognitionManager, and navigation requests go to MessageDispatcher. Replies travel back
 * through sendToWeb to whatever PageListener is set, so messages sent before setListener, or after
 * the listener is set to null, are dropped without notice.
 */
package com.evtanix.yuqing.view.aime;

import android.text.TextUtils;
import android.webkit.WebView;

import com.evtanix.android.voiceassistant.VoiceAssistantSDK;
import com.evtanix.android.voiceassistant.ui.VASdkView;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.view.aime.bean.ReceiveMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AIME 总入口，负责调度、发送消息、更新状态等。
 */
public class AimeManager {

    /**
     * Holds the last updateAimeStatus content; each such message replaces it, and only
     * clearContent resets it.
     */
    private ReceiveMessage.ContentBean content;// web更新状态的消息体
    private PageListener listener;//转发给外部（VA）
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * manager to other threads.
     */
    private static volatile AimeManager instance = null;
    private NativeActions nativeActions;
    private VoiceRecognitionManager voiceRecognizer;
    private MessageDispatcher messageDispatcher;

    /**
     * Runs once per process through getInstance, so this class registers exactly one
     * VoiceAssistantInterfaceImpl with the SDK.
     */
    private AimeManager() {
        this.nativeActions = new NativeActions();
        this.voiceRecognizer = new VoiceRecognitionManager();
        this.messageDispatcher = new MessageDispatcher();
        registerInterface();
    }

    /**
     * 包装消息结构，便于发送给网页
     */
    public static JSONObject wrapMessage(String operation, JSONObject content) {
        JSONObject result = new JSONObject();
        try {
            result.put("operation", operation);
            result.put("content", content);
            result.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static AimeManager getInstance() {
        if (instance == null) {
            synchronized (AimeManager.class) {
                if (instance == null) {
                    instance = new AimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Forwards a close request from the page to the listener; it is ignored when no listener is
     * set.
     */
    public void onCloseRequested() {
        if (listener != null) {
            listener.onClose();
        }
    }

    public ReceiveMessage.ContentBean getCurrentContent(){
        return content;
    }

    public NativeActions getNativeActions() {
        return nativeActions;
    }

    public void clearContent() {
        content = null;
    }

    void registerInterface() {
        VoiceAssistantSDK.addVAInterface(new VoiceAssistantInterfaceImpl());
    }

    /**
     * 处理来自 H5 的消息
     */
    public String handleWebMessage(JSONObject data, WebView webView) {
        // A null result from JsonUtils ends handling with an empty reply.
        ReceiveMessage receiveData = JsonUtils.fromJson(data.toString(), ReceiveMessage.class);
        if (receiveData == null) {
            return "";
        }
        String operation = receiveData.getOperation();
        ReceiveMessage.ContentBean content = receiveData.getContent();
        // A message without an operation makes this String switch throw NullPointerException;
        // unknown operations fall through with no effect.
        switch (operation) {
            case "updateAimeStatus":
                this.content = content;
                break;
            case "AiFinDVoiceRecognize":
                voiceRecognizer.handleMessage(webView, content);
                break;
            case "webviewPostFlag":
                if (content.getType().equals("halfVoiceAssist") && content.getData() != null) {
                    TextUtils.isEmpty(content.getData().getQuery());
                }
                break;
            case "jump":
                messageDispatcher.dispatch(content);
                break;
            case "shareUrl":
                messageDispatcher.handleShareUrl(content);
                break;
            case "voiceImgUploadAction":
                messageDispatcher.handleVoiceImage(content);
                break;
            case "uploadImg":
                messageDispatcher.handleUploadImg();
                break;
        }
        // Every path that completes returns an empty string, which becomes the synchronous reply
        // to the SDK.
        return "";
    }

    /**
     * code selects the target of the SDK event, for example
     * VoiceAssistantSDK.EVENT_TO_CURRENT_PAGE for voice results or EVENT_TO_MAIN_PAGE for the
     * bookmark request.
     */
    public void sendToWeb(JSONObject data, int code) {
        if (listener != null) {
            listener.onMessage(data, code);
        }
    }

    public void setListener(PageListener listener) {
        this.listener = listener;
    }

    /**
     * Has an effect only when the listener is a VASdkView; with any other PageListener, sub-page
     * requests are ignored.
     */
    public void switchSubPage(int openFlag, String url, String statusBarColor, boolean isShow) {
        if (listener instanceof VASdkView) {
            ((VASdkView) listener).switchPage(openFlag, url, statusBarColor, isShow);
        }
    }

}
