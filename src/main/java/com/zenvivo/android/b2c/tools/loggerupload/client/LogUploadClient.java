package com.zenvivo.android.b2c.tools.loggerupload.client;

import com.zenvivo.android.b2c.logger.lognetcore.ResponseCallback;

/**
 * Sends one batch of log lines for an app id; zip says the body is gzipped.
 */
public interface LogUploadClient {

    void upload(String appId, boolean zip, String content, ResponseCallback responseCallback);
}
