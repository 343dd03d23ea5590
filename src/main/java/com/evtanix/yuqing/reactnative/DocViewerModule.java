/*
 * Opens a document URL for the React Native side. openDoc checks for an activity and for storage
 * and phone permissions, then openDocInner looks in the share directory for a cached file named by
 * the URL's hash code. A cached file is opened or reported directly. Otherwise downloadFile
 * fetches it on an IO thread, processDownloadFile adds an extension taken from the response
 * headers, and openFile shows it through QbSdk via GlobalHandler. Results reach the JS callback as
 * a code: 0 for an opened file, 1 for failure, and 5 or 6 with a file path for a cached file
 * without an extension or for an HTML file.
 */
package com.evtanix.yuqing.reactnative;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.permission.PermessionUtils;
import com.evtanix.yuqing.permission.Permission;
import com.evtanix.yuqing.utils.AppExecutor;
import com.evtanix.yuqing.utils.CommonUtils;
import com.evtanix.yuqing.utils.Download;
import com.evtanix.yuqing.utils.FileType;
import com.evtanix.yuqing.view.activity.WebDocActivity;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.io.FilenameFilter;

/**
 * DocViewerModule
 * 浏览文档模块
 */
public class DocViewerModule extends ReactContextBaseJavaModule {

    public static final String TAG = "DocViewerModule";

    private final ReactApplicationContext reactContext;
    /**
     * Every explicit failure sends this one number, so the JS side gets no detail about the cause.
     */
    private static final int ERROR_UNKNOWN_ERROR = 1;
    /**
     * Holds the Download most recently created by downloadFile; each call replaces it, and the
     * assignment happens on the IO thread.
     */
    private Download download;

    public DocViewerModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JS reaches this module under this name, not under the class name.
        return "RNDocViewer";
    }

    /**
     * @param options
     * @param callback 回调结果码：0 成功，其它为错误码
     */
    @ReactMethod
    public void openDoc(ReadableArray options, final Callback callback){
        // Without a foreground activity neither the permission request nor the viewer can be
        // shown, so the call fails at once with code 1.
        final Activity activity = getCurrentActivity();
        if (activity == null) {
            if (callback != null) {
                callback.invoke(ERROR_UNKNOWN_ERROR);
            }
            return;
        }
        // Both permissions must be granted; if either is denied the callback gets code 1 and
        // nothing is downloaded or opened.
        Permission[] permissions = new Permission[]{Permission.EXTERNAL_STORAGE, Permission.PHONE_STATE};
        PermessionUtils.checkoutPermission(activity, list -> {
            if (list.isAllGranted(activity)) {
                openDocInner(options, callback);
            } else {
                if (callback != null) {
                    callback.invoke(ERROR_UNKNOWN_ERROR);
                }
            }
        }, permissions);
    }

    void openDocInner(ReadableArray options, final Callback callback) {
        // Only the first map of the options array is read, and it must hold a non-null url,
        // because url.hashCode() below dereferences it.
        ReadableMap readableMap = options.getMap(0);
        String url = readableMap.getString("url");
        boolean needFeedback = false;
        // needFeedback stays false when the key is absent or explicitly null, and it is only
        // passed on to WebDocActivity.start.
        if (readableMap.hasKey("needFeedback") && !readableMap.isNull("needFeedback")) {
            needFeedback = readableMap.getBoolean("needFeedback");
        }
        Log.d(TAG, "openDoc url " + url);

        // 这个url文档是否有缓存
        File shareDir = CommonUtils.getShareDir(this.reactContext);
        // The cache key is the decimal form of String.hashCode and may be negative. A url hashing
        // to -1234 is stored as "-1234" plus the extension processDownloadFile added, e.g.
        // "-1234.pdf".
        int hashUrlIntValue = url.hashCode();
        String hashUrl = String.valueOf(hashUrlIntValue);

        // Keeps files whose name, with the text after the last dot removed, equals the key, so
        // "-1234.pdf" and a bare "-1234" both match but "-12345.pdf" does not.
        File[] files = shareDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                String fileName = name;
                int index = fileName.lastIndexOf('.');
                if (index != -1) {
                    fileName = fileName.substring(0, index);
                }
                return fileName.equals(hashUrl);
            }
        });

        // listFiles returns null if the directory is missing or unreadable, which is treated like
        // a cache miss; the download target is the bare key with no extension yet.
        if (files == null || files.length == 0) {
            File file = new File(shareDir, hashUrl);

            // 没有文件则去下载
            downloadFile(this.reactContext, url, file, needFeedback, callback);
        } else {
            // If several files share the key, the listFiles order decides which one is used.
            File file = files[0];
            Log.d(TAG, "fileExist filePath " + file.getPath());

            // A cached name with an extension is routed by type; a name without one gets code 5
            // with its path and is not opened.
            if (!TextUtils.isEmpty(file.getName()) && file.getName().lastIndexOf('.') != -1) {
                // HTML files are never opened here; the path goes back with code 6, the same as
                // processDownloadFile reports for a fresh HTML download.
                if (!TextUtils.isEmpty(file.getName()) && file.getName().endsWith("html")) {
                    if (callback != null) {
                        callback.invoke(6, file.getPath());
                    }
                } else {
                    openFile(file, needFeedback, callback);
                }
            } else {
                if (callback != null) {
                    callback.invoke(5, file.getPath());
                }
            }
        }
    }

    void downloadFile(final Context context, final String url, final File file, boolean needFeedback, final Callback callback) {
        // Creating and starting the Download run on AppExecutor's IO thread, not on the thread
        // that called openDoc.
        AppExecutor.postIOThread(() -> {
            // The download is written to the bare hash key, because the real extension is only
            // known from the response headers afterwards.
            download = new Download(context, url, file.getPath());
            download.setDownloadListener(new Download.DownloadListener() {
                @Override
                public void onProgress(int progress) {

                }

                @Override
                public void onSuccess(String path) {

                }

                @Override
                public void onSuccessWithThis(Object object, String path) {
                    // Only a Download instance carries the content type and disposition headers;
                    // any other object ends with code 1.
                    if (object != null && object instanceof Download) {
                        Download download = null;
                        try {
                            download = (Download) object;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (download != null) {
                            String fileExt = getFileTypeWithNetHeader(download.getContentType(), download.getContentDisposition());
                            // With no extension from either header the file is left unrenamed and
                            // code 1 is sent, so a later openDoc for the same url finds the bare
                            // file and gets code 5.
                            if (!TextUtils.isEmpty(fileExt)) {
                                processDownloadFile(path, fileExt, needFeedback,callback);
                            } else {
                                if (callback != null) {
                                    callback.invoke(ERROR_UNKNOWN_ERROR);
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.invoke(ERROR_UNKNOWN_ERROR);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.invoke(ERROR_UNKNOWN_ERROR);
                        }
                    }

                }

                @Override
                public void onFailed(int error, String message) {
                    if (callback != null) {
                        callback.invoke(ERROR_UNKNOWN_ERROR);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            download.start();
        });
    }

    // 处理下载文件重命名：按网络头得到的文件类型追加扩展名，
    // 打开文件时，需要区分文件的类型
    final void processDownloadFile(String path, String fileExt, boolean needFeedback, final Callback callback) {
        // Renames in place by appending fileExt, which therefore needs its leading dot: "-1234"
        // with ".pdf" becomes "-1234.pdf", the name openDocInner's filter matches next time.
        File f = new File(path);
        if (f != null && f.exists()) {
            File newFile = new File(path + fileExt);

            // HTML downloads are kept but not displayed: after the rename the absolute path goes
            // back with code 6, and a failed rename gives code 1.
            if (fileExt.equals(".html")) {
                // 只下载，不浏览
                if (f.renameTo(newFile)) {
                    if (callback != null) {
                        callback.invoke(6, newFile.getAbsolutePath());
                    }
                } else {
                    if (callback != null) {
                        callback.invoke(ERROR_UNKNOWN_ERROR);
                    }
                }
            } else {
                // Other types are opened only after a successful rename, so openFile sees the real
                // extension it checks through WebDocActivity.getExtension.
                if (f.renameTo(newFile)) {
                    openFile(newFile, needFeedback, callback);
                } else {
                    if (callback != null) {
                        callback.invoke(ERROR_UNKNOWN_ERROR);
                    }
                }
            }
        } else {
            // A downloaded path that no longer exists also gives code 1.
            if (callback != null) {
                callback.invoke(ERROR_UNKNOWN_ERROR);
            }
        }
    }

    /**
     * Prefers the extension named in Content-Disposition, with its leading dot, and falls back to
     * FileType's mapping of Content-Type; the result is empty if neither header yields one.
     */
    final String getFileTypeWithNetHeader(String contentType, String contentDisposition) {
        String fileExt = "";
        if (!TextUtils.isEmpty(contentDisposition)) {
            String disposition = contentDisposition;
            // Cuts the header down to the filename parameter, up to the next semicolon, so dots
            // earlier in the header are ignored; without a filename parameter the whole header is
            // searched.
            int nameIndex = disposition.indexOf("filename");
            if (nameIndex != -1) {
                int end = disposition.indexOf(';', nameIndex);
                disposition = end != -1 ? disposition.substring(nameIndex, end) : disposition.substring(nameIndex);
            }
            int index = disposition.lastIndexOf(".");
            if (index != -1) {
                try {
                    // Drops everything from the first quote, whitespace or semicolon. For
                    // attachment; filename="report.pdf" the slice is filename="report.pdf", the
                    // last dot gives .pdf", and the replace leaves .pdf.
                    fileExt = disposition.substring(index).replaceAll("[\"'\\s;].*$", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Content-Type is consulted only when the disposition yielded nothing.
        if (TextUtils.isEmpty(fileExt) && !TextUtils.isEmpty(contentType)) {
            fileExt = FileType.getFileTypeWithContentType(contentType);
        }
        return fileExt;
    }

    void openFile(final File file, boolean needFeedback, final Callback callback) {
        // Runs through GlobalHandler rather than on the download thread, and looks up the current
        // activity at that moment, which may differ from the one that called openDoc.
        GlobalHandler.post(() -> {
            Log.d(TAG, "openFile file " + file.getPath());
            final Activity activity = getCurrentActivity();
            try {
                // When the QbSdk core is already initialised the file opens at once; otherwise the
                // environment is initialised first and the open happens in onViewInitFinished.
                if (QbSdk.isTbsCoreInited()) {
                    if (activity != null) {
                        // Extensions that TbsReaderView supports go to WebDocActivity, which
                        // receives needFeedback; other files are handed to QbSdk.openFileReader.
                        if (TbsReaderView.isSupportExt(activity, WebDocActivity.getExtension(file.getPath()))) {
                            WebDocActivity.start(activity, file.getPath(), needFeedback);
                        } else {
                            QbSdk.openFileReader(activity, file.getPath(), null, null);
                        }
                    }

                    if (callback != null) {
                        callback.invoke(0);
                    }
                } else {
                    // Initialisation is asynchronous, so the callback fires later from
                    // onViewInitFinished; if isX5 is false, code 1 is sent and nothing opens.
                    QbSdk.initX5Environment(getReactApplicationContext(), new QbSdk.PreInitCallback() {
                        @Override
                        public void onViewInitFinished(boolean isX5) {
                            Log.d("MainApplication", "onViewInitFinished is " + isX5);

                            if (isX5) {
                                if (activity != null) {
                                    if (TbsReaderView.isSupportExt(activity, WebDocActivity.getExtension(file.getPath()))) {
                                        WebDocActivity.start(activity, file.getPath(), needFeedback);
                                    } else {
                                        QbSdk.openFileReader(activity, file.getPath(), null, null);
                                    }
                                }

                                if (callback != null) {
                                    callback.invoke(0);
                                }
                            } else {
                                if (callback != null) {
                                    callback.invoke(ERROR_UNKNOWN_ERROR);
                                }
                            }
                        }

                        @Override
                        public void onCoreInitFinished() {
                            // Only logged; the result is decided in onViewInitFinished.
                            Log.d("MainApplication", "onCoreInitFinished");
                        }
                    });
                }
            } catch (Exception e) {
                // Exceptions thrown synchronously in this block, including by initX5Environment,
                // become code 1; this block does not catch exceptions thrown later inside the init
                // callback.
                e.printStackTrace();
                if (callback != null) {
                    callback.invoke(ERROR_UNKNOWN_ERROR);
                }
            }
        });
    }


}
