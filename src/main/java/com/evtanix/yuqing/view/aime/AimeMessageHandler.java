/*
 * Turns Aime jump messages into actions on the AimeController bridge or into messages back to the
 * SDK. dispatch switches on the content type. Browser URLs are opened as client or plain URLs,
 * while login, client, page and command types become JSON action payloads sent through the bridge.
 * VASubPage switches the SDK page and closeAnywhere stops the assistant. Every action payload
 * comes from buildActionPayload, so all of them share one shape of action, params and
 * functionsName.
 */
package com.evtanix.yuqing.view.aime;

import android.text.TextUtils;

import com.evtanix.android.voiceassistant.VoiceAssistantSDK;
import com.evtanix.yuqing.view.aime.bean.ReceiveMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AimeMessageHandler {

    private void jumpToPage(int pageId) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageId", pageId);
            // pageId is already in params, so buildActionPayload does not add it again.
            AimeController.getInstance().getBridge().sendAction(buildActionPayload("jump", pageId, params, null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds pageId to params only when params lacks it and pageId is non-zero, and mutates the
     * caller's params object in place. An empty action falls back to jump, so ("", 5, {}, null)
     * yields action jump with params {pageId: 5}. A JSON error is printed and the partly filled
     * payload is still returned.
     */
    private JSONObject buildActionPayload(String action, int pageId, JSONObject params, JSONArray functionNames) {
        JSONObject payload = new JSONObject();
        try {
            if (!params.has("pageId") && pageId != 0) {
                params.put("pageId", pageId);
            }
            action = TextUtils.isEmpty(action) ? "jump" : action;
            payload.put("action", action);
            payload.put("params", params);
            payload.put("functionsName", functionNames);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    private void handleCommand(ReceiveMessage.ContentBean.DataBean data) {
        // actionjson is parsed as a JSON object. It is forwarded only when it has a non-empty
        // action and a params object and is otherwise dropped; invalid JSON is printed and
        // ignored.
        String actionJson = data.getActionjson();
        if (!TextUtils.isEmpty(actionJson)) {
            try {
                JSONObject obj = new JSONObject(actionJson);
                String action = obj.optString("action");
                int pageId = obj.optInt("pageId");
                JSONObject params = obj.optJSONObject("params");
                JSONArray functionNames = obj.optJSONArray("functionName");
                if (!TextUtils.isEmpty(action) && params != null) {
                    AimeController.getInstance().getBridge().sendAction(buildActionPayload(action, pageId, params, functionNames));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleClientAction(ReceiveMessage.ContentBean.DataBean data) {
        String client = data.getClient();
        if (!TextUtils.isEmpty(client)) {
            JSONObject params = new JSONObject();
            try {
                // The client string goes under url, and the payload names the single function
                // ClientAction.
                params.put("url", client);
                JSONArray functionNames = new JSONArray();
                functionNames.put("ClientAction");
                AimeController.getInstance().getBridge().sendAction(buildActionPayload("function", 0, params, functionNames));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleLogin() {
        JSONArray functionNames = new JSONArray();
        functionNames.put("JumpLogin");
        // Login is requested with empty params and the function name JumpLogin.
        AimeController.getInstance().getBridge().sendAction(buildActionPayload("function", 0, new JSONObject(), functionNames));
    }

    private void handlePageMessage(ReceiveMessage.ContentBean.DataBean data) {
        String stockcode = data.getStockcode();
        String marketId = data.getMarketId();
        int pageId = data.getPageId();
        // A pageId of 0 is treated as absent, and nothing is sent.
        if (pageId != 0) {
            jumpToPage(pageId);
        }
    }

    private void handleOpenBookMark() {
        // Sends a nativePostFlag message with type bottomMenuItem and itemType collection to the
        // SDK main page. It is delivered only if AimeController has a listener.
        JSONObject content = new JSONObject();
        try {
            content.put("type", "bottomMenuItem");
            JSONObject data = new JSONObject();
            data.put("itemType", "collection");
            content.put("data", data);
            AimeController.getInstance().sendMessage(AimeController.buildMessage("nativePostFlag", content), VoiceAssistantSDK.EVENT_TO_MAIN_PAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onShareUrl(ReceiveMessage.ContentBean data) {
    }

    public void onUploadImg() {
    }

    public void onVoiceImgUploadAction(ReceiveMessage.ContentBean data) {
    }

    public void dispatch(ReceiveMessage.ContentBean data) {
        // type must be non-null or the switch throws NullPointerException. Unknown types reach
        // default and are ignored.
        String type = data.getType();
        ReceiveMessage.ContentBean.DataBean dataBean = data.getData();
        type.hashCode();
        switch (type) {
            case "browser":
                String url = dataBean.getUrl();
                // A URL that contains the substring client goes through openClient; any other URL
                // goes through openUrl.
                if (!url.contains("client")) {
                    AimeController.getInstance().getBridge().openUrl(url);
                    return;
                } else {
                    AimeController.getInstance().getBridge().openClient(url);
                    return;
                }
            case "OpenBookMark":
                handleOpenBookMark();
                return;
            case "login":
                handleLogin();
                return;
            case "ijijinClient":
                handleClientAction(dataBean);
                return;
            case "page":
                handlePageMessage(dataBean);
                return;
            case "VASubPage": {
                AimeController controller = AimeController.getInstance();
                String subViewUrl = dataBean.getSubViewUrl();
                boolean showStatusBar = dataBean.getShowStatusBar();
                String statusBarColor = dataBean.getStatusBarColor();
                // An empty subViewUrl skips the switch. Otherwise page type 0 is passed with the
                // status bar color and visibility.
                if (!TextUtils.isEmpty(subViewUrl)) {
                    controller.switchPage2(0, subViewUrl, statusBarColor, showStatusBar);
                }
                return;
            }
            case "closeAnywhere":
                AimeController.getInstance().stopVoiceAssistant();
                return;
            case "command":
                handleCommand(dataBean);
                return;
            default:
        }
    }
}
