/*
 * Fetches a remote document into the app cache and then either opens it or reports its local path.
 * openDoc and openDocWithPermission first ask for permissions. openDocument then checks for a
 * cached copy through getCacheFile, and if there is none, downloadFile fetches it while a loading
 * dialog shows progress. openFile chooses an in-app PDF view, an external viewer or a share sheet.
 * Results go through Callback2, and the dialog and download subscriptions are instance state
 * shared by all these calls.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.permission.requester.PermissionResult;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.http.callback.FileDownloadCallback;
import com.evtanix.yuqing.permission.PermissionType;
import com.evtanix.yuqing.permission.PermissionUtils;
import com.evtanix.yuqing.utils.file.UriFileUtils;

import java.io.File;
import java.io.IOException;

public class DocumentOpener {

    /**
     * Result 0 comes with the absolute file path and -1 with an empty string; a cancelled download
     * does not call it at all.
     */
    public interface Callback2 {
        void onResult(int result, String filePath);
    }

    /**
     * Holds the running download subscriptions. The dialog's close button clears it, which cancels
     * the downloads but leaves the container usable for later calls.
     */
    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Only the most recently created dialog is kept, so progress and dismissal act on this field
     * rather than on the dialog of a particular download.
     */
    private Dialog loadingDialog;
    /**
     * Used in place of a blank title before the cache file name is derived.
     */
    private String defaultTitle = "";

    private void notifyCallback(Callback2 callback, int result, String filePath) {
        if (callback != null) {
            callback.onResult(result, filePath);
        }
    }

    /**
     * Builds a centered dialog with no dimming, 76% of the screen width wide, e.g. 1080 px gives
     * (int) 820.8 = 820 px. Back closes it but a touch outside does not, and its close button also
     * cancels downloads.
     */
    private Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.PriceDialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View loadingView = LayoutInflater.from(context).inflate(R.layout.dialog_download_loadding, null);
        View searchClose = loadingView.findViewById(R.id.close);
        if (searchClose != null) {
            searchClose.setOnClickListener((view) -> {
                onCloseClick(dialog, view);
            });
        }
        ImageView progress = loadingView.findViewById(R.id.progress);
        RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.progress_rotate_download);
        progress.startAnimation(rotateAnimation);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (ScreenUtils.getScreenSize(MainApplication.getApplication())[0] * 0.76);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            lp.dimAmount = 0f;
            dialogWindow.setAttributes(lp);
        }
        dialog.addContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return dialog;
    }

    /**
     * Skips dismissal when no dialog was created or the activity is finishing, and otherwise posts
     * it through GlobalHandler like the other dialog updates.
     */
    private void postDismissLoading(Activity context) {
        if (loadingDialog != null) {
            if (context != null && !context.isFinishing()) {
                GlobalHandler.post(() -> {
                    dismissLoadingDialog();
                });
            }
        }
    }

    /**
     * Starts the transfer through RequestApi.uploadFile with the URL made absolute, and adds it to
     * disposables so the close button can cancel it. All dialog work is posted through
     * GlobalHandler and skipped once the activity is finishing.
     */
    public void downloadFile(Activity context, String url, String title, File targetFile, boolean isNightMode, boolean openFile, boolean showLoadingDialog, boolean isLandscape, Callback2 callback) {
        disposables.add(RequestApi.getInstance().uploadFile(CommonUtils2.resolveFullUrl(url), targetFile, new FileDownloadCallback() {
            @Override
            public void onStart() {
                if (showLoadingDialog) {
                    if (context != null && !context.isFinishing()) {
                        GlobalHandler.post(() -> {
                            showLoadingDialog(context);
                        });
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                if (showLoadingDialog) {
                    if (loadingDialog != null) {
                        if (context != null && !context.isFinishing()) {
                            GlobalHandler.post(() -> {
                                setProgressPercent(progress);
                            });
                        }
                    }
                }
            }

            @Override
            public void onSuccess(File file) {
                if (showLoadingDialog) {
                    postDismissLoading(context);
                }
                // A null or missing file counts as a failure even though the transfer reported
                // success.
                if (file != null && file.exists()) {
                    if (openFile) {
                        openFileAsync(context, url, title, file, isNightMode, isLandscape, callback);
                    } else {
                        notifyCallback(callback, 0, file.getAbsolutePath());
                    }
                } else {
                    notifyCallback(callback, -1, "");
                }
            }

            @Override
            public void onFailure(int code, @Nullable String msg, @Nullable Throwable e) {
                if (showLoadingDialog) {
                    postDismissLoading(context);
                }
                notifyCallback(callback, -1, "");
            }

            @Override
            public void onCancel() {
                // Cancellation only removes the dialog; the callback is not told.
                if (showLoadingDialog) {
                    postDismissLoading(context);
                }
            }

            private void showLoadingDialog(Activity context) {
                loadingDialog = createLoadingDialog(context);
                loadingDialog.show();
            }

            private void setProgressPercent(int progress) {
                TextView textView = loadingDialog.findViewById(R.id.progress_percent);
                if (textView != null) {
                    textView.setText(String.valueOf(progress));
                }
            }
        }));
    }

    /**
     * Derives the cache location. A blank title is replaced by defaultTitle and then URL-decoded.
     * If the result is blank, the name becomes url.hashCode(). The suffix is added unless the name
     * already contains it, e.g. "Report" with ".pdf" gives "Report.pdf". An existing file in the
     * per-URL directory whose base name matches wins; otherwise the target sits directly in the
     * cache root.
     */
    private File getCacheFile(Activity context, String url, String title, String suffix) {
        title = CommonUtils2.isBlank(title) ? defaultTitle : title;
        String fixedTitle = CommonUtils2.decodeUrlSafe(title);
        fixedTitle = CommonUtils2.isBlank(fixedTitle) ? String.valueOf(url.hashCode()) : fixedTitle;
        if (!CommonUtils2.isBlank(suffix) && !fixedTitle.contains(suffix)) {
            fixedTitle += suffix;
        }
        File cacheDir = getCacheDir(context, url);
        // This lookup uses the undecoded title, not fixedTitle.
        File file = UriFileUtils.findFileByBaseName(cacheDir, title);
        if (file != null) {
            return file;
        }
        File cacheRoot = FileUtils.getAppCacheDirectory(context);
        File target = new File(cacheRoot, fixedTitle);
        // A decoded title such as "../x" would resolve outside the cache root, so the name falls
        // back to the URL hash plus suffix, e.g. hash 12345 with ".pdf" gives "12345.pdf".
        if (!isInsideDir(cacheRoot, target)) {
            String hashName = String.valueOf(url.hashCode());
            if (!CommonUtils2.isBlank(suffix)) {
                hashName += suffix;
            }
            target = new File(cacheRoot, hashName);
        }
        return target;
    }

    /**
     * Compares canonical paths with a trailing separator, so a sibling such as /cache2/a is not
     * treated as inside /cache. A null base means the current directory, and an IOException counts
     * as outside.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = (base == null ? new File("") : base).getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Per-URL directory named after url.hashCode(), created when first needed; returns null if it
     * cannot be created.
     */
    private File getCacheDir(Activity context, String url) {
        File rootDir = FileUtils.getAppCacheDirectory(context);
        File cacheDir = new File(rootDir, String.valueOf(url.hashCode()));
        if (!cacheDir.exists()) {
            return cacheDir.mkdirs() ? cacheDir : null;
        }
        return cacheDir;
    }

    /**
     * Clearing disposables cancels every download started by this instance, not just the one
     * shown.
     */
    private void onCloseClick(Dialog dialog, View view) {
        dialog.dismiss();
        if (disposables != null && !disposables.isDisposed()) {
            disposables.clear();
        }
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Like openDocument but never opens the file. A cached file is reported at once; otherwise the
     * file is downloaded with landscape on and night mode and opening off. The callback is called
     * directly on the cached path, so it must not be null there.
     */
    public void fetchDocument(Activity context, String url, String title, String suffix, boolean showLoading, Callback2 callback) {
        File targetFile = getCacheFile(context, url, title, suffix);
        if (targetFile.exists()) {
            callback.onResult(0, targetFile.getAbsolutePath());
        } else {
            downloadFile(context, url, title, targetFile, false, false, showLoading, true, callback);
        }
    }

    /**
     * Portrait variant of openDocWithPermission.
     */
    public void openDoc(String url, String title, boolean isNightMode, boolean openFile, Callback2 callback) {
        openDocWithPermission(url, title, isNightMode, openFile, false, callback);
    }

    /**
     * Uses the activity currently in front. With no activity or a blank URL, it fails at once
     * without asking for permissions. Storage and phone-state permissions must both be granted
     * before the document is fetched.
     */
    public void openDocWithPermission(String url, String title, boolean isNightMode, boolean openFile, boolean isLandscape, Callback2 callback) {
        Activity context = SystemHelper.getCurrentActivity();
        if (context == null || CommonUtils2.isBlank(url)) {
            notifyCallback(callback, -1, "");
            return;
        }
        PermissionType[] permissionTypes = new PermissionType[]{
                PermissionUtils.getStoragePermission(),
                PermissionType.PHONE_STATE
        };

        PermissionUtils.requestPermissions(context, (result) -> onPermissionResult(context, url, title, isNightMode, openFile, isLandscape, callback, result),
                context.getString(R.string.storage_deviceinfo_dialog_title_text),
                context.getString(R.string.storage_deviceinfo_permission_dialog_content_text),
                permissionTypes
        );
    }


    private void onPermissionResult(Activity context,
                                    String url,
                                    String title,
                                    boolean isNightMode,
                                    boolean openFile,
                                    boolean isLandscape,
                                    Callback2 callback,
                                    PermissionResult result) {
        if (result.isAllGranted()) {
            openDocument(context, url, title, isNightMode, openFile, isLandscape, callback);
        } else {
            Log.d("DocUtils", "openDoc: permession deined");
            if (callback != null)
                notifyCallback(callback, -1, "");
        }
    }

    /**
     * Passes an empty suffix, so the cache name comes from the title alone. Any exception while
     * resolving the cache file becomes -1, and a missing file is always downloaded with the
     * loading dialog shown.
     */
    public void openDocument(Activity context, String url, String title, boolean isNightMode, boolean openFile, boolean isLandscape, Callback2 callback) {
        Log.d("DocUtils", "openDoc url=" + url + "  title=" + title);
        if (context == null || CommonUtils2.isBlank(url)) {
            notifyCallback(callback, -1, "");
            return;
        }
        title = CommonUtils2.isBlank(title) ? defaultTitle : title;
        try {
            File targetFile = getCacheFile(context, url, title, "");
            if (targetFile.exists()) {
                if (openFile) {
                    openFileAsync(context, url, title, targetFile, isNightMode, isLandscape, callback);
                } else {
                    notifyCallback(callback, 0, targetFile.getAbsolutePath());
                }
            } else {
                downloadFile(context, url, title, targetFile, isNightMode, openFile, true, isLandscape, callback);
            }
        } catch (Exception e) {
            notifyCallback(callback, -1, "");
        }
    }

    private void openFileAsync(Activity context, String url, String title, File targetFile, boolean isNightMode, boolean isLandscape, Callback2 callback) {
        GlobalHandler.post(() -> {
            openFile(targetFile, context, title, isNightMode, isLandscape, callback);
        });
    }

    /**
     * Success is reported once a viewer or share sheet has been launched, not when the user has
     * seen the file. A missing file or a finishing activity gives -1.
     */
    public void openFile(File file, Activity context, String title, boolean isNightMode, boolean isLandscape, Callback2 callback) {
        try {
            if (file != null && file.exists() && context != null && !context.isFinishing()) {
                // The extension check ignores case, so REPORT.PDF also goes to the in-app PDF
                // view.
                if (file.getAbsolutePath().toLowerCase().endsWith(".pdf")) {
                    AppNavigator.openPdfView(context, title, isNightMode, isLandscape, file.getAbsolutePath());
                } else {
                    Intent fileViewIntent = CommonUtils2.createViewFileIntent(context, file);
                    PackageManager packageManager = context.getPackageManager();
                    // The view intent is started only if some activity can handle it; otherwise
                    // the file is offered for sharing with a MIME type guessed from its name.
                    if (fileViewIntent != null && fileViewIntent.resolveActivity(packageManager) != null) {
                        context.startActivity(fileViewIntent);
                    } else {
                        // 找个app来分享文件
                        CommonUtils2.shareFile(file.getAbsolutePath(), context, UriFileUtils.getMimeType(file.getName()));
                    }
                }
                notifyCallback(callback, 0, file.getAbsolutePath());
            } else {
                notifyCallback(callback, -1, "");
            }
        } catch (Exception e) {
            notifyCallback(callback, -1, "");
        }
    }

}
