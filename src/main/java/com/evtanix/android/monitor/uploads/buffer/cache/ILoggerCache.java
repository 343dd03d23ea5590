/*
 * Contract for trimming cached log files, deleting expired ones, and uploading cached files that
 * pass a filter.
 */
package com.evtanix.android.monitor.uploads.buffer.cache;

import java.io.FileFilter;

public interface ILoggerCache {
    void checkAndDeleteCacheFile();
    void deleteOutExpiresFile();
    void uploadLoggerCache(FileFilter filter);
}
