/*
 * Wraps the WeChat SDK for login, mini-program launches and account binding. requestLogin sends an
 * auth request tagged with a time-based transaction id and keeps the caller's function in a map
 * under that id; handleAuthResponse later removes it by the same id and invokes it only on
 * success. requestAccessToken exchanges an auth code over HTTP, and its callback ends in
 * dispatchAuthInfo, which sends openid and unionid to the app's API. The file-chooser launchers
 * build a mini-program path from the logged-in user's fields, launch it and store a LoginCallback
 * that getCallback hands to other code; parseFileList turns a URL-encoded JSON string into HxFile
 * objects.
 */
package com.evtanix.yuqing.utils.wechat;

import com.google.gson.Gson;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.bean.HxFile;
import com.evtanix.yuqing.bean.MiniProgramData;
import com.evtanix.yuqing.bean.user.LoginUser;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.appconfig.ConfigManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class WechatHelper {
    public static final WechatHelper INSTANCE = new WechatHelper();

    /**
     * One static slot: each setCallback replaces the previous value, and nothing in this class
     * clears it.
     */
    private static LoginCallback callback;

    // Auth callbacks keyed by the transaction id of the pending SendAuth request
    private static final Map<String, Function1<? super SendAuth.Resp, Unit>> pendingAuthCallbacks = new LinkedHashMap<>();

    private WechatHelper() {
    }

    /**
     * Static entry point that takes the instance explicitly; AccessTokenCallback calls it after
     * the token exchange.
     */
    public static final void dispatchAuthInfo(WechatHelper wechatHelper, String openid, String unionid) {
        wechatHelper.sendAuthInfo(openid, unionid);
    }

    private final void sendAuthInfo(String openid, String unionid) {
        RequestApi.getInstance().updateWechatInfo(openid, unionid, null);
    }

    public static final LoginCallback getCallback() {
        return callback;
    }

    /**
     * Returns true for every SendAuth response, whether it succeeded or not, so the caller treats
     * it as handled. Other response types return false. Only ERR_OK reaches the registered
     * callback; a cancel or a denial shows a toast and drops the pending callback.
     */
    public static final boolean handleAuthResponse(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp) {
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    // A null or empty transaction skips the lookup, so no callback runs; the entry
                    // is removed before it is invoked, so a second response with the same
                    // transaction finds nothing.
                    if (resp.transaction != null && CommonUtils2.isNotEmpty(resp.transaction)) {
                        Function1<? super SendAuth.Resp, Unit> remove = pendingAuthCallbacks.remove(resp.transaction);
                        if (null != remove) {
                            remove.invoke(resp);
                        }
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    // LinkedHashMap accepts a null key here, so a response without a transaction
                    // just removes nothing.
                    pendingAuthCallbacks.remove(resp.transaction);
                    ToastUtils.showToastRes(R.string.cancel_auth);
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    pendingAuthCallbacks.remove(resp.transaction);
                    ToastUtils.showToastRes(R.string.denied_auth);
                    break;
                // Other error codes leave the pending callback in the map, yet the method still
                // returns true.
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    public static final void requestLogin(Function1<? super SendAuth.Resp, Unit> callback) {
        if (!MainApplication.getWxApi().isWXAppInstalled()) {
            ToastUtils.showToast("未检测到微信客户端，请安装后重试！");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // The id is "auth_" plus the current milliseconds; two requests in the same millisecond
        // share an id and the second put replaces the first callback.
        String transaction = "auth_" + DateUtils.currentTimeMillis();
        req.scope = "snsapi_userinfo";
        req.state = "kuaicha";
        req.transaction = transaction;
        // Registered before sendReq so the response can find it; when WeChat is missing the method
        // returns above and nothing is registered.
        pendingAuthCallbacks.put(transaction, callback);
        MainApplication.getWxApi().sendReq(req);
    }

    public static final void setCallback(LoginCallback callback) {
        WechatHelper.callback = callback;
    }

    public static final void launchMiniProgram(MiniProgramData data) {
        if (!MainApplication.getWxApi().isWXAppInstalled()) {
            ToastUtils.showToast("未检测到微信客户端，请安装后重试！");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        // Each field falls back to a fixed default when data or that field is null.
        req.userName = (null != data && null != data.getMini_program_id()) ? data.getMini_program_id() : "YOUR_MINI_PROGRAM_ID";
        req.path = (null != data && null != data.getMini_program_path()) ? data.getMini_program_path()
                : "pages/webview/webview?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs%3F__biz%3DYOUR_BIZ_ID%26mid%3DYOUR_MID%26idx%3D1%26sn%3DYOUR_SN%26chksm%3DYOUR_CHKSM%23rd";
        Integer type = null == data ? null : data.getMini_program_type();
        // A type from data wins; otherwise it is 0 when isWechatProOpen is true and 1 when it is
        // false.
        req.miniprogramType = null == type ? (ConfigManager.isWechatProOpen() ? 0 : 1) : type;
        MainApplication.getWxApi().sendReq(req);
    }

    public final void requestAccessToken(String code) {
        // A new client is built on every call.
        OkHttpClient client = new OkHttpClient();
        // The code is inserted through %s as given, without URL encoding.
        String format = String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_APP_ID&secret=YOUR_APP_SECRET&code=%s&grant_type=authorization_code", code);
        Request request = new Request.Builder()
                .url(format)
                .build();
        // Asynchronous: this method returns at once and AccessTokenCallback handles the result on
        // OkHttp's thread.
        client.newCall(request).enqueue(new AccessTokenCallback());
    }

    /**
     * Returns the list only when it has at least one item; an empty list, a decoding error or a
     * parse error gives null.
     */
    public final List<HxFile> parseFileList(String extMsg) {
        try {
            // URL decoding runs first, so "+" becomes a space and %xx escapes are resolved before
            // Gson reads the JSON.
            String newMsg = URLDecoder.decode(extMsg, "UTF-8");
            Type listType = new HxFileListToken().getType();
            Gson gson = new Gson();
            Object result = gson.fromJson(newMsg, listType);
            List<HxFile> list = (List<HxFile>) result;
            // If Gson returns null, as it does for empty input, isEmpty throws, the catch handles
            // it and the method returns null.
            if (!list.isEmpty()) {
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final void launchChooseFile(LoginCallback callback) {
        LoginUser user;
        LoginUser user1;
        LoginUser user2;
        LoginUser user3;
        // Each user field comes from a separate getLoginUser call; with no logged-in user each
        // appears as the text "null" in the query, and values are joined without URL encoding.
        MiniProgramData data = new MiniProgramData(
                "YOUR_MINI_PROGRAM_ID",
                "pages/chooseFile/chooseFile?userid=" + ((user = UserSession.getLoginUser()) == null ? null : user.getUserId()) +
                        "&user=" + ((user1 = UserSession.getLoginUser()) == null ? null : user1.getUser()) + "&ticket=" +
                        ((user2 = UserSession.getLoginUser()) == null ? null : user2.getTicket()) +
                        "&u_name=" + ((user3 = UserSession.getLoginUser()) == null ? null : user3.getUserName()) +
                        "&escapename=" + CookieHelper.instance.getEscapeName(),
                (ConfigManager.isWechatProOpen() ? 0 : 1), true);
        launchMiniProgram(data);
        // Runs even when launchMiniProgram returns early because WeChat is missing, so the stored
        // callback is replaced either way.
        setCallback(callback);
    }

    public final void launchChooseFileWithCount(Integer fileCount, LoginCallback callback) {
        // A null count leaves the parameter empty ("fileCount="), while 3 gives "fileCount=3".
        String count = null == fileCount ? "" : String.valueOf(fileCount);
        LoginUser user;
        LoginUser user1;
        LoginUser user2;
        LoginUser user3;
        MiniProgramData data = new MiniProgramData("YOUR_MINI_PROGRAM_ID",
                "pages/chooseFile_fz/chooseFile_fz?userid=" + ((user = UserSession.getLoginUser()) == null ? null : user.getUserId()) +
                        "&user=" + ((user1 = UserSession.getLoginUser()) == null ? null : user1.getUser()) + "&ticket=" +
                        ((user2 = UserSession.getLoginUser()) == null ? null : user2.getTicket()) + "&u_name=" +
                        ((user3 = UserSession.getLoginUser()) == null ? null : user3.getUserName()) +
                        "&fileCount=" + count +
                        "&escapename=" + CookieHelper.instance.getEscapeName(),
                (ConfigManager.isWechatProOpen() ? 0 : 1), true);
        launchMiniProgram(data);
        // As in launchChooseFile, the callback is stored after the launch attempt, whether or not
        // it succeeded.
        setCallback(callback);
    }
}
