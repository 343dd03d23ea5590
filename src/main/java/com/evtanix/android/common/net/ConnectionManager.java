/*
 * Keeps one socket session to the push server, frames outgoing requests and parses incoming
 * packets. Each public request method gets JSON text from RequestTextBuilder and wraps it in a
 * RequestInfo with a type, flag and subtype. sendRequest then writes a MiniDataHead followed by
 * the text and data bytes, records the request in a bounded check list, and hands the bytes to the
 * session. Incoming bytes arrive through the anonymous SessionDataHandler, which runs
 * ReceiveDataParser and forwards the result to the registered ReceivedDataHandler. The status
 * listener must be set before connectServer, because the session copies it only when it is
 * created.
 */
package com.evtanix.android.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evtanix.android.common.CommonConstants;
import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.common.util.HXDataOutputStream;
import com.evtanix.android.pushservice.Client;
import com.evtanix.android.pushservice.PushSetting;
import com.evtanix.android.pushservice.util.PushFileManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * 功能描述：连接管理类 包括数据发送和解析
 */
public class ConnectionManager {
    /**
     * Upper bound on packageCheckList; once it is reached, the oldest request is evicted so that
     * the list never exceeds 20 entries.
     */
    private static final int MAX_COUNT = 20;
    private static final String TAG = "ConnectionManager";
    /**
     * Null means there is no connection. connectServer replaces it and disconnectServer clears it,
     * and sendBuffer and disconnectServer lock on the current object.
     */
    private Session mSession = null;
    /**
     * Request id counter, pre-incremented before each use, so the first id issued is 1.
     */
    protected int mPackageId;
    /**
     * OR-ed into every outgoing subtype. The parser reads bit 0x10000000 of an incoming subtype:
     * set selects UTF-8, clear selects GB2312. The default value is exactly that bit.
     */
    private int mCharsetFlag = 268435456;
    /**
     * Recent outgoing requests, searched by package id; the parser only accepts a reply whose id
     * is still listed here, unless the packet is type 1.
     */
    private Vector<RequestInfo> packageCheckList = new Vector<RequestInfo>();
    private ReceiveDataParser mReceiveDataParser = new ReceiveDataParser();
    private ReceivedDataHandler mReceivedDataHandler = null;
    private SessionStatusListener mSessionStatusListener = null;

    /**
     * Receives raw packets and status changes from the session created in createAndOpenSession;
     * disconnectServer detaches it.
     */
    private SessionDataHandler mSessionDataHandler = new SessionDataHandler() {

        @Override
        public void dataReceived(byte[] data, int offset, int length, int mode) {
            Logcat.d(TAG, "收到socket数据包");
            // Returns null when the packet is rejected, and that null is still passed on to the
            // handler.
            StuffBaseStruct packageData = mReceiveDataParser.parseReceivedData(data, offset, length, mode);
            if (mReceivedDataHandler != null) {
                Logcat.d(TAG, "传递数据包");
                mReceivedDataHandler.handleReceveData(packageData);
            }
        }

        @Override
        public void dataStatusChange(int status) {
            // Status 9 and status 10 both end the session; 9 only adds a log line and then falls
            // through to the shared case 10 path.
            switch (status) {
                case 9:
                case 10:
                    if (status == 9) {
                        Logcat.d(TAG, "数据发送失败");
                    }

                    Logcat.d(TAG, "接收数据失败");
                    Logcat.d(TAG, "断开session");
                    // Only closes the session; nothing here reconnects.
                    disconnectServer();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 方法描述：创建session 打开连接
     */
    private void createAndOpenSession() {
        // Listeners and the server address are set before openSession so the session has them when
        // it opens; the status listener is read from the field only at this point.
        mSession = new Socket();
        mSession.setSessionDataListener(mSessionDataHandler);
        mSession.setSessionStatusListener(mSessionStatusListener);
        mSession.setUsedIP(ServerManager.getServerIp());
        mSession.setPort(ServerManager.getServerPort());
        mSession.setServerAddressType(ServerManager.getUsedNetType());
        mSession.openSession(true);
        Logcat.d(TAG, "链接服务器信息 ： " + ServerManager.getServerIp() + " ; " + ServerManager.getServerPort());
    }

    /**
     * 方法描述：创建头部应答包
     * 
     * @param type包类型
     * @param flag请求标志
     * @param subType子包类型
     * @param askText前置文本
     * @return RequestInfo
     */
    private RequestInfo createRequestInfo(int type, int flag, int subType, String askText) {
        RequestInfo info = new RequestInfo();
        info.setType(type);// type
        info.setFlag(flag);// flag
        // Example: subType 3 with the default flag gives subtype 0x10000003.
        info.setSubtype(mCharsetFlag | subType);// subtype
        if (askText != null) {
            info.setAskText(askText);
        }
        return info;
    }

    /**
     * 方法描述：生成请求包ID
     * 
     * @param RequestInfo
     * @return int
     */
    private int generateRequestPackageId(RequestInfo info) {
        // The info argument is not used; every request sent through sendRequest, heartbeats
        // included, takes the next id.
        return ++mPackageId;
    }

    /**
     * 方法描述：判断包id是否在请求列表里面
     * 
     * @param int packageId
     * @return boolean
     */
    private boolean isInPackageCheckList(int packageId) {
        if (packageCheckList != null) {
            synchronized (packageCheckList) {
                int size = packageCheckList.size();
                // Searches from the newest entry backwards and stops at the first id match.
                for (int i = size - 1; i >= 0; i--) {
                    RequestInfo requestInfo = packageCheckList.get(i);
                    if (requestInfo != null && (requestInfo.getPackageId() == packageId)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 方法描述：网络是否可用
     * 
     * @return boolean
     */
    private boolean isNetworkAvailable() {
        try {
            // Any exception, such as a missing context or service, is treated as no network.
            ConnectivityManager conManager = (ConnectivityManager) PushSetting.getInstance().getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = conManager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isConnected()) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 方法描述：申请添加请求到池子里面
     * 
     * @param RequestInfo
     */
    private void requestInfoCheckIn(RequestInfo info) {
        if (packageCheckList != null) {
            // 控制存放list的大小
            if (packageCheckList.size() >= MAX_COUNT) {
                // 移除第一个
                packageCheckList.remove(0);
            }
            packageCheckList.add(info);
        }
    }

    /**
     * 方法描述： 请求数据发送
     * 
     * @param RequestInfo
     */
    private void sendRequest(RequestInfo info) {
        if (null == info) {
            return;
        }
        // With no session, the request is dropped rather than queued and a new connection is
        // started instead.
        if (mSession == null) {
            disconnectServer();
            connectServer();
            return;
        }
        byte[] bufferData = info.getDataBuffer();
        MiniDataHead head = new MiniDataHead();
        String askText = info.getAskText();
        // The id is taken before the bytes are built, and the same id goes into the header, the
        // RequestInfo and sendBuffer.
        int packageId = generateRequestPackageId(info);
        // Uses the platform default charset, which is the same encoding used when the text bytes
        // are written below, so the header length matches the body.
        int textLength = (null == askText) ? 0 : askText.getBytes().length;
        int bufferLength = (null == bufferData) ? 0 : bufferData.length;
        head.setSubtype(info.getSubtype());
        head.setFlag(info.getFlag());
        head.setTextLength(textLength);
        head.setDataLength(bufferLength);
        head.setId(packageId);
        // The request type is OR-ed into whatever type the new header already holds.
        head.setType(head.getType() | info.getType());

        ByteArrayOutputStream outputstream = new ByteArrayOutputStream();

        byte[] byteArray = null;
        HXDataOutputStream dos = new HXDataOutputStream(outputstream);
        // Order on the wire: header, then text, then data; the lengths in the header let the
        // receiver split them apart.
        head.write(dos, packageId);
        try {
            if (askText != null && askText.length() > 0) {
                byte[] bytes = askText.getBytes();
                dos.write(bytes);
            }
            if (bufferData != null && bufferData.length > 0) {
                dos.write(bufferData);
            }
            // If writing throws, byteArray stays null and null is what gets passed to sendBuffer.
            byteArray = outputstream.toByteArray();
        } catch (IOException e) {
            // 暂不处理
        } finally {
            try {
                dos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The request is checked in before it is sent, so a quick reply already finds its id in
        // the list.
        info.setPackageId(packageId);
        requestInfoCheckIn(info);
        sendBuffer(byteArray, info.isNeedWaitAck(), info.getSubtype(), info.getPackageId());
    }

    /**
     * 方法描述：连接服务器
     */
    public void connectServer() {
        Logcat.d(TAG, "连接服务器");
        // Closing any existing session first ensures that at most one session is open.
        disconnectServer();
        if (isNetworkAvailable()) {
            createAndOpenSession();
        } else {
            Logcat.d(TAG, "没有网络");
            // Without a network, no session is created and only a heartbeat is registered with
            // CommunicationManager.
            if (CommunicationManager.getInstance() != null) {
                Logcat.d(TAG, "没有网络，设置心跳");
                CommunicationManager.getInstance().addHeartbeatToSystem();
            }
        }

    }

    /**
     * 方法描述：释放发包池子
     * 
     * @param int packageId
     */
    public void delRequestInfoInPackageCheckList(int packageId) {

        if (packageCheckList != null) {
            synchronized (packageCheckList) {
                // Walks backwards so that removing an element does not skip the next one; every
                // entry with the id is removed, duplicates included.
                for (int i = packageCheckList.size() - 1; i >= 0; i--) {
                    RequestInfo requestInfo = packageCheckList.get(i);
                    if (requestInfo != null && requestInfo.getPackageId() == packageId) {
                        packageCheckList.remove(i);
                    }
                }
            }
        }

    }

    /**
     * 方法描述：断开链接
     */
    public void disconnectServer() {
        try {
            if (mSession != null) {
                // Holds the session lock so closing does not interleave with a send in sendBuffer;
                // detaching the listeners first stops any later callback from the closed session
                // reaching this manager.
                synchronized(mSession) {
                    mSession.setSessionDataListener(null);
                    mSession.setSessionStatusListener(null);
                    mSession.closeSession();
                    mSession = null;
                    Logcat.d(TAG, "释放session");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方法描述：获取编码标志
     * 
     * @return int
     */
    public int getCharsetFlag() {
        return mCharsetFlag;
    }

    /**
     * 方法描述：获取RequestInfo
     * 
     * @param int packageId
     * @return RequestInfo
     */
    public RequestInfo getRequestInfoFromPackageList(int packageId) {
        if (packageCheckList != null) {
            synchronized (packageCheckList) {
                int size = packageCheckList.size();
                // Returns the newest entry with the id, or null if none is listed.
                for (int i = size - 1; i >= 0; i--) {
                    RequestInfo requestInfo = packageCheckList.get(i);
                    if (requestInfo != null && (requestInfo.getPackageId() == packageId)) {
                        return requestInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 方法描述：获取Session
     * 
     * @return Session
     */
    public Session getmSession() {
        return mSession;
    }

    /**
     * 方法描述：判断Session是否存在
     * 
     * @return boolean
     */
    public boolean isSessionExit() {
        // True whenever a session object exists, whether or not it has finished opening.
        if (mSession == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 方法描述：发送添加标签请求请求
     * 
     * @param appId
     * @param tags
     */
    public void sendAddTagRequest(String appId, String tags) {
        String requestText = RequestTextBuilder.buildAddTagRequestText(appId, tags);
        if (requestText == null) {
            return;
        }

        Logcat.d(TAG, "发送添加标签数据 ：" + requestText);
        // Every app request uses type 524288 and flag 65280 and differs only by subtype: 0 auth, 1
        // bind and bind-all, 2 unbind, 3 add tag, 4 delete tag.
        RequestInfo info = createRequestInfo(524288, 65280, 3, requestText);
        info.setAppId(appId);
        sendRequest(info);

    }

    /**
     * 方法描述：发送鉴权请求
     * 
     * @param devId
     * @param cert
     * @param sdkVersion
     * @param extra
     */
    public void sendAuthAppRequest(String devId, String cert, String sdkVersion, String extra) {

        String requestText = RequestTextBuilder.buildAuthRequestText(devId, cert, sdkVersion, extra);
        if (requestText == null) {
            return;
        }
        Logcat.d(TAG, "发送认证信息");
        sendRequest(createRequestInfo(524288, 65280, 0, requestText));

    }

    /**
     * 方法描述：发送绑定所有APP的请求
     * 
     * @param clientManager
     */
    public void sendBindAllAppRequest(ClientManager clientManager) {
        // A null manager or an empty client list sends nothing.
        if (clientManager == null || clientManager.getClients() == null || clientManager.getClients().size() <= 0) {
            return;
        }

        String requestText = RequestTextBuilder.buildBindAllRequestText(clientManager);

        if (requestText == null) {
            return;
        }

        Logcat.d(TAG, "发送绑定all请求");
        sendRequest(createRequestInfo(524288, 65280, 1, requestText));

    }

    /**
     * 方法描述：发送绑定请求
     * 
     * @param client
     */
    public void sendBindAppRequest(Client client) {
        String requestText = RequestTextBuilder.buildBindRequestText(client);

        if (requestText == null) {
            return;
        }

        Logcat.d(TAG, "发送绑定请求");
        RequestInfo info = createRequestInfo(524288, 65280, 1, requestText);
        info.setAppId(client.getAppId());
        sendRequest(info);
    }

    /**
     * 方法描述：发送数据到socket
     * 
     * @param buffer
     * @param needWaitAck
     * @param action
     * @param packageId
     */
    public void sendBuffer(byte[] buffer, boolean needWaitAck, int action, int packageId) {

        // The null check and the lock keep a send from running on a session that disconnectServer
        // is closing; a NullPointerException from send is swallowed.
        if (mSession != null) {
            try {
                synchronized (mSession) {
                    mSession.send(buffer, needWaitAck, action, packageId);
                }
            } catch (NullPointerException e) {
            }
        }

    }

    /**
     * 方法描述：发送删除标签请求
     * 
     * @param appId
     * @param tags
     */
    public void sendDelTagRequest(String appId, String tags) {
        String requestText = RequestTextBuilder.buildDelTagRequestText(appId, tags);
        // Logs before the null check, so a rejected request is logged as "null".
        Logcat.d(TAG, " ####sendDelTagRequest=" + requestText);
        if (requestText == null) {
            return;
        }
        RequestInfo info = createRequestInfo(524288, 65280, 4, requestText);
        info.setAppId(appId);
        sendRequest(info);

    }

    /**
     * 方法描述：缓存回执，随心跳发送
     * 
     * @param appId
     * @param pushId
     * @param uid
     * @param xid
     */
    public void sendFeedBackRequest(String appId, String pushId, String uid, String xid) {

        String requestText = RequestTextBuilder.buildFeedBackRequestText(appId, pushId, uid, xid);
        if (requestText == null) {
            return;
        }

        // Feedback is not sent now; it is written to a file and sent with the next heartbeat that
        // finds a network.
        PushFileManager.wirtePushCount(PushSetting.getInstance().getContext(), requestText);
        Logcat.d(TAG, "缓存回馈");
    }

    /**
     * 方法描述：发送一个心跳包
     */
    public void sendHeartBeatRequest() {
        Logcat.d(TAG, "发送一个心跳包");
        // The heartbeat carries no text and is sent before any network check; with no session,
        // sendRequest reconnects instead of sending.
        sendRequest(createRequestInfo(589824, 65280, 0, null));

        if (isNetworkAvailable() == false) {
            return;
        }

        String content = PushFileManager.readerPushCount(PushSetting.getInstance().getContext());
        if (content != null) {
            // Cached feedback text goes out as its own request with type 393216.
            sendRequest(createRequestInfo(393216, 65280, 0, content));
            Logcat.d(TAG, "发送缓存回馈");
        }

    }

    /**
     * 方法描述：发送删除app请求
     * 
     * @param appId
     */
    public void sendUnBindAppRequest(String appId) {

        String requestText = RequestTextBuilder.buildUNBindRequestText(appId);
        if (requestText == null) {
            return;
        }
        Logcat.d(TAG, " ####sendUnBindAppRequest=" + requestText);
        RequestInfo info = createRequestInfo(524288, 65280, 2, requestText);
        info.setAppId(appId);
        sendRequest(info);

    }

    /**
     * 方法描述：设置Session状态监听器
     * 
     * @param listener
     */
    public void setSessionStatusListener(SessionStatusListener listener) {
        // Only sessions created after this call receive the listener; an open session keeps the
        // one it was given.
        mSessionStatusListener = listener;
    }

    /**
     * 方法描述：设置编码
     * 
     * @param _charsetFlag
     */
    public void setTextCharset(int _charsetFlag) {
        // Affects the subtype of requests built after this call; it does not change how incoming
        // packets are decoded.
        mCharsetFlag = _charsetFlag;
    }

    /**
     * 方法描述：设置接收到数据监听
     * 
     * @param mReceivedDataHandler
     */
    public void setmReceivedDataHandler(ReceivedDataHandler mReceivedDataHandler) {
        this.mReceivedDataHandler = mReceivedDataHandler;
    }

    /**
     * 功能描述：解析类
     */
    class ReceiveDataParser {
        private static final String TAGPA = "数据解析：";

        /**
         * Type 1 packets are accepted whatever their id; all others must answer a request still in
         * packageCheckList.
         */
        final boolean checkDataValidity(int packageId, int type) {
        	//类型为1，直接处理
            return (type == 1) || isInPackageCheckList(packageId);
        }

        public StuffBaseStruct parseReceivedData(byte[] data, int offset, int length, int mode) {
            if (data == null) {
                Logcat.d(TAGPA, "数据为null");
                return null;
            }
            // offset|length is negative if either value is negative. Example: for a data array of
            // 100 bytes, offset 10 and length 95, 95 is more than the 90 bytes left, so the packet
            // is rejected.
            int right = offset;
            right |= length;
            int end = data.length - offset;
            if (right < 0 || length > end) {
                Logcat.d(TAGPA, "数据长度不合法");
                return null;
            }
            MiniDataHead miniDataHead = MiniDataHead.read(data, offset, length);

            if (miniDataHead == null) {
                Logcat.d(TAGPA, "数据包头为空");
                return null;
            }

            long textLength = miniDataHead.getTextLength();
            long dataLength = miniDataHead.getDataLength();
            // The header must be at least 24 bytes, and the header plus text plus data must fit
            // within length; the sums use long so large lengths cannot overflow.
            if (miniDataHead.getHeadLength() < 24 || textLength < 0 || dataLength < 0
                    || (long) miniDataHead.getHeadLength() + dataLength + textLength > length) {
                Logcat.d(TAGPA, "数据包头长度不合法");
                return null;
            }

            // Stricter check that allows for two 24-byte blocks. Example: text 10 and data 20 need
            // a length of at least 78.
            if (24L + textLength + 24L + dataLength > length) {
                Logcat.d(TAGPA, "数据长度不合法");
                return null;
            }

            if (!checkDataValidity(miniDataHead.getId(), miniDataHead.getType())) {
                return null;
            }
            // Skips the fixed 24-byte header; the text starts right after it.
            offset += 24;
            StuffBaseStruct stuffBaseStruct = new StuffBaseStruct() {
            };

            stuffBaseStruct.stuffBase(miniDataHead);
            String text = null;
            String ce = null;
            String charsetEncoder = null;
            // Only bit 0x10000000 of the subtype is tested, so the two branches cover every case
            // and the final else is never taken.
            int currentCharsetFlag = miniDataHead.getSubtype() & 0x10000000;// 当前数据包的编码标志
            if (currentCharsetFlag == 268435456) {
                charsetEncoder = CommonConstants.ProtocalDef.CHARSET_UTF8;
            } else if (currentCharsetFlag == 0) {
                charsetEncoder = CommonConstants.ProtocalDef.CHARSET_GB2312;
            } else {
                // 非法编码,暂不处理，可做扩展
            }
            try {
                text = new String(data, offset, miniDataHead.getTextLength(), charsetEncoder);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            stuffBaseStruct.setContent(text);

            // The data starts after the text plus a further 24 bytes, which matches the two
            // 24-byte blocks allowed for in the length check.
            offset += miniDataHead.getTextLength() + 24;
            try {
                // The extra data is always decoded as UTF-8, whatever the charset bit says.
                ce = new String(data, offset, miniDataHead.getDataLength(), CommonConstants.ProtocalDef.CHARSET_UTF8);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            stuffBaseStruct.setExtraData(ce);
            stuffBaseStruct.setPackageId(miniDataHead.getId());
            return stuffBaseStruct;
        }

    }

}
