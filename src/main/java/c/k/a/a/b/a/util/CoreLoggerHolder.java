/*
 * Looks up the logger named logger_core from the statically bound logger factory on every call,
 * without keeping it.
 */
package c.k.a.a.b.a.util;

import com.zenvivo.android.middleware.logger.Logger;
import com.zenvivo.android.middleware.logger.core.StaticLoggerBinder;

public class CoreLoggerHolder {

    /**
     * 获取核心使用的日志记录器。
     */
    public static Logger getCoreLogger() {
        return StaticLoggerBinder.getSingleton().getLoggerFactory().getLogger("logger_core");
    }
}
