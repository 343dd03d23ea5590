/*
 * SessionManager calls it from connect with the worker id and status 6.
 */
package com.zenvivo.synthesize.library.session;

/**
 * status 观察者类，通知连接状态改变
 */
public interface StatusObserver {
    void onStatusChanged(int sessionId, int status);
}
