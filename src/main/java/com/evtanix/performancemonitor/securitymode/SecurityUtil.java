/*
 * File helpers for the strategies. isValidDir is true only for an existing, readable directory.
 * delete removes a file, or a whole tree children first, ignoring any failure.
 */
package com.evtanix.performancemonitor.securitymode;

import java.io.File;

public final class SecurityUtil {
    private SecurityUtil() {
    }

    public static boolean isValidDir(File dir) {
        return dir != null && dir.exists() && dir.isDirectory() && dir.canRead();
    }

    static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
