/*
 * Helpers for a log cache directory. They name new files after the current time, make sure the
 * directory exists, and prune its entries by last-modified age or by count.
 */
package com.zenvivo.android.b2c.logger.lognetcore.utils;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileUtils {

    /**
     * Uses the current time in milliseconds as the name. If that name is taken, a numeric suffix
     * is added. For example, if 1000 exists the result is 1000-0, or 1000-1 when 1000-0 also
     * exists.
     */
    public static File getNextCacheFile(String dir) {
        String name = System.currentTimeMillis() + "";
        File file = new File(dir + "/" + name);
        if (file.exists()) {
            return getNextFile(dir, name);
        } else {
            return file;
        }
    }

    private static File getNextFile(String dir, String name) {
        int index = 0;
        File file = buildFile(dir, name, index);
        while (file.exists()) {
            index++;
            file = buildFile(dir, name, index);
        }
        return file;
    }

    private static File buildFile(String dir, String name, int index) {
        return new File(dir + "/" + name + "-" + index);
    }

    /**
     * Returns true only when a directory was already there. After creating one, or replacing a
     * plain file with one, it returns false even if mkdirs succeeded.
     */
    public static boolean checkAndMakeDir(File file) {
        if (file.exists()) {
            if (file.isDirectory()) {
                return true;
            } else {
                file.delete();
                file.mkdirs();
            }
        } else {
            file.mkdirs();
        }
        return false;
    }

    public static void deleteOutExpiresFile(String cacheDir, long expiresTime) {
        File cacheDirFile = new File(cacheDir);
        File[] files = cacheDirFile.listFiles();
        long nowTimestamp = System.currentTimeMillis() ;
        if (files != null && files.length > 0) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // For example, with expiresTime 1000 a file last modified 1500 ms ago is deleted,
                // while one modified 500 ms ago is kept.
                if (file.lastModified() + expiresTime < nowTimestamp) {
                    file.delete();
                }
            }
        }
    }

    public static void checkAndDeleteCacheFile(String cacheDir, int cacheMaxSize) {
        File cacheDirFile = new File(cacheDir);
        File[] files = cacheDirFile.listFiles();
        if (files != null && files.length > cacheMaxSize) {
            // newest first, so the oldest files beyond cacheMaxSize get deleted
            Arrays.sort(files, new FileComparator());
            // For example, with 5 files and cacheMaxSize 3, indices 3 and 4 are the two oldest and
            // are deleted.
            for (int i = cacheMaxSize; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    private static class FileComparator implements Comparator<File> {

        @Override
        public int compare(File lfile, File rfile) {
            // Comparing right against left gives descending last-modified order.
            return Long.compare(rfile.lastModified(), lfile.lastModified());
        }
    }

}
