/*
 * Coordinates a push client's traffic with its server: bind, unbind, tag and feedback requests
 * taken from intents go out through a ConnectionManager, and replies come back through
 * handleReceveData, which routes them to a ClientManager by request subtype. Session status
 * callbacks drive the connection state. On connect the device authenticates, and a successful
 * reply starts the heartbeat and rebinds the known clients. Failed connections arm a ten-minute
 * wakeup alarm that targets PushService. One lazily created instance holds all of this state, and
 * the authentication flag is static.
 */
package com.evtanix.android.common.net;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.PushService;
import com.evtanix.android.pushservice.PushSetting;

/**
 * Registers itself with its own ConnectionManager as both the data handler and the session
 * listener, so every reply and every status change for the session passes through this class.
 */
public class CommunicationManager
        implements ReceivedDataHandler, SessionStatusListener {

    private static final String TAG = "CommunicationManager";

    /**
     * Starts true so the first connection authenticates with the configured certificate. A failed
     * authentication sets it false, which makes the next onServerConnected look for another
     * client's certificate.
     */
    private static boolean isAuthSuccess = true;

    private static CommunicationManager instance;

    private ConnectionManager mConnectionManager = null;

    private ClientManager mClientManager = null;

    private BusinessParser mBusinessParser = null;

    /**
     * Built once in the constructor and reused. Because the same intent and request code give back
     * the same PendingIntent, stopHeartbeat cancels exactly the alarm that addHeartbeatToSystem
     * set.
     */
    private PendingIntent alarmAction = null;

    /**
     * Set true only by status 4 (connected) and cleared on disconnect or failure. It is combined
     * with the session check in isConnectToServer.
     */
    private boolean isConnectedToServer;

    /**
     * Stays null when PushSetting has no context at construction time and is never looked up
     * again, so every alarm call then does nothing.
     */
    private AlarmManager alarmManager = null;

    /**
     * 取得单例
     * 
     */
    public final static synchronized CommunicationManager getInstance() {

        // Synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new CommunicationManager();
        }
        return instance;
    }

    private CommunicationManager() {

        mConnectionManager = new ConnectionManager();

        mConnectionManager.setmReceivedDataHandler(this);

        mClientManager = new ClientManager();

        mBusinessParser = new BusinessParser();

        mConnectionManager.setSessionStatusListener(this);

        alarmAction = getAlarmAction();


        if(PushSetting.getInstance().getContext() != null){
            alarmManager = (AlarmManager)PushSetting.getInstance().getContext().getSystemService(
                    Context.ALARM_SERVICE);
        }
    }

    private PendingIntent getAlarmAction() {
        // Without a context no intent can be built; a null here makes addHeartbeatToSystem return
        // false and stopHeartbeat skip the cancel.
        if (PushSetting.getInstance().getContext() == null) {                               
            return null;
        }
        Intent intent = new Intent(PushSetting.getInstance().getContext(), PushService.class);
        intent.putExtra("pushservice_heartbeat", "heartbeat");
        // The explicit component pins the intent to PushService inside the host's own package, and
        // the heartbeat action plus extra let the service tell this wakeup apart from other
        // starts.
        intent.setComponent(new ComponentName(PushSetting.getInstance().getContext().getPackageName(), "com.evtanix.android.pushservice.PushService"));
        intent.setAction("com.evtanix.android.push.action.HEARTBEAT");

        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getService(PushSetting.getInstance().getContext() , 10002, intent, flags);

    }

    /**
     * 断开服务器连接，关闭session
     * 
     */
    public void disConnectServer() {

        // Clears the flag before tearing the session down, so isConnectToServer reports false
        // right away.
        isConnectedToServer = false;
        if (mConnectionManager != null) {

            mConnectionManager.disconnectServer();
        }
    }

    /**
     * 客户端向服务端请求连接
     * 
     */
    public void connectServer() {

        mConnectionManager.connectServer();
    }

    /**
     * 
     * @return 如果连接已建立则返回true，否则false
     */
    public boolean isConnectToServer() {

        // Both conditions are required: a session object can exist while it is still connecting,
        // and status 4 is what sets the flag.
        return mConnectionManager.isSessionExit() && isConnectedToServer;
    }

    /**
     * 绑定APP
     * 
     * @param intent
     */
    public void bindApp(Intent intent) {
        Logcat.d(TAG, "绑定操作 ");

        String cert = mBusinessParser.getCert(intent);
        Logcat.d(TAG, "请求绑定的客户端证书为 ：" + cert);

        String appid = mBusinessParser.getAppId(intent);
        String uid = mBusinessParser.getUID(intent);
        String tags = mBusinessParser.getTags(intent);
        String extraData = mBusinessParser.getExtra(intent);
        String packageName = mBusinessParser.getPackageName(intent);
        String receiverAction = mBusinessParser.getMessageReceiverAction(intent);
        String receiverClass = mBusinessParser.getMessageReceiverName(intent);

        // Reuses the stored client for this app id, so a repeated bind updates its fields and
        // merges its tags instead of making a duplicate.
        Client client = this.mClientManager.getClient(appid);

        if (client == null) {

            client = new Client();
        }

        client.setCert(cert);
        client.setAppId(appid);
        client.setPackageName(packageName);
        client.setExtra(extraData);
        client.setMessageReceiverAction(receiverAction);
        client.setMessageReceiverName(receiverClass);
        client.mergeTags(tags);
        client.setUid(uid);
        // 先添加绑定数据，再进行连接
        mClientManager.addOrReplaceClient(client);

        // The client is already stored at this point, so if a connection has to be opened first,
        // the bind still goes out after authentication, either through sendBindAllAppRequest or
        // through the restart callback.
        if (isConnectToServer()) {
            Logcat.d(TAG, "服务器已连接，发送绑定数据");
            // 已经连接，发送绑定数据包
            mConnectionManager.sendBindAppRequest(client);
        } else {
            Logcat.d(TAG, "服务器没有链接");

            // 尚未连接，执行连接操作
            if (mConnectionManager.getmSession() == null) {
                // 没有连接
                Logcat.d(TAG, "服务器重新连接");
                connectServer();
            } else {
                // 处于正在连接状态
                Logcat.d(TAG, "服务器处于正在连接中...");
            }
        }

    }

    /**
     * 绑定结果
     * 
     * @param bindResultPackage
     */
    private void handleBindResult(StuffBaseStruct bindResultPackage) {
        Logcat.d(TAG, "返回绑定结果 " + bindResultPackage.getContent());
        mClientManager.handleBindResult(bindResultPackage);
    }

    /**
     * 解除绑定APP
     * 
     * @param intent
     */
    public void unBindApp(Intent intent) {

        // Only the request is sent; the local client stays until the unbind reply reaches
        // handleUnBindResult with the app id stored in its request info.
        String appid = mBusinessParser.getAppId(intent);

        // 发起解除绑定请求
        mConnectionManager.sendUnBindAppRequest(appid);

    }

    /**
     * 处理取消绑定结果
     * 
     * @param unBindResultPackage
     */
    private void handleUnBindResult(StuffBaseStruct unBindResultPackage, String appid) {

        mClientManager.handleUnBindResult(unBindResultPackage, appid);
    }

    /**
     * 处理推送消息
     * 
     * @param pushMessage
     */
    private void handlePushMessage(StuffBaseStruct pushMessage) {
        Logcat.d(TAG, "handlePushMessage");
        mClientManager.handlepushmessage(pushMessage);
    }

    /**
     * 处理接收到的数据
     * 
     * @param packageData
     */
    @Override
    public void handleReceveData(StuffBaseStruct packageData) {

        // Type 1 packages are server pushes and are handled even with no matching request entry.
        // Any other package is dropped unless its package id matches a pending request.
        if (packageData == null) {
            return;
        }
        Logcat.d(TAG, "handleReceveData" + packageData.getType());
        int packageId = packageData.getPackageId();

        RequestInfo requestInfo = mConnectionManager.getRequestInfoFromPackageList(packageId);

        if ((requestInfo == null) && (packageData.getType() != 1)) {

            // 不属于请求列表中的消息包，不处理
            return;
        }

        // A push is routed on its own type alone. For other packages, only request info of type
        // 524288 is dispatched, and its subtype chooses the result handler.
        if (packageData.getType() == 1) {
            // 推送消息
            handlePushMessage(packageData);
        } else if (requestInfo.getType() == 524288) {
            // 请求类型的消息即登录 绑定那些的 返回消息
            int subType = requestInfo.getSubtype()
                    & (~mConnectionManager.getCharsetFlag() & 0x7FFFFFFF);

            // The mask clears the charset flag bits and the sign bit from the stored subtype. For
            // example, if the charset flag were 0x100, a subtype of 0x101 gives 0x101 & ~0x100 &
            // 0x7FFFFFFF = 1, which is a bind result. Unmatched subtypes are ignored.
            switch (subType) {
                case 3:
                    // 返回添加tag结果
                    handleAddTagResult(packageData, requestInfo.getAppId());
                    break;
                case 0:
                    // 返回认证
                    handleAuthResult(packageData);
                    break;
                case 1:
                    // 返回绑定结果
                    handleBindResult(packageData);
                    break;
                case 4:
                    // 返回删除tag结果
                    handleDelTagResult(packageData, requestInfo.getAppId());
                    break;
                case 2:
                    // 返回解绑结果
                    handleUnBindResult(packageData, requestInfo.getAppId());
                    break;
            }

        }

        // Runs for every package that gets this far, pushes included, so a request is removed from
        // the pending list once its reply has been handled.
        mConnectionManager.delRequestInfoInPackageCheckList(packageId);
    }

    /**
     * 返回认证结果
     * 
     * @param authResultPackage
     */
    private void handleAuthResult(StuffBaseStruct authResultPackage) {

        // 认证成功，启动心跳并通知客户端
        // 认证失败，记录状态，下次连接时查找替代证书
        Logcat.d(TAG, "返回认证结果");
        // On success the heartbeat starts and the clients are told or rebound. On failure only the
        // static flag changes, and the session stays as it is.
        if (mClientManager.handleAuthResult(authResultPackage)) {
            Logcat.d(TAG, "认证成功");
            isAuthSuccess = true;
            // 设置心跳alarm
            Logcat.d(TAG, "设置定时器");
            startHeartbeatAndSetAlarm();
            // 启动或重启应用
          
            if ((mClientManager.getClients() == null)
                    || ((mClientManager.getClients() != null) && (mClientManager
                            .getClients().size() <= 1))) {

                Intent intent = new Intent();
                intent.setPackage(PushSetting.getInstance().getContext().getPackageName());
                // 客户端广播兼容：有唯一客户端时指定其接收组件
                if ((mClientManager.getClients() != null) && (mClientManager.getClients().size() > 0)) {
                    Client mClient = mClientManager.getClients().get(0);
                    if(mClient != null){
                        intent.setClassName(mClient.getPackageName() ,mClient.getMessageReceiverName());
                    }
                }
                intent.setAction("com.evtanix.android.push.action.CALLBACKALL");
                intent.putExtra("callbackaction",
                        "callbackaction_restart");
                // Uses the PushSetting context without a null check, unlike the constructor.
                PushSetting.getInstance().getContext().startService(intent);
                Logcat.d(TAG, "发送启动或重启广播");
            }

            // 发送绑定所有app请求
            if (mClientManager.getClients() != null
                    && mClientManager.getClients().size() > 1) {
                Logcat.d(TAG, "使用已有的客户端列表重新绑定");
                mConnectionManager.sendBindAllAppRequest(mClientManager);
            }

        } else {
            // 认证失败
            Logcat.d(TAG, "认证失败");
            isAuthSuccess = false;
        }
    }

    /**
     * 发送删除tag请求
     * 
     * @param intent
     */
    public void delTag(Intent intent) {

        // Tags for an unknown app id are ignored. The tags are removed locally before the request
        // is sent, whatever the server later replies.
        String appId = mBusinessParser.getAppId(intent);
        String tags = mBusinessParser.getTags(intent);

        Client client = mClientManager.getClient(appId);
        if (client == null) {

            return;
        }
        client.delTags(tags);

        mConnectionManager.sendDelTagRequest(appId, tags);
    }

    /**
     * 删除tag
     * 
     * @param delTagPackage
     */
    private void handleDelTagResult(StuffBaseStruct delTagPackage, String appid) {

        mClientManager.handleDelTagResult(delTagPackage, appid);
    }

    /**
     * 添加tag
     * 
     * @param intent
     */
    public void addTag(Intent intent) {

        String appId = mBusinessParser.getAppId(intent);
        String tags = mBusinessParser.getTags(intent);

        // An unknown app id is ignored.
        Client client = mClientManager.getClient(appId);
        if (client == null) {

            return;
        }
        client.mergeTags(tags);
        // Sends the client's whole merged tag set, not just the new tags, whereas delTag sends
        // only the tags being removed.
        mConnectionManager.sendAddTagRequest(appId, client.getTags());
    }

    /**
     * 处理添加tag结果
     * 
     * @param addTagPackage
     */
    private void handleAddTagResult(StuffBaseStruct addTagPackage, String appid) {

        mClientManager.handleAddTagResult(addTagPackage, appid);
    }

    /**
     * 消息已经接收，发送反馈
     * 
     * @param intent
     */
    public void feedBack(Intent intent) {

        String appId = mBusinessParser.getAppId(intent);
        // The push id read from the intent is sent as the feedback info.
        String feedBackInfo = mBusinessParser.getPushId(intent);
        String feedBackType = mBusinessParser.getFeedBackType(intent);
        String uid = mBusinessParser.getUID(intent);

        mConnectionManager.sendFeedBackRequest(appId, feedBackInfo, uid,
                feedBackType);
    }

    /**
     * @return the mClientManager
     */
    public ClientManager getmClientManager() {
        return mClientManager;
    }

    /**
     * @return the mConnectionManager
     */
    public ConnectionManager getmConnectionManager() {
        return mConnectionManager;
    }

    @Override
    public void sessionStatusChanged(final Session session, final int status) {
        // A plain disconnect (7) only clears the flag. Statuses 8, 12 and 10 have no break and
        // fall through into 13, so each one logs every message below it and then runs the same
        // failure path.
        switch (status) {
            case 1:
                // 正在建立连接
                Logcat.d(TAG, "Session 状态： 正在建立连接");
                break;
            case 4:
                // 成功连接上Server
                // 发送校验
                Logcat.d(TAG, "Session 状态： 连接成功");
                onServerConnected();
                break;
            case 7:
                // 连接断开
                Logcat.d(TAG, "Session 状态： 连接断开");
                onServerDisconnected();

                break;

            case 8:
            // 连接失败
            Logcat.d(TAG, "Session 状态： 连接失败");

            case 12:
                // 域名解析失败
                Logcat.d(TAG, "Session 状态：域名解析失败");

            case 10:
                // 连接超时
                Logcat.d(TAG, "Session 状态：连接超时");
            // Failure path: mark the session disconnected, close it, and arm the ten-minute alarm
            // so that a later PushService start can try again.
            case 13:
                // 域名解析超时
                Logcat.d(TAG, "Session 状态：域名解析超时");
                // 异常情况
                onServerDisconnected();

                // 关闭连接，设置定时器，使用alarm处理
                Logcat.d(TAG, "异常,程序断开链接  ");
                mConnectionManager.disconnectServer();
                Logcat.d(TAG, "网络异常状态码  " + status);

                // getInstance never returns null, because it creates the instance if needed, so
                // this always arms the alarm on this same singleton.
                if (getInstance() != null) {
                    Logcat.d(TAG, "网络链接异常，设置心跳");
                    getInstance().addHeartbeatToSystem();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 服务器连接建立成功
     * 
     */
    private void onServerConnected() {
        Logcat.d(TAG, "服务器链接建立");

        isConnectedToServer = true;
        // 进行连接后的验证操作
        if (mConnectionManager != null) {

            // The configured certificate is the default. It is replaced below only when the
            // previous authentication failed.
            String strCertif = PushSetting.getCert(PushSetting.getInstance().getContext());

            if (!isAuthSuccess && mClientManager != null
                    && mClientManager.getClients() != null) {

                Logcat.d(TAG, "之前认证失败查找替代证书");

                // Takes the first stored certificate that differs from the current one. For
                // example, with current A and clients [A, B], B is used. If none differs, or the
                // configured certificate is null, the flag stays false and the session is closed
                // without authenticating.
                for (Client client : mClientManager.getClients()) {
                    Logcat.d(TAG, " 证书" + client.getCert());
                    if (strCertif != null && !strCertif.equals(client.getCert())) {
                        // 获取当前证书之外的第一个证书，进行重新认证
                        Logcat.d(TAG, "找到替代的证书" + client.getCert() + "  替代  "
                                + strCertif);
                        strCertif = client.getCert();
                        isAuthSuccess = true;
                        break;
                    }
                }
            }

            if (isAuthSuccess) {
                Logcat.d(TAG, "认证");
                mConnectionManager.sendAuthAppRequest(PushSetting
                        .getInstance().getDevid(), strCertif, PushSetting
                                .getInstance().getSdkv(), PushSetting.getInstance()
                                .getExtr());
            } else {
                mConnectionManager.disconnectServer();
                Logcat.d(TAG, "断开session，不认证");
            }

        }
    }

    /**
     * 服务器连接断开
     * 
     */
    private void onServerDisconnected() {
        // Only clears the flag. The session itself is closed by the caller where that is needed.
        isConnectedToServer = false;
    }

    /**
     * 保持心跳
     * 
     */
    private void heartBeat() {

        mConnectionManager.sendHeartBeatRequest();
    }

    /**
     * 注册10分钟后触发的心跳alarm
     * 
     * @return 注册成功返回true，否则false
     */
    public boolean addHeartbeatToSystem() {

        Logcat.d(TAG, "注册心跳");
        // Returns false when no context existed at construction, so callers can tell that no alarm
        // was set.
        if (alarmManager == null || alarmAction == null) {
            
            return false;
        }
        // A single one-shot alarm at boot-relative time now + 600000 ms. It wakes the device even
        // while asleep, and because the same PendingIntent is reused, each new call moves the
        // pending alarm to the new time.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + 10 * 60 * 1000, alarmAction);
        return true;
    }

    /**
     * Sends one heartbeat at once, then arms the alarm; it is called after a successful
     * authentication.
     */
    public void startHeartbeatAndSetAlarm() {
        Logcat.d(TAG, "开始心跳包和定时器");
        // 发送心跳数据
        heartBeat();
        // 增加重连alarm
        addHeartbeatToSystem();
    }

    /**
     * Cancels only the pending alarm; the session stays open.
     */
    public void stopHeartbeat() {
        if (alarmManager != null && alarmAction != null) {
            alarmManager.cancel(alarmAction);
        }
    }
}
