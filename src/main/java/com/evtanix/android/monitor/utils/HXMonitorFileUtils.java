/*
 * Picks a not-yet-used file path in a folder, named from a prefix and the current time in
 * milliseconds. If that name is taken, suffixes "-0", "-1" and so on are tried in order until one
 * does not exist; the file itself is never created.
 */
package com.evtanix.android.monitor.utils;

import java.io.File;

/**
 * 封装文件处理相关工具类
 */
public final class HXMonitorFileUtils {


    private HXMonitorFileUtils() {

    }

    /**
     * 取得指定文件夹、指定前缀的一个文件
     */
    public static File getNextCacheFile(String folderName, String prefix) {
        String name = prefix + "-" + System.currentTimeMillis();
        File file = new File(folderName + File.separator + name);
        if (file.exists()) {
            return getNextFile(folderName, name);
        }

        return file;
    }

    private static File getNextFile(String folderName, String fileName) {
        int no = 0;
        File file = buildFile(folderName, fileName, no);
        while (file.exists()) {
            no++;
            file = buildFile(folderName, fileName, no);
        }

        return file;
    }

    private static File buildFile(String folderName, String fileName, int no) {
        return new File(folderName + File.separator + fileName + "-" + no);
    }


}
