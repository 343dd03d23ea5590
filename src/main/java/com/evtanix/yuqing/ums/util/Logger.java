/*
 * Provides a d(tag, msg) debug hook whose body is empty, so calls to it have no effect. Loading
 * the class still resolves a log directory and file under external storage and a seconds-precision
 * timestamp format.
 */
package com.evtanix.yuqing.ums.util;

import android.os.Environment;

import java.text.SimpleDateFormat;

public class Logger {
    private static final String LOG_DIR = Environment.getExternalStorageDirectory().getPath() + "/umsLog";
    private static final String LOG_FILE = Environment.getExternalStorageDirectory().getPath() + "/umsLog/log.txt";
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static void d(String tag, String msg) {
    }
}
