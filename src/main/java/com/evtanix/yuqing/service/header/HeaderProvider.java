package com.evtanix.yuqing.service.header;

import android.app.Application;

import java.util.Map;

/**
 * Holds the headers sent with every request and handles the server's status error codes.
 */
public interface HeaderProvider {

    void init(Application context);

    /**
     * @return true when the code was handled here, false when the caller decides what follows
     */
    boolean tryHandleError(int code, String statusMsg);

    Map<String, String> getHeaders();

    void putHeader(String key, String value);

    void removeHeader(String key);
}
