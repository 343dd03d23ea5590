/*
 * Exposes the app-facing push API as static methods. Each one checks its arguments, packs them
 * into an intent from PushUtils.createMethodIntent together with a THS_KEY_METHOD value, and hands
 * that intent to PushService through startService; PushServiceIntentProcessor then routes it to
 * CommunicationManager. Invalid input makes a call return silently, and startService failures are
 * caught and printed, so callers get no signal of either. startWork chains the steps: it fills a
 * missing cert from manifest meta-data, sends bind, then caches the client in the clientinfo
 * SharedPreferences file that getClientInfoForCache reads back. stopWork stops the service, whose
 * onDestroy then ends the process.
 */
package com.evtanix.android.pushservice;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.PushConstants.IntentKey;
import com.evtanix.android.pushservice.PushConstants.IntentValue;
import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.android.pushservice.util.PushUtils;

/**
 * Push 管理器，负责与服务端进行交互工作。
 */
public class PushManager {

    private static final String TAG = "PushManager";

    /**
     * 销毁，当前不做任何处理
     *
     * @param context 上下文
     * @param appId   应用id
     */
    public static void destory(Context context, String appId) {
    }

    /**
     * 添加tag
     *
     * @param context 上下文
     * @param appid   应用id
     * @param tag     tag。
     */
    public static void addTags(Context context, String appid, String tag) {

        // Only asks the service to add the tag; the cached Client tags are not changed here.
        if (PushUtils.isNullContext(context) || PushUtils.isNullString(appid)
                || PushUtils.isNullString(tag)) {
            return;
        }

        Intent addtagsIntent = PushUtils.createMethodIntent(context);
        addtagsIntent.putExtra(IntentKey.THS_KEY_METHOD, IntentValue.THS_VALUE_METHOD_ADDTAGS);
        addtagsIntent.putExtra(IntentKey.THS_KEY_APP_ID, appid);
        addtagsIntent.putExtra(IntentKey.THS_KEY_TAGS, tag);
        try {
            context.startService(addtagsIntent);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

    }

    /**
     * 校验
     *
     * @param context 上下文
     * @param client  客户端信息
     */
    public static void bind(Context context, Client client) {

        // When PushUtils.isInVisibleClient returns true for this client, the bind request is
        // dropped without notice.
        if (PushUtils.isNullContext(context) || PushUtils.isInVisibleClient(client)) {
            return;
        }

        Intent bindIntent = PushUtils.createMethodIntent(context);
        // The cert travels under the access-token key, the same key the cache stores it under.
        bindIntent.putExtra(IntentKey.THS_KEY_ACCESS_TOKEN, client.getCert());
        bindIntent.putExtra(IntentKey.THS_KEY_APP_ID, client.getAppId());
        bindIntent.putExtra(IntentKey.THS_KEY_UID, client.getUid());
        bindIntent.putExtra(IntentKey.THS_KEY_TAGS, client.getTags());
        bindIntent.putExtra(IntentKey.THS_KEY_EXTRA, client.getExtra());
        // The package name comes from the calling Context, not from client.getPackageName().
        bindIntent.putExtra(IntentKey.THS_KEY_COMPONENT_PACKAGENAME, context.getPackageName());
        bindIntent.putExtra(IntentKey.THS_KEY_MESSAGE_RECEIVER_ACTION, client.getMessageReceiverAction());
        bindIntent.putExtra(IntentKey.THS_KEY_MESSAGE_RECEIVER_NAME, client.getMessageReceiverName());
        bindIntent.putExtra(IntentKey.THS_KEY_METHOD, IntentValue.THS_VALUE_METHOD_BIND);
        // ip and port use literal keys outside IntentKey, so the receiving side must read these
        // exact names; port is 0 when it was never set.
        bindIntent.putExtra("ip", client.getIp());
        bindIntent.putExtra("port", client.getPort());

        try {
            context.startService(bindIntent);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * 获取缓存的客户端信息，如果客户端信息为空，则返回null
     *
     * @param context 上下文
     * @return 缓存的客户端信息
     */
    public static Client getClientInfoForCache(Context context) {
        // Rebuilds a Client from the cache written by saveOrUpdateCilentInfo. Absent keys come
        // back as empty strings, and ip and port are not cached, so the result always has ip null
        // and port 0.
        Client returnClientInfo = new Client();

        SharedPreferences sp = context.getSharedPreferences(PushConstants.CLIENTINFOSP, Context.MODE_PRIVATE);

        returnClientInfo.setCert(sp.getString(IntentKey.THS_KEY_ACCESS_TOKEN, ""));
        returnClientInfo.setAppId(sp.getString(IntentKey.THS_KEY_APP_ID, ""));
        returnClientInfo.setUid(sp.getString(IntentKey.THS_KEY_UID, ""));
        returnClientInfo.setTags(sp.getString(IntentKey.THS_KEY_TAGS, ""));
        returnClientInfo.setExtra(sp.getString(IntentKey.THS_KEY_EXTRA, ""));
        returnClientInfo.setPackageName(sp.getString(IntentKey.THS_KEY_COMPONENT_PACKAGENAME, ""));
        returnClientInfo.setMessageReceiverAction(sp.getString(IntentKey.THS_KEY_MESSAGE_RECEIVER_ACTION, ""));
        returnClientInfo.setMessageReceiverName(sp.getString(IntentKey.THS_KEY_MESSAGE_RECEIVER_NAME, ""));

        // Returns null instead of the built Client when isInVisibleClient rejects it, so callers
        // must check for null.
        if (PushUtils.isInVisibleClient(returnClientInfo)) {
            Logcat.d(TAG, "获取客户空缓存的客户端信息为空");
            return null;
        } else {
            Logcat.d(TAG, "获取到客户空缓存的客户端信息");
            return returnClientInfo;
        }
    }

    /**
     * 获取默认的uid, 设备id + packagename
     *
     * @param context     上下文
     * @param packageName 客户端包名
     * @return 默认的uid
     */
    public static String getDefaultUid(Context context, String packageName) {
        // Concatenates with no separator, so a device id "D1" and package "com.a" give "D1com.a".
        return PushUtils.getDevid(context) + packageName;
    }

    /**
     * 移除tag
     *
     * @param context 上下文
     * @param appId   应用id
     * @param tag     tag
     */
    public static void delTags(Context context, String appId, String tag) {

        if (PushUtils.isNullContext(context) || PushUtils.isNullString(appId)
                || PushUtils.isNullString(tag)) {
            return;
        }

        Intent delTagsIntent = PushUtils.createMethodIntent(context);
        delTagsIntent.putExtra(IntentKey.THS_KEY_METHOD, IntentValue.THS_VALUE_METHOD_DELTAGS);
        delTagsIntent.putExtra(IntentKey.THS_KEY_APP_ID, appId);
        delTagsIntent.putExtra(IntentKey.THS_KEY_TAGS, tag);
        try {
            context.startService(delTagsIntent);
        } catch (Exception exc) {
            exc.printStackTrace();
        }

    }

    /**
     * 反馈推送消息收到
     *
     * @param context 上下文
     * @param appId   应用id
     * @param pushId  pushId
     * @param uid     uid
     * @param type    反馈类型，详见<code>IntentValue.THS_VALUE_TYPE_FEEDBACK_CHECK</code>
     */
    public static void feedBack(Context context, String appId, String pushId,
                                String uid, String type) {
        // Only context, appId and pushId are checked; uid and type may be null and are sent as
        // given.
        if (PushUtils.isNullContext(context) || PushUtils.isNullString(appId)
                || PushUtils.isNullString(pushId)) {
            return;
        }

        Intent feedBackIntent = PushUtils.createMethodIntent(context);
        feedBackIntent.putExtra(IntentKey.THS_KEY_METHOD, IntentValue.THS_VALUE_METHOD_FEEDBACK);
        feedBackIntent.putExtra(IntentKey.THS_KEY_APP_ID, appId);
        feedBackIntent.putExtra(IntentKey.THS_KEY_PUSH_ID, pushId);
        feedBackIntent.putExtra(IntentKey.THS_KEY_UID, uid);
        feedBackIntent.putExtra(IntentKey.THS_KEY_FEEDBACK_TYPE, type);

        try {
            context.startService(feedBackIntent);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * 解绑App
     *
     * @param context 上下文
     * @param appId   应用id
     */
    public static void unBind(Context context, String appId) {

        if (PushUtils.isNullContext(context) || PushUtils.isNullString(appId)) {
            return;
        }

        Intent bindIntent = PushUtils.createMethodIntent(context);
        bindIntent.putExtra(IntentKey.THS_KEY_APP_ID, appId);
        bindIntent.putExtra(IntentKey.THS_KEY_METHOD, IntentValue.THS_VALUE_METHOD_UNBIND);

        try {
            context.startService(bindIntent);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * 推送消息被点击时，反馈点击
     *
     * @param context 应用上下文
     * @param pushMsg 被点击的推送消息
     */
    public static void onPushClick(Context context, PushMessage pushMsg) {
        // A null message is ignored here; the context is checked later inside feedBack.
        if (PushUtils.isNullObject(pushMsg)) {
            return;
        }

        PushManager.feedBack(context, pushMsg.getAppId(),
                pushMsg.getPushIdFromMsg(), pushMsg.getUid(),
                IntentValue.THS_VALUE_TYPE_FEEDBACK_CHECK);
    }

    /**
     * 缓存客户端信息
     *
     * @param cloneClient 客户端信息
     */
    public static void saveOrUpdateCilentInfo(Client cloneClient, Context context) {
        Logcat.d(TAG, "缓存客户端信息");

        // Neither argument is null-checked, so a null context or client throws here or in the puts
        // below; commit writes to disk before it returns.
        Editor editor = context.getSharedPreferences(PushConstants.CLIENTINFOSP, Context.MODE_PRIVATE).edit();

        // Passing null to putString removes that key, so a null field later reads back as the
        // empty default.
        editor.putString(IntentKey.THS_KEY_ACCESS_TOKEN, cloneClient.getCert());
        editor.putString(IntentKey.THS_KEY_APP_ID, cloneClient.getAppId());
        editor.putString(IntentKey.THS_KEY_UID, cloneClient.getUid());
        editor.putString(IntentKey.THS_KEY_TAGS, cloneClient.getTags());
        editor.putString(IntentKey.THS_KEY_EXTRA, cloneClient.getExtra());
        editor.putString(IntentKey.THS_KEY_COMPONENT_PACKAGENAME, context.getPackageName());
        editor.putString(IntentKey.THS_KEY_MESSAGE_RECEIVER_ACTION, cloneClient.getMessageReceiverAction());
        editor.putString(IntentKey.THS_KEY_MESSAGE_RECEIVER_NAME, cloneClient.getMessageReceiverName());
        editor.commit();

        // The result is discarded; the call only reads the cache back so the log shows whether the
        // stored client passes isInVisibleClient.
        getClientInfoForCache(context);
    }

    /**
     * 开放给各个pushsdk前端使用,用来获取开始服务和鉴权
     *
     * @param context 上下文
     * @param client  客户端信息
     */
    public static void startWork(Context context, Client client) {

        if (PushUtils.isNullContext(context) || client == null) {
            return;
        }

        // 如果没有设置cert，则使用应用配置中的cert
        if (TextUtils.isEmpty(client.getCert())) {
            // getCert may return null, so cert can still be empty afterwards; the caller's Client
            // is changed in place.
            client.setCert(PushSetting.getCert(context));
        }

        // bind runs before the cache write, so the cert filled in above is both sent and cached.
        // The client is saved even when bind's own checks drop the request.
        PushManager.bind(context, client);
        saveOrUpdateCilentInfo(client, context);
    }

    /**
     * 开放给前端使用。
     *
     * @param context 上下文 停服务
     */
    public static void stopWork(Context context) {
        // Stopping the service leads to PushService.onDestroy, which disconnects from the server
        // and kills the process.
        Intent service = new Intent(context, PushService.class);
        context.stopService(service);
    }
}
