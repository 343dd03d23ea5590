/*
 * Receives bridge calls from page JavaScript and answers them through a completion handler.
 * doAsyncMessage hands each message to a new thread. There, handleMessage checks that the message
 * is a JSONObject with operation and content, and dispatches built-in operations to BridgeAction
 * or CommonUtils. Anything not handled goes to the host's VAInterface.onReceiveMessage. The string
 * the chosen path produces is sent back to the page with handler.complete.
 */
package com.evtanix.android.voiceassistant.bridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.evtanix.android.voiceassistant.VAInterface;
import com.evtanix.android.voiceassistant.VoiceAssistantSDK;
import com.evtanix.android.voiceassistant.bridge.dsbridge.CompletionHandler;
import com.evtanix.android.voiceassistant.bridge.dsbridge.DWebView;
import com.evtanix.android.voiceassistant.util.CommonUtils;

import org.json.JSONObject;

import static com.evtanix.android.voiceassistant.bridge.BridgeConst.*;

public class BridgeInterface {
    private static final String TAG = "BridgeInterface";
    private BridgeAction mBridgeAction;
    private DWebView mWebView;
    /**
     * May be null, in which case the SDK-wide VAInterface from VoiceAssistantSDK is used, as in
     * BridgeAction.
     */
    private VAInterface mVAInterface;

    public BridgeInterface(DWebView webView, VAInterface vaInterface) {
        mWebView = webView;
        mBridgeAction = new BridgeAction(mWebView, vaInterface);
        mVAInterface = vaInterface;
    }

    /**
     * 校验 返回json 数据
     *
     * @param jsonObject 需要校验的json数据
     * @return true:json格式正常，false:json格式不正常
     */
    private boolean checkJsonData(JSONObject jsonObject) {
        // Only checks that both keys exist; their values, including whether content is an object,
        // are not checked here.
        if (jsonObject.has(JSON_KEY_OPERATION) && jsonObject.has(JSON_KEY_CONTENT)
                ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 具体的消息处理办法
     *
     * @param message 待处理的消息
     * @param handler 消息处理回调
     */
    private void handleMessage(Object message, CompletionHandler<String> handler) {
        // Stays empty for operations that produce no data, so the page receives an empty string
        // for them.
        String result = "";
        if (message instanceof JSONObject && checkJsonData((JSONObject) message)) {
            JSONObject jsonObject = (JSONObject) message;
            String operation = jsonObject.optString(JSON_KEY_OPERATION);
            JSONObject content = jsonObject.optJSONObject(JSON_KEY_CONTENT);
            boolean dealSuccess = false;
            // Example: operation nativeStorage with content {type read, key k} returns the stored
            // value for k. An unknown operation, or jump with a type other than subWebViewBack,
            // leaves dealSuccess false.
            switch (operation) {
                //跳转操作
                case BRIDGE_OPERATION_JUMP:
                    dealSuccess = mBridgeAction.doJump(content);
                    break;
                //主页面加载完成
                case BRIDGE_OPERATION_PAGE_LOADED:
                    mBridgeAction.mainPageLoadedAction(mWebView);
                    dealSuccess = true;
                    break;
                //子页面加载完成
                case BRIDGE_OPERATION_SUB_PAGE_LOADED:
                    mBridgeAction.subPageLoadedAction(mWebView);
                    dealSuccess = true;
                    break;
                //处理页面标记消息
                case BRIDGE_OPERATION_POST_FLAG:
                    dealSuccess = mBridgeAction.receivePostFlag(content);
                    break;
                //native 数据读写操作
                case BRIDGE_OPERATION_NATIVE_STORAGE:
                    result = mBridgeAction.nativeStorageAction(mWebView.getContext(), content);
                    dealSuccess = true;
                    break;
                //请求native原生接口
                case BRIDGE_OPERATION_NATIVE_REQUEST:
                    String url = content.optString("url");
                    result = CommonUtils.nativeRequest(url, mWebView);
                    dealSuccess = true;
                    break;
                case BRIDGE_OPERATION_GO_BACK_AND_QUERY:
                    mBridgeAction.goBackAndSendQuery(content);
                    dealSuccess = true;
                    break;
                default:
                    dealSuccess = false;
                    break;
            }

            // The host receives the whole message, not just content, and its return value becomes
            // the reply.
            if (!dealSuccess) {
                if (mVAInterface != null) {
                    result = mVAInterface.onReceiveMessage(jsonObject, mWebView);
                } else {
                    result = VoiceAssistantSDK.getVAInterface().onReceiveMessage(jsonObject, mWebView);
                }
            }
            //将结果回调给JavaScript
            handler.complete(result);
        } else {
            // Messages that are not a JSONObject, or lack a required key, still complete the call,
            // so the page gets a reply.
            handler.complete("error, message is not json or json data format error");
        }
    }

    /**
     * Exposed to JavaScript. Each call starts its own thread, so messages sent in quick succession
     * may be handled and answered in any order.
     */
    @JavascriptInterface
    public void doAsyncMessage(Object message, CompletionHandler<String> handler) {
        Log.d(TAG, "doOnMessage: message = " + message);
        new Thread(new Runnable() {
            @Override
            public void run() {
                handleMessage(message, handler);
            }
        }).start();
    }
}
