/*
 * Holds the shared state of one framed network connection and the connect-timeout machinery for
 * subclasses that open the actual channel. Each instance takes a process-wide increasing id in its
 * constructor, starts in the disconnected state and owns a Timer. A subclass calls startConnTimer
 * when it begins connecting and stopConnTimer when the attempt succeeds or fails; if neither
 * happens within SESSION_CONNTIME, ConnTask reports a timeout to the status listener. Connection
 * states go through setSessionStatus and data-level events through setDataStatus, each forwarded
 * to its listener when one is set.
 */
package com.evtanix.android.common.net;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 高层对应网络连接对象
 */
public abstract class Session {
	/**
	 * 协议头标示符
	 */
	public final static char PACKET_FLAG = 0xFD; // 自定义数据包标示符

	/**
	 * 协议头标示符个数
	 */
	public final static int PACKET_FLAG_NUM = 4; // 数据包标示符个数

	/**
	 * 协议头长度标示符
	 */
	public final static char PACKET_LENGTH_FLAG = '0'; // 数据包长度标示符

	/**
	 * 协议头长度标示符个数
	 */
	public final static int PACKET_LENGTH_NUM = 8; // 数据包长度标示符个数
	
	/**
	 * 协议头类型标示符
	 */
	public final static char PACKET_HEAD_OLD = (char)0; 
	
	/**
	 * 13 = 4 flag bytes (PACKET_FLAG_NUM) + 8 hex length characters (PACKET_LENGTH_NUM) + 1 type
	 * byte.
	 */
	public final static int PACKET_HEAD_LENGTH = 13; // 数据包头长度13
	
	public final static int DATA_HEAD_LENGTH = 24; // 协议数据头长度
	
	public final static int DATA_HEAD_LENGTH_POS = 12; // 协议头中数据长度的偏移位置
	
	public final static int SESSION_STATUS_DISCONNECTED = 7; // 未连接

	public final static int SESSION_STATUS_CONNECTING = 1; // 连接中

	public final static int SESSION_STATUS_CONNECTING_PARSE_DNS = 2; // 解析dns中

	public final static int SESSION_STATUS_CONNECTING_OPEN_SOCKET = 3; // 打开Socket中

	public final static int SESSION_STATUS_CONNECTED = 5; // 已连接

	public final static int SESSION_STATUS_DISCONNECTING = 6; // 断开连接中

	public final static int SOCKET_STATUS_CONNECTED = 4; // 打开了通道

	public final static int SESSION_STATUS_CONNECT_FAIL = 8; // 连接失败

	public final static int SESSION_STATUS_CONNECTION_CANCELED = 9; // 连接被中止

	public final static int SESSION_STATUS_CONNECTION_TIMEOUT = 10; // 连接超时

	public final static int SESSION_STATUS_RECONNECT = 11; // 发送数据超时重连

	public final static int SESSION_STATUS_DOMAIN_PARSE_FAIL = 12; // 域名解析失败

	public final static int SESSION_STATUS_DOMAIN_PARSE_TIMEOUT = 13; // 域名解析超时

	/**
	 * Milliseconds; startConnTimer schedules ConnTask once, after this delay.
	 */
	public final static int SESSION_CONNTIME = 5000;// 连接超时时间

	/**
	 * 生成底层网络连接标志，唯一的区分是哪个连接
	 */
	protected static int sessionId = 0;

	/**
	 * 本连接的标志
	 */
	private final int ownSessionId;

	/**
	 * 是否强制关闭连接的标志
	 */
	protected boolean forceClose;

	/**
	 * session当前的状态
	 */
	protected int sessionStatus;

	/**
	 * 连接超时的timer
	 */
	protected Timer connTimer;

	/**
	 * 超时任务
	 */
	protected TimerTask connTask;

	/**
	 * 上一个数据包
	 */
	protected byte[] lastPackage;

	/**
	 * 累计发送流量
	 */
	protected int allSendTrafficKB;

	/**
	 * 本次发送流量
	 */
	protected int sendTotalDataUsage = 0;

	/**
	 * 本次接收流量
	 */
	protected int receiveTotalDataUsage = 0;

	/**
	 * 数据接收监听
	 */
	protected SessionDataHandler sessionDataListener;

	/**
	 * 所有连接状态的通知，如connected,disconnected
	 * 
	 */
	protected SessionStatusListener sessionStatusListener;

	/**
	 * 只监听一些接收不到数据，发送不出数据等和数据相关的网络状态
	 */
	protected int dataStatus;
	
	/**
	 * use port
	 */
	private int port;
	
	/**
	 * used ip
	 */
	private String usedIP; // 选用的IP或者域名。
	

	/**
	 * connected ip
	 */
	private String connectedIP;
	
	/**
	 * 用的是ip还是域名的类型
	 */
	private int serverAddressType;

	
	/**
	 * Socket's implementation connects on a new thread and calls setTTL() first when setTTL is
	 * true.
	 */
	public abstract void openSession(boolean setTTL);

	/**
	 * 强制关闭
	 */
	public abstract void closeSession();

	/**
	 * 连接超时回调
	 * 
	 */
	class ConnTask extends TimerTask {

		/**
		 * Fires once, SESSION_CONNTIME ms after startConnTimer. It reports straight to the
		 * listener without changing sessionStatus, choosing DOMAIN_PARSE_TIMEOUT while DNS is
		 * still being resolved. Its stopConnTimer call nulls connTask, which Socket's connection
		 * thread checks so a later failure is not reported a second time. With no listener the
		 * task does nothing, not even stopping the timer.
		 */
		@Override
		public void run() {
			if (sessionStatusListener != null) {
				if(sessionStatus==SESSION_STATUS_CONNECTING_PARSE_DNS){
					sessionStatusListener.sessionStatusChanged(Session.this, SESSION_STATUS_DOMAIN_PARSE_TIMEOUT);
				}else{
					sessionStatusListener.sessionStatusChanged(Session.this, SESSION_STATUS_CONNECTION_TIMEOUT);
				}
				stopConnTimer();
			}
		}
	}
	
	/**
	 * Ids start at 1 because the static counter is pre-incremented; the Timer made here is
	 * replaced by startConnTimer whenever stopConnTimer has discarded it.
	 */
	public Session() {
		ownSessionId = ++sessionId;
		sessionStatus = SESSION_STATUS_DISCONNECTED;
		connTimer = new Timer("timer_Session");
	}

	public abstract void send(byte[] data, boolean isRealTime, int protocol, int requestId);

	public void onAuthSuccess() {
		
	}

	public abstract void backgroundSend(byte[] data);

	
	public int getAllSendTrafficKB() {
		return allSendTrafficKB;
	}

	public String getConnectedIP() {
		return connectedIP;
	}
	
	public int getDataStatus() {
		return dataStatus;
	}

	public int getPort() {
		return port;
	}


	public int getServerAddressType() {
		return serverAddressType;
	}

	public SessionDataHandler getSessionDataListener() {
		return sessionDataListener;
	}

	public int getSessionId() {
		return ownSessionId;
	}

	public int getSessionStatus() {
		return sessionStatus;
	}


	public String getUsedIP() {
		return usedIP;
	}
	
	public void setConnectedIP(String connectedIP) {
		this.connectedIP = connectedIP;
	}

	/**
	 * The listener is told before the field changes, so getDataStatus still returns the previous
	 * value during the callback.
	 */
	public void setDataStatus(int dataStatus) {
		if (this.sessionDataListener != null) {
			this.sessionDataListener.dataStatusChange(dataStatus);
		}
		this.dataStatus = dataStatus;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setServerAddressType(int serverAddressType) {
		this.serverAddressType = serverAddressType;
	}

	public void setSessionDataListener(SessionDataHandler sessionDataListener) {
		this.sessionDataListener = sessionDataListener;
	}

	/**
	 * Unlike setDataStatus, the field is updated first, so the listener sees the new value through
	 * getSessionStatus.
	 */
	public void setSessionStatus(int sessionStatus) {
		this.sessionStatus = sessionStatus;
		if (sessionStatusListener != null) {
			this.sessionStatusListener.sessionStatusChanged(this, sessionStatus);
		}
	}

	public void setSessionStatusListener(SessionStatusListener sessionStatusListener) {
		this.sessionStatusListener = sessionStatusListener;
	}

	/**
	 * Sets both DNS cache lifetime system properties to "0", writing each only when its current
	 * value differs; system properties are process-wide, so every later lookup in the process sees
	 * them.
	 */
	protected void setTTL(){
		if (System.getProperty("networkaddress.cache.ttl") == null
				|| !System.getProperty("networkaddress.cache.ttl").equals("0")) {
			System.setProperty("networkaddress.cache.ttl", "0");
		}
		if (System.getProperty("networkaddress.cache.negative.ttl") == null
				|| !System.getProperty("networkaddress.cache.negative.ttl").equals("0")) {
			System.setProperty("networkaddress.cache.negative.ttl", "0");
		}
	}

	public void setUsedIP(String usedIP) {
		this.usedIP = usedIP;
	}

	/**
	 * 开启连接计时器
	 */
	public void startConnTimer() {
		// A fresh task each time, since a TimerTask that has already been scheduled cannot be
		// scheduled again.
		connTask = new ConnTask();
		// stopConnTimer cancels and drops the Timer, and a cancelled Timer accepts no more tasks,
		// so a new one is made here.
		if (connTimer == null) {
			connTimer = new Timer("timer_Session");
		}
		connTimer.schedule(connTask, SESSION_CONNTIME);
	}

	/**
	 * 关闭连接计时器
	 */
	public void stopConnTimer() {
		// Clearing connTask is what tells Socket's connection thread that the attempt has already
		// been ended by success or by the timeout.
		if (connTask != null) {
			connTask.cancel();
			connTask = null;
		}
		if (connTimer != null) {
			connTimer.cancel();
			connTimer = null;
		}
	}

}
