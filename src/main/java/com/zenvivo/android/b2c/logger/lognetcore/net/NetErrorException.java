/*
 * Unchecked exception that carries only a message and its cause.
 */
package com.zenvivo.android.b2c.logger.lognetcore.net;

public class NetErrorException extends RuntimeException {
    public NetErrorException(String logMessage, Throwable cause) {
        super(logMessage, cause);
    }
}
