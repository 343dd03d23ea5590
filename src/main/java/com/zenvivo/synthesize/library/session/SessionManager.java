/*
 * Keeps at most one SocketSession per worker id and routes traffic between those sessions and
 * their users. Outgoing packets go to a session by id, and received packets go through feedData to
 * the engine. Session status changes become ConnectionCallback calls. connect first tells the
 * status observers, then replaces any existing session for the worker with a new one. Only worker
 * 0 can get a session; other ids are ignored.
 */
package com.zenvivo.synthesize.library.session;

import android.util.SparseArray;

import com.zenvivo.synthesize.library.session.engine.AudioDataSink;
import com.zenvivo.synthesize.library.session.engine.SynthesisEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责各个 session 的创建，管理，以及 session 相关接口的实现
 */
public class SessionManager implements AudioDataSink, SessionStatusListener {
    /**
     * Keyed by worker id. Entries are removed only through releaseSession.
     */
    private SparseArray<SocketSession> sessions = new SparseArray<>();
    /**
     * Kept across reconnects, so a callback set once keeps firing for later sessions of the same
     * worker.
     */
    private SparseArray<ConnectionCallback> callbacks = new SparseArray<>();
    private SynthesisEngine engine;
    /**
     * Created by the first addStatusObserver. Until then it stays null and notifyStatus does
     * nothing.
     */
    private List<StatusObserver> statusObservers;

    /**
     * Only connect calls this, always with 6.
     */
    private void notifyStatus(int sessionId, int status) {
        if (statusObservers != null) {
            synchronized (statusObservers) {
                for (StatusObserver observer : statusObservers) {
                    observer.onStatusChanged(sessionId, status);
                }
            }
        }
    }

    private void releaseSession(SocketSession session) {
        // Status 4 means never connected or already closed. Such sessions are skipped, so
        // releasing the same session twice does nothing.
        if (session != null && session.getStatus() != 4) {
            session.close();
            removeSession(session);
        }
    }

    private synchronized void removeSession(SocketSession session) {
        // Found by value rather than by key, so if a newer session already holds this worker's
        // slot, the newer one stays.
        int index = sessions.indexOfValue(session);
        if (index >= 0) {
            sessions.removeAt(index);
        }
    }

    private void handleSessionStatus(SocketSession session, int status) {
        int workerId = session.getSessionId();
        // 3: 已连接；5: 连接超时；6: 连接失败
        switch (status) {
            case 3:
                if (callbacks != null) {
                    ConnectionCallback callback = callbacks.get(workerId);
                    if (callback != null) {
                        callback.onConnected();
                    }
                }
                break;
            case 5:
            // The session is closed and dropped before onFailed, so a callback that reconnects at
            // once starts from an empty slot.
            case 6:
                releaseSession(session);
                if (callbacks != null) {
                    ConnectionCallback callback = callbacks.get(workerId);
                    if (callback != null) {
                        callback.onFailed();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void startSession(int workerId) {
        // Any earlier session for this worker is closed first, which is why calling connect again
        // replaces the connection rather than duplicating it.
        releaseSession(getSession(workerId));
        SocketSession session = null;
        if (workerId == 0) {
            session = new SpeechSession(workerId);
        }
        if (session == null) {
            return;
        }
        sessions.put(workerId, session);
        // Listeners are set before connect starts its thread, so the status 3 from the send
        // thread, or a timeout, reaches handleSessionStatus.
        session.setDataListener(this);
        session.setStatusListener(this);
        session.connect();
    }

    @Override
    public void feedData(byte[] packHeaderBytes, byte[] bytesData, int offset, int length, int
            identifier) {
        // Packets that arrive before setEngine are dropped.
        if (engine != null) {
            engine.feedData(packHeaderBytes, bytesData, offset, length, identifier);
        }
    }

    /**
     * Synchronized like getSession and removeSession, so a lookup sees either the old session or
     * the new one, not a half-replaced slot.
     */
    public synchronized void connect(int workerId) {
        notifyStatus(workerId, 6);
        startSession(workerId);
    }

    public void setConnectionCallback(int workerId, ConnectionCallback callback) {
        callbacks.put(workerId, callback);
    }


    public void setEngine(SynthesisEngine engine) {
        this.engine = engine;
    }

    public void addStatusObserver(StatusObserver observer) {
        if (statusObservers == null) {
            statusObservers = new ArrayList<>();
        }

        // Observers equal to one already registered are ignored, so each observer is told once per
        // status.
        if (!statusObservers.contains(observer)) {
            statusObservers.add(observer);
        }
    }

    public void sendData(byte[] packHeaderBytes, byte[] bytesData, int sessionId) {
        // Packets for an id with no session are dropped silently.
        SocketSession session = getSession(sessionId);
        if (session != null) {
            session.sendPacket(packHeaderBytes, bytesData);
        }
    }

    public synchronized SocketSession getSession(int workerId) {
        SocketSession session = sessions.get(workerId);
        return session;
    }

    public void stopSession(int sessionId) {
        SocketSession session = getSession(sessionId);
        // Closing reports 4 to this manager, and handleSessionStatus ignores 4, so stopping fires
        // no callback.
        releaseSession(session);
    }

    @Override
    public void onSessionStatus(SocketSession session, int status) {
        handleSessionStatus(session, status);
    }
}
