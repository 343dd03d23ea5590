/*
 * Implements the session over a plain TCP socket with a simple framing: each outgoing payload is
 * prefixed by a 13-byte header of four 0xFD bytes, eight ASCII hex length digits and a zero type
 * byte, and incoming bytes are scanned for the same header. openSession resolves and connects on
 * its own thread, then starts ReceiveThread and SendThread. send only enqueues; SendThread drains
 * the queue, frames each payload and writes it, while ReceiveThread reads whole bodies and hands
 * them to the data listener. closeSession closes the streams, stops both threads and detaches the
 * listeners, with forceClose and the object monitor keeping a concurrent connect from starting
 * threads afterwards.
 */
package com.evtanix.android.common.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.Queue;

public class Socket extends Session {
	private java.net.Socket sc;

	private InputStream is;

	private OutputStream os;

	/**
	 * Reused for every received body up to 10240 bytes, so the array passed to dataReceived is
	 * overwritten by the next such packet; larger bodies get their own array.
	 */
	private byte[] buffer = new byte[10240]; // 接收缓存，数据过大时重新申请

	/**
	 * Shared between send() callers and SendThread; every access is under the queue's own monitor,
	 * which is also what SendThread waits on.
	 */
	private Queue<byte[]> queue = new LinkedList<byte[]>();

	private SendThread sendThread;

	private ReceiveThread receiveThread;

	// 接收数据包的头
	private byte[] m_szPackHead = new byte[PACKET_HEAD_LENGTH];

	@Override
	public void backgroundSend(byte[] data) {
		send(data, true, -1, -1);
	}

	@Override
	public synchronized void closeSession() {
		close();
		stopThread();
		if (sessionStatus != Session.SESSION_STATUS_DISCONNECTED) {
			setSessionStatus(SESSION_STATUS_DISCONNECTED);
		}
		forceClose = true;
		setSessionDataListener(null);
		setSessionStatusListener(null);
	}

	@Override
	public void openSession(final boolean setTTL) {
		Thread connectionThread = new Thread("connectionThread") {
			@Override
			public void run() {
				// Checked on the new thread, so a call made while connecting, connected or after a
				// failure status does nothing; only SESSION_STATUS_DISCONNECTED starts an attempt.
				if (getSessionStatus() == SESSION_STATUS_DISCONNECTED) {
					try {
						setSessionStatus(SESSION_STATUS_CONNECTING);
						startConnTimer();
						// 关闭DNS缓存，使每次连接都重新解析域名。
						if(setTTL){
							setTTL();
						}
						String ip= getUsedIP();
						// 地址类型为1时表示域名
						if(getServerAddressType() == 1) {
							// 设置状态为获取DNS过程中。
							setSessionStatus(SESSION_STATUS_CONNECTING_PARSE_DNS);
							// 解析DNS
							InetAddress addr = InetAddress.getByName(ip);
							// For a literal address getByName returns it without a lookup; a
							// failed lookup throws UnknownHostException, handled below as
							// DOMAIN_PARSE_FAIL because the status is still PARSE_DNS.
							ip = addr.getHostAddress();
							// 解析结果为空时。
							if (ip == null || ip.length() == 0) {
								throw new UnknownHostException();
							}
						} 
						setSessionStatus(SESSION_STATUS_CONNECTING_OPEN_SOCKET);
						// Blocks until connected or failed; ConnTask may report a timeout
						// meanwhile, but it does not close or interrupt this call.
						sc = new java.net.Socket(ip,getPort());
						// Same monitor as closeSession, so either the socket is wired up fully
						// before a close runs, or the close has already set forceClose and the
						// socket is discarded.
						synchronized (Socket.this) {
						if(!forceClose){
							sc.setSendBufferSize(1024);
							sc.setReceiveBufferSize(10240);
							is = sc.getInputStream();
							os = sc.getOutputStream();
							stopConnTimer();
							if(sc!=null){
							setConnectedIP(ip);
							}
							startReceiveThread();
							startSendThread();
						}else{
							close();
						}
						}
					} catch (UnknownHostException e) {
						e.printStackTrace();
						// connTask is null once ConnTask has fired, so a failure that follows a
						// reported timeout is not reported again.
						if (connTask != null) {
							if(sessionStatus==SESSION_STATUS_CONNECTING_PARSE_DNS){
								setSessionStatus(SESSION_STATUS_DOMAIN_PARSE_FAIL);
							}else{
								setSessionStatus(SESSION_STATUS_CONNECT_FAIL);
							}
						}
					} catch (IOException e) {
						e.printStackTrace();
						if (connTask != null) {
							setSessionStatus(SESSION_STATUS_CONNECT_FAIL);
						}
					} catch (Exception e) {
						e.printStackTrace();
						if (connTask != null) {
							setSessionStatus(SESSION_STATUS_CONNECT_FAIL);
						}
					} finally {
						// Releases the timer and its thread on every path, including success where
						// it was already stopped.
						stopConnTimer();
					}
				}
			}
		};
		connectionThread.start();
	}

	@Override
	public void send(byte[] data, boolean isRealTime, int protocol, int requestId) {
		if (data == null)
			return;
		// Counts payload bytes when queued, not when written.
		sendTotalDataUsage += data.length;
		synchronized (queue) {
			queue.offer(data);
			// Wakes SendThread if it is waiting on an empty queue.
			queue.notify();
		}
	}

	private synchronized void close() {
		if (os != null) {
			try {
				// Output is shut down before the stream is closed; IOExceptions are ignored and
				// the field is nulled in finally, so repeated calls do nothing.
				sc.shutdownOutput();
				os.close();
			} catch (IOException e) {
			} finally {
				os = null;
			}
		}
		if (is != null) {
			try {
				sc.shutdownInput();
				is.close();
			} catch (IOException e) {
			} finally {
				is = null;
			}
		}
		if (sc != null) {
			try {
				sc.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				sc = null;
			}
		}
	}

	private void startReceiveThread() {
		receiveThread = new ReceiveThread("ReceiveThread");
		receiveThread.start();
	}

	private void startSendThread() {
		sendThread = new SendThread("SendThread");
		sendThread.start();
	}

	private synchronized void stopThread() {
		// The interrupt wakes SendThread out of queue.wait, where it sees isDone and leaves;
		// ReceiveThread checks isDone only between packets.
		if (sendThread != null) {
			sendThread.setDone(true);
			if(sendThread.isAlive()){
				sendThread.interrupt();
			}
			sendThread = null;
		}
		if (receiveThread != null) {
			receiveThread.setDone(true);
			if(receiveThread.isAlive()){
				receiveThread.interrupt();
			}
			receiveThread = null;
		}
	}

	class SendThread extends BaseThread {

		public SendThread(String name) {
			super(name);
		}

		@Override
		public void run() {
			setRunning(true);
			// Reaching here means the streams are open, so the send thread announces
			// SOCKET_STATUS_CONNECTED (4) as it starts.
			setSessionStatus(SOCKET_STATUS_CONNECTED);
			try {
				while (!isDone()) {
					byte[] data = null;
					synchronized (queue) {
						while (queue != null && queue.isEmpty()) {
							try {
								queue.wait();
							} catch (InterruptedException e) {
								// Breaking out leaves the queue empty, so poll returns null and
								// the outer loop ends on isDone.
								if (isDone())
									break;
							}
						}
						data = queue.poll();
					}
					if (data != null) {
						if (data != null) {
							// Example: a 300-byte payload gets FD FD FD FD, "0000012c", 0x00 in
							// front, and 313 bytes go out in one write.
							byte[] head = writeHexinPackageProtocol(data.length);
							int allLength = head.length + data.length;
							byte[] sendPkg = new byte[allLength];
							System.arraycopy(head, 0, sendPkg, 0, head.length);
							System.arraycopy(data, 0, sendPkg, head.length,
									data.length);
							os.write(sendPkg, 0, allLength);
							os.flush();
							// Adds payload bytes only, header excluded.
							allSendTrafficKB += data.length;
							setDataStatus(SESSION_STATUS_RECONNECT);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				setDataStatus(SESSION_STATUS_CONNECTION_CANCELED);
			} catch (Exception e) {
				e.printStackTrace();
				setDataStatus(SESSION_STATUS_CONNECTION_CANCELED);
			} finally {
				if (queue != null) {
					// Anything still queued when the thread stops is dropped.
					queue.clear();
				}
				setRunning(false);
			}
		}
	}

	class ReceiveThread extends BaseThread {

		public ReceiveThread(String name) {
			super(name);
		}

		public void run() {
			setRunning(true);
			try {
				while (!isDone()) {
					// 读取4个标示符，除了数据使用byte，前面全部使用int读取以减少转字符串操作。
					int checkFlagNum = 0;
					int read = -1;
					// Resynchronises on the stream: any byte other than 0xFD resets the count, so
					// a header is recognised only after four consecutive flag bytes. End of stream
					// reports CONNECTION_TIMEOUT and ends the thread.
					while (checkFlagNum < PACKET_FLAG_NUM) {
						read = is.read();
						if (read == -1) {
							// 数据读取错误，发给session。
							setDataStatus(SESSION_STATUS_CONNECTION_TIMEOUT);
							return;
						} else if (read == PACKET_FLAG) {
							m_szPackHead[checkFlagNum] = (byte) read;
							checkFlagNum++;
						} else {
							// 只要数据校验不正确，就重新开始从流中读取标示符。
							checkFlagNum = 0;
						}
					}
					// 保存标识符之后读取剩下的头信息
					for (int i = checkFlagNum; i < PACKET_HEAD_LENGTH; i++) {
						// Fills header positions 4 to 12; after the loop read holds the last byte,
						// the type.
						read = is.read();
						m_szPackHead[i] = (byte) read;
					}
					// 判断数据包类型是否为所需类型，现在只有一种类型。
					if (read == PACKET_HEAD_OLD) {
						// 获取长度信息。
						String dataLength = new String(m_szPackHead,
								PACKET_FLAG_NUM, PACKET_LENGTH_NUM);
						// The eight characters at offset 4 are parsed as hex, e.g. "0000012c"
						// gives 300; zero, negative or unparsable lengths go back to header
						// search.
						int dataLengInt = 0;
						try {
							dataLengInt = Integer.parseInt(dataLength, 16);
							if (dataLengInt <= 0) {
								continue;
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							// 如果解析失败，重新判断。
							continue;
						}
						// 承接返回的数据bodyData，数据超过缓存大小时重新申请。
						byte[] bodyData = buffer;
						// Bodies over 10240 bytes get a new array when the length is below the
						// currently free heap; otherwise the status is set to DOMAIN_PARSE_TIMEOUT
						// and the loop returns to header search.
						if (dataLengInt > buffer.length) {
							// 如果所需空间超过现有空间的大小。
							if (dataLengInt < Runtime.getRuntime().freeMemory()) {
								// 数据长度小于剩余内存时重新申请空间
								bodyData = new byte[dataLengInt];
							} else {
								// 数据包超过可用内存，丢弃此包。
								setDataStatus(SESSION_STATUS_DOMAIN_PARSE_TIMEOUT);
								continue;
							}
						}
						int count = 0;
						int myread = 0;
						// read may return fewer bytes than asked, so this loops until exactly
						// dataLengInt bytes are in bodyData.
						while (count < dataLengInt) {
							myread = is.read(bodyData, count, dataLengInt
									- count);
							if (myread == -1) {
								// 数据读取错误，发给session。
								setDataStatus(SESSION_STATUS_CONNECTION_TIMEOUT);
								return;
							}
							count += myread;
						}
						// 将数据交给数据监听者。
						try {
							// receiveTotalDataUsage counts only bodies delivered to a listener;
							// listener exceptions are caught so they do not end the receive
							// thread.
							if (sessionDataListener != null) {
								receiveTotalDataUsage += dataLengInt;
								sessionDataListener.dataReceived(bodyData, 0,
										dataLengInt, getSessionId());
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
				setDataStatus(SESSION_STATUS_CONNECTION_TIMEOUT);
			} catch (Exception e) {
				e.printStackTrace();
				setDataStatus(SESSION_STATUS_CONNECTION_TIMEOUT);
			} finally {
				setRunning(false);
			}
		}
	}

	/**
	 * 头字段的设置
	 * 
	 * @param length
	 * @return
	 * @throws Exception
	 */
	private static byte[] writeHexinPackageProtocol(int length)
			throws Exception {

		// Starts as four flag bytes and eight '0' characters, then the hex digits of length are
		// copied right-aligned to end at index 11. For 300, "12c" lands at indexes 9 to 11,
		// leaving "0000012c", and index 12 holds the type byte.
		byte[] packageProto = new byte[PACKET_HEAD_LENGTH];

		for (int i = 0; i < PACKET_FLAG_NUM; i++) {
			packageProto[i] = (byte) PACKET_FLAG;
		}
		for (int i = 0; i < PACKET_LENGTH_NUM; i++) {
			packageProto[i + PACKET_FLAG_NUM] = PACKET_LENGTH_FLAG;
		}
		// 数据长度的设置。
		String lenStr = Integer.toHexString(length);
		System.arraycopy(lenStr.getBytes(), 0, packageProto,
				PACKET_HEAD_LENGTH - 1 - lenStr.length(), lenStr.length());
		// 最后一位为服务器后续处理事件的标示符，0原先的拼包方式
		packageProto[PACKET_HEAD_LENGTH - 1] = PACKET_HEAD_OLD;
		return packageProto;
	}

}
