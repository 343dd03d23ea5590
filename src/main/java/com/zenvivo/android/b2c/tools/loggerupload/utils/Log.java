package com.zenvivo.android.b2c.tools.loggerupload.utils;

import com.zenvivo.android.middleware.logger.Logger;
import com.zenvivo.android.middleware.logger.core.StaticLoggerBinder;

/**
 * The logger of the ELK uploader, from the middleware logger factory.
 */
public class Log {

    public static Logger get() {
        return StaticLoggerBinder.getSingleton().getLoggerFactory().getLogger("logger_upload");
    }
}
