/*
 * Turns the page's jump requests into native work. dispatch reads the request type and then does
 * one of several things: it opens a URL, closes the page, asks AimeManager to switch a sub-page,
 * or sends a bookmark request back to the main page. For other types it builds an action object
 * with buildActionJson and passes it to NativeActions.sendMessage, which hands it to
 * ActionDispatcher. All of these paths reach their collaborators through
 * AimeManager.getInstance().
 */
package com.evtanix.yuqing.view.aime;

import android.text.TextUtils;

import com.evtanix.android.voiceassistant.VoiceAssistantSDK;
import com.evtanix.yuqing.view.aime.bean.ReceiveMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDispatcher {

    /**
     * 构建动作消息
     */
    private JSONObject buildActionJson(String action, int pageId, JSONObject params, JSONArray functionsName) {
        JSONObject result = new JSONObject();
        try {
            if (!params.has("pageId") && pageId != 0) {
                params.put("pageId", pageId);
            }
            result.put("action", TextUtils.isEmpty(action) ? "jump" : action);
            result.put("params", params);
            result.put("functionsName", functionsName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 跳转至指定页面
     */
    private void jumpToPage(int pageId) {
        JSONObject params = new JSONObject();
        try {
            // pageId is already set here, so buildActionJson does not add it again.
            params.put("pageId", pageId);
            AimeManager.getInstance().getNativeActions().sendMessage(buildActionJson("jump", pageId, params, null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 command 类型
     */
    private void handleCommand(ReceiveMessage.ContentBean.DataBean data) {
        // actionjson carries a serialized command object; a parse error is only printed.
        String actionJson = data.getActionjson();
        if (TextUtils.isEmpty(actionJson)) {
            return;
        }
        try {
            JSONObject cmd = new JSONObject(actionJson);
            String action = cmd.optString("action");
            // optInt yields 0 for a missing or non-numeric pageId, which buildActionJson treats as
            // no page. The command's functionName key is forwarded under the name functionsName.
            int pageId = cmd.optInt("pageId");
            JSONObject params = cmd.optJSONObject("params");
            JSONArray functionsName = cmd.optJSONArray("functionName");
            // Commands that lack an action or a params object are dropped without notice.
            if (!TextUtils.isEmpty(action) && params != null) {
                AimeManager.getInstance().getNativeActions().sendMessage(buildActionJson(action, pageId, params, functionsName));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 client 类型
     */
    private void handleClientAction(ReceiveMessage.ContentBean.DataBean data) {
        String client = data.getClient();
        if (TextUtils.isEmpty(client)) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // The client string is sent as the url parameter of a function action that names
            // ClientAction.
            params.put("url", client);
            JSONArray functionsName = new JSONArray();
            functionsName.put("ClientAction");
            AimeManager.getInstance().getNativeActions().sendMessage(buildActionJson("function", 0, params, functionsName));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录
     */
    private void jumpLogin() {
        // Login is requested as a function action that names JumpLogin, with empty params.
        JSONArray functionsName = new JSONArray();
        functionsName.put("JumpLogin");
        JSONObject params = new JSONObject();
        AimeManager.getInstance().getNativeActions().sendMessage(buildActionJson("function", 0, params, functionsName));
    }

    /**
     * 处理 page 类型的消息
     */
    private void handlePage(ReceiveMessage.ContentBean.DataBean data) {
        data.getStockcode();
        data.getMarketId();
        int pageId = data.getPageId();
        // A pageId of 0 means no target, and nothing is sent.
        if (pageId != 0) {
            jumpToPage(pageId);
        }
    }

    /**
     * 通知主页面打开收藏菜单项
     */
    private void openBookmark() {
        // Builds {type: bottomMenuItem, data: {itemType: collection}} and sends it, wrapped as
        // nativePostFlag, to the main page rather than the current one.
        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("type", "bottomMenuItem");
            JSONObject dataJson = new JSONObject();
            dataJson.put("itemType", "collection");
            contentJson.put("data", dataJson);
            AimeManager.getInstance().sendToWeb(AimeManager.wrapMessage("nativePostFlag", contentJson), VoiceAssistantSDK.EVENT_TO_MAIN_PAGE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void dispatch(ReceiveMessage.ContentBean content) {
        String type = content.getType();
        ReceiveMessage.ContentBean.DataBean data = content.getData();
        // A null type makes this switch throw NullPointerException; types that are not listed do
        // nothing.
        switch (type) {
            case "browser":
                String url = data.getUrl();
                // Any URL containing the text client goes to runAsync; all others are opened as a
                // scheme from the top activity.
                if (url.contains("client")){
                    AimeManager.getInstance().getNativeActions().runAsync(url);
                } else {
                    AimeManager.getInstance().getNativeActions().openUrl(url);
                }
                break;
            case "closeAnywhere":
                AimeManager.getInstance().onCloseRequested();
                break;
            case "command":
                handleCommand(data);
                break;
            case "login":
                jumpLogin();
                break;
            case "OpenBookMark":
                openBookmark();
                break;
            case "ijijinClient":
                handleClientAction(data);
                break;
            case "page":
                handlePage(data);
                break;
            case "VASubPage":
                String url2 = data.getSubViewUrl();
                // Sub-pages are always opened with flag 0, and only when the page supplied a
                // non-empty sub-view URL.
                int openFlag = 0;
                boolean isShow = data.getShowStatusBar();
                String statusBarColor = data.getStatusBarColor();
                if (!TextUtils.isEmpty(url2)) {
                    AimeManager.getInstance().switchSubPage(openFlag, url2, statusBarColor, isShow);
                }
                break;
        }
    }

    public void handleUploadImg(){

    };
    public void handleShareUrl(ReceiveMessage.ContentBean content){};
    public void handleVoiceImage(ReceiveMessage.ContentBean content){};
}
