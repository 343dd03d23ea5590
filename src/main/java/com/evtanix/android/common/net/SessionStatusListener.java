package com.evtanix.android.common.net;

/**
 * Receives the SESSION_STATUS_* changes of a Session.
 */
public interface SessionStatusListener {
    void sessionStatusChanged(Session session, int status);
}
