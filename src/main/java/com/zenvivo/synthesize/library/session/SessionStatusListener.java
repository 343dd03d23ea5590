/*
 * SocketSession reports its status changes and its timeout through this. SessionManager implements
 * it.
 */
package com.zenvivo.synthesize.library.session;

public interface SessionStatusListener {
    void onSessionStatus(SocketSession session, int status);
}
