package com.zenvivo.android.b2c.logger.lognetcore;

/**
 * Result of one log upload.
 */
public interface ResponseCallback {

    void onSuccess();

    void onFailure(Exception e);
}
