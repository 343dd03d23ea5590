/*
 * Connects on its own thread, arming a 5 second timeout, opening a socket to host and port, then
 * starting a send thread and a receive thread. sendPacket queues outgoing packets and the send
 * thread writes them. Incoming bytes are split into packets using an 8-byte header whose
 * little-endian total length sits at offset 4, and each packet is handed to the data listener.
 * Status goes to the status listener, and close tears everything down in the order its comment
 * gives.
 */
package com.zenvivo.synthesize.library.session;

import com.zenvivo.synthesize.library.session.engine.AudioDataSink;

import tts.core.ByteUtils;
import tts.core.Logger;
import tts.core.WorkerThread;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.LinkedList;
import java.util.NoSuchElementException;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 负责socket 的连接，发送，接收，关闭
 */
public abstract class SocketSession {
    /**
     * Holds the current packet's 8-byte header. It is passed to the data listener and overwritten
     * by the next packet.
     */
    private byte[] headerBuffer = new byte[8];
    /**
     * Reused body buffer for packets up to 10240 bytes; larger bodies get their own array.
     */
    private byte[] readBuffer = new byte[10240];
    private SessionStatusListener statusListener;
    private AudioDataSink dataListener;
    /**
     * Shared by sendPacket, the send thread and close. Each of them synchronizes on the queue
     * itself, which is also the wait/notify monitor.
     */
    private Queue<byte[]> sendQueue = new LinkedList<>();
    /**
     * 4 before connect and after close. connect sets 1 and 2 directly, without notifying; 3 is set
     * when the send thread starts, and 6 on a failed connect.
     */
    private int status;
    /**
     * cancelTimeout cancels and nulls this, and nothing creates another, so a session arms at most
     * one timeout.
     */
    private Timer timer;
    private boolean closed;
    private int sessionId;
    private TimerTask timeoutTask;
    private Socket socket;
    private OutputStream outputStream;
    private InputStream inputStream;
    /**
     * Set by the subclass constructor before connect reads them.
     */
    String host;
    int port;
    private ReceiveThread receiveThread;
    private SendThread sendThread;

    SocketSession(int sessionId) {
        this.sessionId = sessionId;
        // 4: 未连接 / 已关闭
        this.status = 4;
        this.timer = new Timer("timer_session");
    }

    /**
     * setRunning(true) serves as the stop request, since both run loops continue only while
     * isRunning() is false. Only the send thread is interrupted, to wake it from sendQueue.wait().
     * The receive thread ends when its read fails or sees the end after closeSocket.
     */
    private synchronized void stopThreads() {
        if (sendThread != null) {
            sendThread.setRunning(true);
            if (sendThread.isAlive()) {
                sendThread.interrupt();
            }
            sendThread = null;
        }
        if (receiveThread != null) {
            receiveThread.setRunning(true);
            receiveThread = null;
        }
    }

    /**
     * Each stream is shut down before it is closed, and every field is nulled even when closing
     * fails, so a later call finds nothing to close.
     */
    private synchronized void closeSocket() {
        if (outputStream != null) {
            try {
                socket.shutdownOutput();
                outputStream.close();
            } catch (IOException ignored) {
            } finally {
                outputStream = null;
            }
        }
        if (inputStream != null) {
            try {
                socket.shutdownInput();
                inputStream.close();
            } catch (IOException ignored) {
            } finally {
                inputStream = null;
            }
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                socket = null;
            }
        }

    }

    /**
     * Stores and reports the status. Unlike the direct assignments in connect, every setStatus
     * call reaches the listener.
     */
    private void setStatus(int status) {
        this.status = status;
        if (statusListener != null) {
            statusListener.onSessionStatus(this, status);
        }
    }

    /*
     TimerTask  start
     */
    private class ConnectTimeoutTask extends TimerTask {

        @Override
        public void run() {
            // Reports 5 straight to the listener without changing status. cancelTimeout then nulls
            // timeoutTask, which tells the connect thread's catch blocks not to report 6 as well.
            if (statusListener != null) {
                statusListener.onSessionStatus(SocketSession.this, 5);
                cancelTimeout();
            }
        }
    }

    private void scheduleTimeout() {
        timeoutTask = new ConnectTimeoutTask();
        // Fires once after 5000 ms unless cancelTimeout runs first.
        timer.schedule(timeoutTask, 5000L);
    }

    /**
     * Also cancels the Timer itself, ending its background thread once the connect attempt is
     * over.
     */
    private void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /*
    start threads
    */
    private void startReceiveThread() {
        receiveThread = new ReceiveThread("ReceiveThread");
        receiveThread.start();
    }

    private void startSendThread() {
        sendThread = new SendThread("SendThread");
        sendThread.start();
    }

    /*
     connect
 */
    void connect() {
        // Runs on a new thread because new Socket blocks until the connection succeeds or fails.
        new Thread("connectThread") {

            @Override
            public void run() {
                // Only a session at 4 starts connecting. A second connect after the status has
                // moved on returns here.
                if (status != 4) {
                    return;
                }

                try {
                    status = 1;
                    scheduleTimeout();

                    status = 2;
                    Logger.logVerbose("ip" + host);
                    Logger.logVerbose("port" + port);
                    socket = new Socket(host, port);
                    // Locked on the session, as closeSocket and stopThreads are. If close has
                    // already set closed, the socket is discarded here; otherwise close's teardown
                    // waits and then stops the threads this block started.
                    synchronized (SocketSession.this) {
                        if (closed) {
                            closeSocket();
                            return;
                        }
                        socket.setSendBufferSize(10240);
                        socket.setReceiveBufferSize(10240);
                        inputStream = socket.getInputStream();
                        outputStream = socket.getOutputStream();
                        // Cancelled before the threads start, so a late timeout does not report 5
                        // for a working connection.
                        cancelTimeout();
                        startSendThread();
                        startReceiveThread();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // timeoutTask is null once the timeout has fired and reported 5, so a failure
                    // after that is not reported again as 6.
                    if (timeoutTask != null) {
                        setStatus(6);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (timeoutTask != null) {
                        setStatus(6);
                    }
                } finally {
                    // Cancels the timer on every path, including the early return when closed was
                    // set.
                    cancelTimeout();
                }

            }
        }.start();
    }

    void setDataListener(AudioDataSink dataListener) {
        this.dataListener = dataListener;
    }

    void setStatusListener(SessionStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    void sendPacket(byte[] packHeaderBytes, byte[] data) {
        if (packHeaderBytes == null) {
            return;
        }
        // The total length counts the 8 header bytes: 100 data bytes give 108, and null data gives
        // 8.
        int packLength = 8 + (data == null ? 0 : data.length);
        byte[] packByte = ByteUtils.intToBytes(packLength);
        // Writes the length into the caller's header array from byte 4 on, changing that array in
        // place. The array must be long enough, or arraycopy throws.
        System.arraycopy(packByte, 0, packHeaderBytes, 4, packByte.length);
        packHeaderBytes = ByteUtils.concatAll(packHeaderBytes, data);
        synchronized (sendQueue) {
            // Wakes the send thread if it is waiting on an empty queue.
            sendQueue.offer(packHeaderBytes);
            sendQueue.notify();
        }
    }


    /**
     * Order matters. Packets already queued, such as the empty stop packet, are written first. Then
     * the socket goes so blocked reads and writes fail, then the threads are told to stop, then 4
     * is reported while the listener is still set. closed makes a pending connect discard its
     * socket.
     */
    void close() {
        closed = true;
        // Taking the queue lock first waits for any write the send thread has in progress.
        synchronized (sendQueue) {
            try {
                while (outputStream != null && !sendQueue.isEmpty()) {
                    byte[] data = sendQueue.poll();
                    outputStream.write(data, 0, data.length);
                }
            } catch (IOException ignored) {
            }
        }
        closeSocket();
        stopThreads();
        if (status != 4) {
            setStatus(4);
        }
        // Cleared after reporting 4, so later packets and a late timeout reach no listener.
        dataListener = null;
        statusListener = null;
    }


    int getStatus() {
        return status;
    }

    private class ReceiveThread extends WorkerThread {

        ReceiveThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            setPaused(true);
            try {
                while (!isRunning()) {
                    int off = 0;
                    byte[] data = null;
                    int length = 8;
                    // The header is read one byte at a time until all 8 bytes arrive. A -1 at any
                    // point ends the thread.
                    while (off < length) {
                        // After close the stream is gone or at its end, and the thread ends.
                        int value = inputStream == null ? -1 : inputStream.read();
                        if (value == -1) {
                            return;
                        }
                        headerBuffer[off] = (byte) value;
                        off++;
                    }
                    Logger.logVerbose("语音合成--bytesToInt：" + ByteUtils.readIntLe(headerBuffer, 4));
                    // Total length minus the header gives the body size, so a header value of 108
                    // means 100 body bytes. A value under 8 gives a negative size, and that header
                    // is skipped without reading a body.
                    length = ByteUtils.readIntLe(headerBuffer, 4) - 8;
                    Logger.logVerbose("语音合成--dataLen：" + length);
                    if (length >= 0) {
                        data = readBuffer;
                        // A body over 10240 bytes gets a new array only if it is smaller than the
                        // heap still available. Otherwise the loop ends, and the thread with it.
                        if (length > readBuffer.length) {
                            if (length >= availableMemory()) {
                                Logger.logError("语音合成--dataLen too large：" + length);
                                break;
                            }
                            data = new byte[length];
                        }
                        off = 0;
                        int readCount = 0;
                        // read may return fewer bytes than asked, so this loops until the whole
                        // body is in. End of stream leaves off short.
                        while (off != length && inputStream != null) {
                            readCount = inputStream.read(data, off, length - off);
                            if (readCount == -1) {
                                break;
                            }
                            off += readCount;
                        }
                        // Only complete bodies are delivered. headerBuffer and readBuffer are
                        // reused for later packets, so the sink must use or copy them before
                        // returning.
                        if (off == length && dataListener != null) {
                            dataListener.feedData(headerBuffer, data, 0, length, getSessionId());
                        }
                    }
                }
            } catch (NullPointerException | IOException e) {
                e.printStackTrace();
            } finally {
                setPaused(false);
            }
        }

        /**
         * Heap the JVM can still grow into: the maximum minus what is currently in use.
         */
        private long availableMemory() {
            Runtime runtime = Runtime.getRuntime();
            return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
        }
    }

    // 生产-消费者模式，队列为空时挂起线程
    private class SendThread extends WorkerThread {
        SendThread(String name) {
            super(name);
        }

        @Override
        public void run() {
            setPaused(true);
            // Reporting 3 here is what tells SessionManager, and through it the
            // ConnectionCallback, that the session is connected.
            setStatus(3);
            try {
                while (!isRunning()) {
                    synchronized (sendQueue) {
                        while (sendQueue != null && sendQueue.isEmpty()) {
                            try {
                                // Waits again on each wake-up while the queue stays empty. An
                                // interrupt ends the wait only when stop was requested, and the
                                // outer loop then exits.
                                sendQueue.wait();
                            } catch (InterruptedException e) {
                                if (isRunning()) {
                                    break;
                                }
                            }
                        }
                        if (sendQueue != null && !sendQueue.isEmpty()) {
                            byte[] data = sendQueue.poll();
                            if (data != null) {
                                // Written and flushed while holding the queue lock, so sendPacket
                                // and close wait for the write to finish. A write failure ends the
                                // thread.
                                outputStream.write(data, 0, data.length);
                                outputStream.flush();
                            }
                        }
                    }
                }
            } catch (NullPointerException | NoSuchElementException | IOException e) {
                e.printStackTrace();
            } finally {
                if (sendQueue != null) {
                    // Packets still queued when the thread ends are discarded.
                    sendQueue.clear();
                }
                setPaused(false);
            }
        }
    }

    public int getSessionId() {
        return sessionId;
    }
}
