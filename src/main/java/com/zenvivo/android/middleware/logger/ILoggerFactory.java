/*
 * Hands out a Logger for a name, and the implementation decides whether to cache it.
 */
package com.zenvivo.android.middleware.logger;

public interface ILoggerFactory {

    Logger getLogger(String name);
}
