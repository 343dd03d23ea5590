/*
 * Carries out the bridge actions that BridgeInterface dispatches: closing sub pages, returning to
 * the main page with a query, answering page-load notices with registration info, reading and
 * writing stored values, and showing toasts. View-related steps run only when the WebView's direct
 * parent is a VASdkView. Replies reach pages through CommonUtils.postMessageToWeb, and those meant
 * for the main page go to the WebView that VASdkView reports as main.
 */
package com.evtanix.android.voiceassistant.bridge;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.evtanix.android.voiceassistant.VAInterface;
import com.evtanix.android.voiceassistant.VoiceAssistantSDK;
import com.evtanix.android.voiceassistant.bridge.dsbridge.DWebView;
import com.evtanix.android.voiceassistant.ui.VASdkView;
import com.evtanix.android.voiceassistant.util.CommonUtils;
import com.evtanix.android.voiceassistant.util.storage.StorageManager;

import org.json.JSONException;
import org.json.JSONObject;

import static com.evtanix.android.voiceassistant.bridge.BridgeConst.*;

class BridgeAction {
    private DWebView mWebView;
    private VAInterface mVAInterface;

    BridgeAction(DWebView webView, VAInterface vaInterface) {
        mWebView = webView;
        mVAInterface = vaInterface;
    }

    /**
     * Returns null without a VASdkView parent, so main-page messages are then posted with a null
     * target.
     */
    private DWebView getMainWebView() {
        if (getVASDKView() == null) {
            return null;
        }
        return getVASDKView().getMainWebView();
    }

    private static final String SDK_INFO_KEY = "sdkInfo";

    /**
     * Looks only at the immediate parent, so a WebView nested deeper or detached gives null, and
     * the view-dependent steps in the actions below are skipped.
     */
    private VASdkView getVASDKView() {
        if (mWebView != null && mWebView.getParent() instanceof VASdkView) {
            VASdkView vASdkView = (VASdkView) mWebView.getParent();
            return vASdkView;
        }
        return null;
    }

    /**
     * 跳转操作处理
     *
     * @param content 跳转数据
     * @return 是否已处理
     */
    boolean doJump(JSONObject content) {
        // Only subWebViewBack is handled here. Any other type, such as VASubPage, returns false,
        // so BridgeInterface passes the whole message on to the host's onReceiveMessage. Without a
        // VASdkView parent it also returns false.
        boolean result = false;
        String type = content.optString(JSON_KEY_CONTENT_TYPE);
        if (BRIDGE_JUMP_TYPE_SUB_PAGE_BACK.equals(type)) {
            if (getVASDKView() == null) {
                return result;
            }
            getVASDKView().goBack();
            result = true;
        }
        return result;
    }

    /**
     * 返回并处理具体查询
     *
     * @param content 跳转数据
     */
    void goBackAndSendQuery(JSONObject content) {
        if (getVASDKView() != null) {
            //跳回主页面
            getVASDKView().switchPage(1, null, null, false);
        }

        JSONObject json = content.optJSONObject(JSON_KEY_CONTENT_DATA);
        if (json != null) {
            String query = json.optString("query");
            // An empty or missing query returns before anything is posted, so refreshSetting is
            // skipped too, while a missing data object skips only the question. Example: data
            // {"query":"weather"} posts appQuestion with question "weather" and input_type
            // MESSAGE_SENDING_TYPE_CLICK, then posts refreshSetting.
            if (TextUtils.isEmpty(query)) {
                return;
            }
            JSONObject postData = new JSONObject();
            try {
                postData.put("question", query);
                postData.put("input_type", NATIVE_OPERATION_POST_QUESTION_INPUT_TYPE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            CommonUtils.postMessageToWeb(getMainWebView(), NATIVE_OPERATION_POST_APP_QUESTION, postData);
        }

        CommonUtils.postMessageToWeb(getMainWebView(), NATIVE_OPERATION_POST_REFRESH_SETTING, new JSONObject());
    }

    /**
     * 主页面加载操作处理
     *
     * @param webView 加载的WebView
     */
    void mainPageLoadedAction(DWebView webView) {
        try {
            JSONObject info;
            // The explicit interface wins, and otherwise the SDK-wide one is used. The returned
            // object itself is modified by adding sdkInfo, and if that put throws, initComeFrom is
            // not posted.
            if (mVAInterface != null) {
                info = mVAInterface.getRegisterInfo();
            } else {
                info = VoiceAssistantSDK.getVAInterface().getRegisterInfo();
            }
            //附加SDK信息
            info.put(SDK_INFO_KEY, CommonUtils.getSDKInfo());
            CommonUtils.postMessageToWeb(webView, NATIVE_OPERATION_INIT_COME_FROM, info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * nativeStorage操作
     *
     * @param content nativeStorage操作事件content具体数据
     * @return 读取到的值，其他情况为空字符串
     */
    String nativeStorageAction(Context context, JSONObject content) {
        String result = "";
        String type = content.optString(JSON_KEY_CONTENT_TYPE);
        String key = content.optString(NATIVE_STORAGE_KEY, "");
        String value = content.optString(NATIVE_STORAGE_VALUE, "");
        // Both types need a non-empty key. A read returns the stored value, while a save or any
        // other type returns an empty string. A save without a value stores an empty string.
        if (NATIVE_STORAGE_TYPE_READ.equals(type) && !TextUtils.isEmpty(key)) {
            result = StorageManager.getInstance(context).getValueFromDB(key);
        } else if (NATIVE_STORAGE_TYPE_SAVE.equals(type) && !TextUtils.isEmpty(key)) {
            StorageManager.getInstance(context).setValueToDB(key, value);
        }
        return result;
    }

    /**
     * 处理webviewPostFlag
     *
     * @param content postFlag的具体数据
     * @return 是否已处理
     */
    boolean receivePostFlag(JSONObject content) {
        boolean result = false;
        String type = content.optString(JSON_KEY_CONTENT_TYPE);
        JSONObject data = content.optJSONObject(JSON_KEY_CONTENT_DATA);
        switch (type) {
            //返回操作
            case BRIDGE_POST_FLAG_TYPE_GO_BACK:
                // goBack counts as handled even without a VASdkView parent, and refreshSetting is
                // still posted to the main page.
                result = true;
                if (getVASDKView() != null) {
                    getVASDKView().goBack();
                }
                CommonUtils.postMessageToWeb(getMainWebView(), NATIVE_OPERATION_POST_REFRESH_SETTING, new JSONObject());
                break;
            //toast 显示
            case BRIDGE_POST_FLAG_TYPE_TOAST:
                if (data != null) {
                    String text = data.optString(BRIDGE_POST_FLAG_TYPE_TOAST_DATA_TEXT);
                    CommonUtils.showToast(mWebView.getContext(), text, Toast.LENGTH_SHORT, Gravity.CENTER);
                }
                // A toast is reported as handled even when data is missing and nothing is shown.
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * 子页面加载操作处理
     *
     * @param webView 要加载的webView
     */
    void subPageLoadedAction(DWebView webView) {
        // Unlike the main-page path, a JSONException here only drops sdkInfo. pageLoadFinish and
        // the initSubViewComeFrom post still run with whatever info holds.
        JSONObject info = new JSONObject();
        try {
            if (mVAInterface != null) {
                info = mVAInterface.getRegisterInfo();
            } else {
                info = VoiceAssistantSDK.getVAInterface().getRegisterInfo();
            }
            //附加SDK信息
            info.put(SDK_INFO_KEY, CommonUtils.getSDKInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //通知页面加载成功
        if (getVASDKView() != null) {
            getVASDKView().pageLoadFinish(1);
        }
        CommonUtils.postMessageToWeb(webView, NATIVE_OPERATION_SUB_PAGE_INIT_COME_FROM, info);
    }

    /**
     * 更新主页面顶部机器人名称
     *
     * @param content 名称数据
     */
    void updateMainPageRobotName(JSONObject content) {
        // content is forwarded unchanged as the updateTopRobotName payload.
        CommonUtils.postMessageToWeb(getMainWebView(), NATIVE_OPERATION_UPDATE_TOP_ROBOT_NAME, content);
    }
}
