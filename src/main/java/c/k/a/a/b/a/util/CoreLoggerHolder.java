package c.k.a.a.b.a.util;

import lib.logging.kit.logger.api.Logger;
import lib.logging.kit.logger.api.LoggerFactory;

public class CoreLoggerHolder {

    /**
     * 获取核心使用的日志记录器。
     */
    public static Logger getCoreLogger() {
        // Every caller gets the logger registered under this fixed name.
        return LoggerFactory.getLogger("logger_core");
    }
}
