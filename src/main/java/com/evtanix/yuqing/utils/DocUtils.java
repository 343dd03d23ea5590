/*
 * Opens a document given by URL, reusing a cached copy or downloading it first. After storage and
 * phone-state permissions are granted, it looks in the share directory for a file whose name
 * before the extension is the URL's hashCode. On a miss it downloads on an IO thread, then appends
 * an extension taken from the response headers by renaming the file, so later calls find it by the
 * same hash. HTML files are returned with result 1 and extensionless cached files with 2. Other
 * files go to openFile, which shows them through QbSdk and initialises its core first if needed;
 * failures report -1 through OpenDocCallback.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.permission.PermessionUtils;
import com.evtanix.yuqing.permission.Permission;
import com.evtanix.yuqing.permission.PermissionMgr;
import com.evtanix.yuqing.view.activity.WebDocActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.util.Locale;

public class DocUtils {

    /**
     * Each downloadFile call replaces this on the IO thread; the listener works with the
     * downloader instance passed into onSuccessWithThis, not with this field.
     */
    private Download download;

    public void openDoc(String url, OpenDocCallback callback) {
        openDoc(url, false, callback);
    }

    /**
     * Fails with -1 before any permission prompt when no activity is resumed or the URL is empty;
     * the activity captured here is the one passed on to openDocInner.
     */
    public void openDoc(String url, boolean needFeedback, OpenDocCallback callback) {
        Activity activity = YQUtils.getResumedActivity();
        if (activity == null || YqCommonUtils.isEmpty(url)) {
            callback.callBack(-1, "");
            return;
        }
        // check permession
        Permission[] permissions = new Permission[]{Permission.EXTERNAL_STORAGE, Permission.PHONE_STATE};
        PermessionUtils.checkoutPermission(activity, new PermissionMgr.Callback() {
            @Override
            public void onResult(PermissionMgr.PermissionList result) {
                // Both permissions must be granted; a partial grant is treated as a denial and
                // reported as -1.
                if (result.isAllGranted(activity)) {
                    openDocInner(url, needFeedback, activity, callback);
                } else {
                    Log.d("DocUtils", "openDoc: permession deined");
                    callback.callBack(-1, "");
                }
            }
        }, permissions);
    }

    /**
     * A cached file matches when its name, minus the text after the last '.', equals the URL's
     * hashCode. For example, a URL hashing to 12345 matches "12345.pdf" or "12345", so different
     * URLs with equal hashCodes share one cache entry.
     */
    void openDocInner(String url, boolean needFeedback, Context activity, OpenDocCallback callback) {
        Log.d("DocUtils", "openDoc url " + url);
        File shareDir = CommonUtils.getShareDir(activity);
        String nameHash = String.valueOf(url.hashCode());
        File[] results = shareDir.listFiles((dir, name) -> {
            int index = name.lastIndexOf('.');
            String nameWithoutExt = index != -1 ? name.substring(0, index) : name;
            return nameWithoutExt.equals(nameHash);
        });
        // listFiles returns null when the directory can't be listed, which is handled like a cache
        // miss; the download target has no extension until processDownloadFile adds one.
        if (results == null || results.length == 0) {
            File destFile = new File(shareDir, nameHash);
            downloadFile(activity, url, destFile, needFeedback, callback);
        } else {
            // When several files share the hash, the first one listFiles returns is used, and
            // listFiles guarantees no order.
            File filePath = results[0];
            Log.d("DocUtils", "fileExist filePath " + filePath.getPath());
            // has extension
            if (!TextUtils.isEmpty(filePath.getName()) && filePath.getName().lastIndexOf('.') != -1) {
                // The name only needs to end with "html", so "12345.html" gives result 1 and the
                // caller gets the path instead of a viewer.
                if (!TextUtils.isEmpty(filePath.getName()) && filePath.getName().endsWith("html")) {
                    callback.callBack(1, filePath.getPath());
                } else {
                    openFile(filePath, needFeedback, callback);
                }
            } else {
                // A cached file without an extension, such as one left when the headers gave no
                // type, is returned with result 2 and not opened.
                callback.callBack(2, filePath.getPath());
            }
        }
    }

    /**
     * Download.start runs synchronously inside this IO-thread task, so every listener callback
     * fires on that thread; openFile re-posts through GlobalHandler before showing anything.
     */
    void downloadFile(Context activity, String url, File destFile, boolean needFeedback, OpenDocCallback callback) {
        AppExecutor.postIOThread(() -> {
            download = new Download(activity, url, destFile.getPath());
            download.setDownloadListener(new Download.DownloadListener() {
                @Override
                public void onSuccess(String path) {
                    //handled in onSuccessWithThis(Object downloader, String filePath)
                }

                @Override
                public void onSuccessWithThis(Object downloader, String filePath) {
                    if(downloader != null && downloader instanceof Download){
                        Download d;
                        try {
                            d = (Download) downloader;
                        } catch (Exception e) {
                            d = null;
                            e.printStackTrace();
                        }
                        if(d != null){
                            // The extension comes from the headers this downloader captured; if
                            // neither header yields one, the file keeps no extension and -1 is
                            // reported.
                            String type = getFileTypeWithNetHeader(d.getContentType(), d.getContentDisposition());
                            if(!TextUtils.isEmpty(type)){
                                processDownloadFile(filePath, type, needFeedback, callback);
                            } else {
                                if(callback != null)callback.callBack(-1, "");
                            }
                        } else {
                            if(callback != null)callback.callBack(-1, "");
                        }
                    }else {
                        if(callback != null)callback.callBack(-1, "");
                    }
                }

                @Override
                public void onFailed(int i, String s) {
                    if(callback != null)callback.callBack(-1, "");
                }

                @Override
                public void onProgress(int i) {

                }

                @Override
                public void onCancel() {

                }
            });
            download.start();
        });
    }

    /**
     * Content-Disposition takes priority over Content-Type. From the disposition filename, everything
     * after the last '.' is kept, including the dot. For example "attachment; filename=report.pdf" gives
     * ".pdf". Content-Type is used when the disposition yields no extension.
     */
    final String getFileTypeWithNetHeader(String header, String disposition){
        String res = "";
        if(!TextUtils.isEmpty(disposition)){
            // The search ignores case but the substring keeps the original case, so
            // "FileName=Report.PDF" gives ".PDF".
            int start = disposition.toLowerCase(Locale.ROOT).indexOf("filename");
            if(start != -1){
                try {
                    String name = disposition.substring(start);
                    int eq = name.indexOf('=');
                    // Text after the first '=' up to the next ';' is taken and quotes are removed;
                    // "filename*=UTF-8''a.doc" also matches here and gives ".doc".
                    name = eq != -1 ? name.substring(eq + 1) : "";
                    int end = name.indexOf(';');
                    if(end != -1) name = name.substring(0, end);
                    name = name.replace("\"", "").trim();
                    int index = name.lastIndexOf(".");
                    // A name without a dot leaves res empty, which sends control to the
                    // Content-Type fallback below.
                    if(index != -1) res = name.substring(index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if(TextUtils.isEmpty(res) && !TextUtils.isEmpty(header)){
            res = FileType.getFileTypeWithContentType(header);
        }
        return res;
    }

    final void processDownloadFile(String filePath, String type, boolean needFeedback, OpenDocCallback callback){

        File file = new File(filePath);
        if(!file.exists()){
            if (callback != null) callback.callBack(-1,"");
            return;
        }

        // The extension becomes part of a path, so one containing a separator is rejected with -1;
        // otherwise "12345" with ".pdf" is renamed to "12345.pdf" in the same directory.
        if (type.indexOf('/') != -1 || type.indexOf('\\') != -1 || type.indexOf(File.separatorChar) != -1) {
            if (callback != null) callback.callBack(-1, "");
            return;
        }

        File newFile = new File(filePath + type);
        //html
        if (type.equals(".html")) {
            boolean b = file.renameTo(newFile);
            if (b) {
                callback.callBack(1, newFile.getAbsolutePath());
                return;
            }else {
                if (callback != null) callback.callBack(-1, "");
                return;
            }
        }

        boolean b = file.renameTo(newFile);
        if(b){
            openFile(newFile, needFeedback, callback);
        }else {
            if (callback != null) callback.callBack(-1,"");
        }
    }

    /**
     * 打开文件
     *
     * @param name
     */
    void openFile(File name, boolean needFeedback, OpenDocCallback callback) {
        // The resumed activity is looked up when the posted task runs, so it may differ from the
        // one that asked; with no activity nothing is shown, but result 0 is still reported.
        GlobalHandler.post(() -> {
            Log.d("DocUtils", "openFile file " + name.getPath());

            Activity activity = YQUtils.getResumedActivity();

            try {
                if (QbSdk.isTbsCoreInited()) {
                    if (activity != null) {
                        // Extensions the reader view supports open in WebDocActivity; others go to
                        // QbSdk's own file reader.
                        if (TbsReaderView.isSupportExt(activity, WebDocActivity.getExtension(name.getPath()))) {
                            WebDocActivity.start(activity, name.getPath(), needFeedback);
                        }else{
                            QbSdk.openFileReader(activity, name.getPath(), null, null);
                        }
                    }
                    if (callback != null) callback.callBack(0, "");
                } else {
                    // When the core isn't ready, initialisation is started and the same open step
                    // runs in onViewInitFinished; if initialisation fails, -1 is reported.
                    QbSdk.initX5Environment(MainApplication.getApplication(), new QbSdk.PreInitCallback() {

                        @Override
                        public void onViewInitFinished(boolean isSuccess) {
                            Log.d("MainApplication", "onViewInitFinished is " + isSuccess);
                            if (isSuccess) {
                                if (activity != null) {
                                    if (TbsReaderView.isSupportExt(activity, WebDocActivity.getExtension(name.getPath()))) {
                                        WebDocActivity.start(activity, name.getPath(), needFeedback);
                                    }else{
                                        QbSdk.openFileReader(activity, name.getPath(), null, null);
                                    }
                                }
                                if (callback != null) callback.callBack(0, "");
                            } else {
                                if (callback != null) callback.callBack(-1, "");
                            }
                        }

                        @Override
                        public void onCoreInitFinished() {
                            Log.d("MainApplication", "onCoreInitFinished");
                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
                if(callback != null)callback.callBack(-1, "");
            }
        });
    }

    /**
     * filePath is non-empty only for results 1 and 2; results 0 and -1 pass an empty string.
     */
    public interface OpenDocCallback {
        void callBack(int result, String filePath); //result = 0 - file opened, 1 - html, 2 - no extension, -1 - failed
    }
}
