package com.zenvivo.android.b2c.logger.lognetcore.utils;

import com.zenvivo.android.middleware.logger.Logger;
import com.zenvivo.android.middleware.logger.core.StaticLoggerBinder;

/**
 * The logger of the log-net core, from the middleware logger factory.
 */
public class Log {

    public static Logger core() {
        return StaticLoggerBinder.getSingleton().getLoggerFactory().getLogger("logger_core");
    }
}
