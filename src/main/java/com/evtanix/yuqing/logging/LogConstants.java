/*
 * Log folder suffix, "/log/" on Android, appended to the cache root path.
 */
package com.evtanix.yuqing.logging;

import java.io.File;

public class LogConstants {

    public static final String logPath = File.separator + "log" + File.separator;
}
