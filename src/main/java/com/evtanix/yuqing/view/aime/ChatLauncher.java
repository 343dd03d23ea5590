/*
 * Opens a chat screen for a question, choosing between a web chat page and a native chat activity
 * according to ConfigHolder.isKuaichaAgent(). The web path appends the question as an encoded
 * prefill_text query parameter and starts ChatPopActivity with the resulting URL. The native paths
 * hand the question and scene to IFindChatPopActivity or IFindChatActivity. buildChatJson
 * separately produces a scene-and-params payload for callers that send the question as JSON.
 */
package com.evtanix.yuqing.view.aime;

import android.content.Context;

import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ConfigHolder;
import com.evtanix.yuqing.view.activity.ChatPopActivity;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class ChatLauncher {

    /**
     * The eagerly created single instance is needed only for buildChatJson, since every other
     * method is static.
     */
    public static final ChatLauncher instance = new ChatLauncher();

    private ChatLauncher() {
    }


    /**
     * 构建聊天所需的 JSONObject
     */
    public JSONObject buildChatJson(String from, String question, Boolean isDeepThinking, String questionContent) {
        JSONObject result = new JSONObject();
        try {
            result.put("scene", from);
            JSONObject params = new JSONObject();
            params.put("question", question);
            params.put("isDeepThinking", isDeepThinking);
            // questionInfo is omitted when questionContent is null or empty, so receivers must
            // treat that key as optional.
            if (questionContent != null && !questionContent.isEmpty()) {
                params.put("questionInfo", questionContent);
            }
            result.put("params", params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 启动聊天
     *
     * @param context      上下文
     * @param question     用户问题
     * @param chatUrl      聊天页面 URL
     * @param from         场景标识
     * @param questionInfo 扩展参数
     */
    public static void openChatPage(Context context, String question, String chatUrl, String from, String questionInfo) {
        // chatUrl is used only on the web path; the native path ignores it and uses questionInfo
        // instead.
        if (ConfigHolder.isKuaichaAgent()) {
            openChatUrl(context, chatUrl, question);
        } else {
            IFindChatPopActivity.Companion.start(context, question, from, questionInfo);
        }

    }

    /**
     * 启动聊天
     *
     * @param context      上下文
     * @param question     用户问题
     * @param from         场景标识
     * @param isDeepThink  是否深度思考
     */
    public static void openChat(Context context, String question, String from, Boolean isDeepThink) {
        if (ConfigHolder.isKuaichaAgent()) {
            // The web path builds its URL from the configured bot URL instead of taking one from
            // the caller, and isDeepThink reaches only the native activity.
            openChatUrl(context, CommonUtils2.resolveFullUrl(ConfigHolder.getBotUrl()),question);
        } else {
            IFindChatActivity.LAUNCHER.startWithOptions(context, question, from, isDeepThink);
        }
    }

    public static void openChatUrl(Context context, String chatUrl, String question) {
        try {
            String name;
            if (question != null && !question.isEmpty()) {
                // Example: chatUrl "page?x=1" with question "a b" becomes
                // "page?x=1&prefill_text=a+b", because URLEncoder encodes a space as a plus sign;
                // a URL without "?" gets "?" instead of "&".
                name =
                        chatUrl + (chatUrl.contains("?") ? "&" : "?") + "prefill_text=" + URLEncoder.encode(question, "UTF-8");
            } else {
                name = chatUrl;
            }

            ChatPopActivity.Companion.start(context, name);
        } catch (Throwable e) {
            // Any failure, including the checked UnsupportedEncodingException declared by
            // URLEncoder, leaves through rethrow as the same exception, without wrapping.
            throw rethrow(e);
        }
    }

    public static final void openChat(Context context, String question, String from) {
        openChat(context, question, from, Boolean.FALSE);
    }

    public static final void openChat(Context context, String question) {
        openChat(context, question, "", Boolean.FALSE);
    }

    /** 原样抛出受检异常 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
