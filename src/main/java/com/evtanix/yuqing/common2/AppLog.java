/*
 * Static front for logging: debug, error and info calls go straight to the single LogApi that
 * RouterLogger hands out when the class loads.
 */
package com.evtanix.yuqing.common2;

import com.evtanix.yuqing.log.LogApi;
import com.evtanix.yuqing.log.RouterLogger;

public class AppLog {
    /**
     * 获取日志接口
     */
    private final static LogApi logger = RouterLogger.getInstance();

    public static void debug(String tag, String content) {
        logger.debug(tag, content);
    }

    public static void error(String tag, String content) {
        logger.error(tag, content);
    }

    public static void info(String tag, String content) {
        logger.info(tag, content);
    }
}
