/*
 * Template for uploading a directory of exception files. send first trims the directory through
 * FileUtils.trimFiles with the subclass's size limit, then lists the file names and posts one
 * ExceptionFileSendTask per name to the upload handler. Subclasses supply the directory, URL, size
 * limit, retry count and prefix.
 */
package com.evtanix.android.monitor.exceptionfile.sender;

import c.k.a.a.b.a.util.FileUtils;

import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.thread.HXMonitorHandler;

import java.io.File;

public abstract class BaseFileSender implements IFileSender {

    private static final String TAG = "Monitor.Sender";
    public static final Companion Companion = new Companion();

    @Override
    public void send() {
        deleteIfOversize();
        String[] childrenFile = getChildrenFile(getExceptionDir());
        // A missing directory, a null result from File.list or an empty directory all end here,
        // before the URL is checked, so nothing is logged.
        if (childrenFile == null || childrenFile.length == 0) {
            return;
        }

        String uploadUrl = getUploadUrl();
        if (uploadUrl == null || uploadUrl.length() == 0) {
            HXMonitorLogger.e(TAG, "fileSender->url.isNullOrEmpty()");
            return;
        }
        for (String childFileName : childrenFile) {
            if (childFileName == null || childFileName.length() == 0) {
                continue;
            }
            // Plain concatenation, so getExceptionDir must end with a separator, as "/apm-block/"
            // does.
            String filePath = getExceptionDir() + childFileName;
            HXMonitorHandler.getUploadHandler().post(
                new ExceptionFileSendTask(uploadUrl, filePath, getUploadRetryCount(), getFilePrefix()));
        }
    }

    private final void deleteIfOversize() {
        FileUtils.trimFiles(getExceptionDir(), getMaxFileSize());
    }

    public abstract String getUploadUrl();

    public abstract String getExceptionDir();

    public abstract int getMaxFileSize();

    public abstract int getUploadRetryCount();

    public abstract String getFilePrefix();

    private final String[] getChildrenFile(String dir) {
        File file = new File(dir);
        return (
            file.exists() && file.isDirectory()) ? file.list() :
            null;
    }

    public static final class Companion {
        private Companion() {
        }


    }


}
