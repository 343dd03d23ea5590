/*
 * Lets the user pick or capture files: pickFiles chooses by media type between the image gallery,
 * the camera and the system document chooser. Each path ends with the caller's callback receiving
 * a list of files, or null for cancel or denial. The camera and gallery paths ask for storage and
 * camera permissions, then run a launcher whose PictureSelector result returns through
 * FileListCallback or SingleFileCallback. The storage path may detour through the all-files-access
 * settings screen under request code 1001 before opening the chooser under code 1000; both results
 * come back through handleActivityResult.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.permission.requester.PermissionResult;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.UploadServerData;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.permission.PermissionType;
import com.evtanix.yuqing.permission.PermissionUtils;
import com.evtanix.yuqing.utils.file.MimeTypes;
import com.evtanix.yuqing.utils.file.UriFileUtils;
import com.evtanix.yuqing.view.activity.result.ActivityResultRequester;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件选择工具类
 */
public final class FilePicker {

    /**
     * The single shared instance; the static helpers and the result handler route their calls
     * through it.
     */
    public static final FilePicker instance = new FilePicker();

    private FilePicker() {
    }

    /**
     * These static bridges give the launcher classes their PictureSelector listeners:
     * createFileListCallback for multi-select results, and createSingleFileCallback where only the
     * first item counts.
     */
    public static OnResultCallbackListener<LocalMedia> createFileListCallback(
            FilePicker filePicker, Function1<? super List<? extends File>, Unit> callback) {
        return filePicker.fileListCallback(callback);
    }

    public static OnResultCallbackListener<LocalMedia> createSingleFileCallback(
            FilePicker filePicker, Function1<? super List<? extends File>, Unit> callback) {
        return filePicker.singleFileCallback(callback);
    }

    /**
     * The listener captures the size and MIME filters, so a return from the settings screen can
     * reopen the chooser with the same arguments.
     */
    private ActivityResultRequester.ActivityResultCallback createActivityResultListener(int fileSizeByte, String[] mimeTypes, Function1<? super List<? extends File>, Unit> callback) {
        return (activity, requestCode, resultCode, data) ->
                handleActivityResult(callback, fileSizeByte, mimeTypes, activity, requestCode, resultCode, data);
    }

    /**
     * Handles both request codes: 1000 carries the chooser's picked content Uri, and 1001 is the
     * return from the all-files-access settings screen. Any other code that passes the OK check
     * matches no case and never calls the callback.
     */
    private static void handleActivityResult(
            Function1<? super List<? extends File>, Unit> callback,
            int fileSizeByte,
            String[] mimeTypes,
            Activity activity,
            int requestCode,
            int resultCode,
            Intent data) {

        Intrinsics.checkNotNullParameter(activity, "activity");

        // Anything but RESULT_OK (-1) ends the flow with null, unless the settings screen returns
        // with all-files access granted, so callers must treat a null list as cancelled.
        boolean storageGranted = requestCode == 1001
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                && Environment.isExternalStorageManager();
        if (resultCode != Activity.RESULT_OK && !storageGranted) { //canceled
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }

        switch (requestCode) {
            case 1000:
                // Only the single Uri from data.getData() is read. A missing Uri, or a path that
                // does not exist, leaves the list empty, so the callback gets an empty list rather
                // than null.
                List<File> result = new ArrayList<>();

                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        UriFileUtils.INSTANCE.getPathFromUri(activity, uri, new Function1<String, Unit>() {
                            @Override
                            public Unit invoke(String path) {
                                if (path != null && new File(path).exists()) {
                                    result.add(new File(path));
                                }
                                return Unit.INSTANCE;
                            }
                        });
                    }
                }

                if (callback != null) {
                    callback.invoke(result);
                }
                break;

            // Coming back from the settings screen with RESULT_OK or with access granted goes
            // straight on to the chooser.
            // The cast needs an AppCompatActivity, which pickFiles checks for.
            case 1001:
                instance.openFileChooser((AppCompatActivity) activity, fileSizeByte, mimeTypes, callback);
                break;
        }
    }

    private OnResultCallbackListener<LocalMedia> fileListCallback(
            Function1<? super List<? extends File>, Unit> callback) {
        return new FileListCallback(callback);
    }

    private OnResultCallbackListener<LocalMedia> singleFileCallback(
            Function1<? super List<? extends File>, Unit> callback) {
        return new SingleFileCallback(callback);
    }

    /**
     * Storage and camera permissions are requested together, with the storage-and-camera dialog
     * texts, for both the gallery and the camera flows; permissionGrand is the launcher object to
     * run once they are granted.
     */
    private void requestCameraPermissions(
            Activity activity,
            Function1<? super List<? extends File>, Unit> callback,
            Function0<Unit> permissionGrand) {

        PermissionType[] storageAndCamera = new PermissionType[]{PermissionUtils.getStoragePermission(), PermissionType.CAMERA};
        PermissionUtils.requestPermissions(activity, permissionResult ->
                onCameraPermissionResult(permissionGrand, callback, permissionResult),
                activity.getString(R.string.storage_camera_dialog_title_text),
                activity.getString(R.string.storage_camera_dialog_content_text),
                storageAndCamera);
    }

    /**
     * The launcher runs only when every requested permission is granted; any denial reports null
     * to the callback, the same signal as a cancel.
     */
    private static void onCameraPermissionResult(Function0<Unit> permissionGrand, Function1<? super List<? extends File>, Unit> callback, PermissionResult permissionResult) {
        Intrinsics.checkNotNullParameter(permissionGrand, "$permissionGrand");
        Intrinsics.checkNotNullParameter(permissionResult, "permissionResult");

        if (permissionResult.isAllGranted()) {
            permissionGrand.invoke();
        } else {
            if (callback != null) {
                callback.invoke(null);
            }
        }
    }

    /**
     * mediaType 0 opens the gallery for up to limit images, 1 takes a photo and 3 picks from
     * storage. Any other value, or a top activity that is not an AppCompatActivity, returns
     * without calling the callback. A null fileSizeByte becomes 1.
     */
    public static void pickFiles(int mediaType, int limit, Function1<? super List<? extends File>, Unit> callback, Integer fileSizeByte, String[] mimeTypes) {
        Activity activity = ActivityHelper.getTopActivity();
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }
        if (mediaType != 0) {
            if (mediaType == 1) {
                instance.takePhoto(activity, callback);
            } else if (mediaType == 3) {
                instance.pickFileFromStorage(activity, callback, fileSizeByte != null ? fileSizeByte : 1, mimeTypes);
            }
        } else {
            instance.pickImages(activity, limit, callback);
        }
    }

    // Variant with default values; bits of defaultMask mark the arguments to replace.
    public static void pickFiles(int mediaType, int limit, Function1<? super List<? extends File>, Unit> callback, Integer fileSizeByte, String[] mimeTypes, int defaultMask, Object marker) {
        // Bit 1 is not checked, so mediaType is never defaulted; for example, mask 6 sets limit to
        // 1 and callback to null but keeps the given fileSizeByte and mimeTypes.
        if ((defaultMask & 2) != 0) {
            limit = 1;
        }
        if ((defaultMask & 4) != 0) {
            callback = null;
        }
        if ((defaultMask & 8) != 0) {
            fileSizeByte = 1;
        }
        if ((defaultMask & 16) != 0) {
            mimeTypes = null;
        }
        pickFiles(mediaType, limit, callback, fileSizeByte, mimeTypes);
    }

    /**
     * An unavailable activity ends the flow at once with null; otherwise the gallery launcher runs
     * after the storage and camera permissions are granted.
     */
    public void pickImages(Activity activity, int limit, Function1<? super List<? extends File>, Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        if (ScreenUtils.isActivityUnavailable(activity)) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }

        requestCameraPermissions(activity, callback, new GalleryLauncher(activity, limit, callback));
    }

    public void takePhoto(Activity activity, Function1<? super List<? extends File>, Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (ScreenUtils.isActivityUnavailable(activity)) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }
        // The photo launcher runs only after the same combined permission request that the gallery
        // uses.
        requestCameraPermissions(activity, callback, new CameraPhotoLauncher(activity, callback));

    }

    /**
     * Receives the result of the storage permission request made on older versions: a grant opens
     * the chooser directly, and a denial reports null.
     */
    private static void onStoragePermissionResult(Activity activity, int fileSizeByte, String[] mimeTypes, Function1<? super List<? extends File>, Unit> callback, PermissionResult permissionResult) {
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(permissionResult, "permissionResult");

        if (permissionResult.isAllGranted()) {
            instance.openFileChooser(activity, fileSizeByte, mimeTypes, callback);
        } else {
            if (callback != null) {
                callback.invoke(null);
            }
        }
    }

    /**
     * On Android 11 (R) and later, the all-files-access special permission is checked instead of a
     * runtime permission. Without it, the user is sent to the system settings screen, and the
     * chooser is opened later from handleActivityResult. Older versions use the regular
     * external-storage permission dialog.
     */
    public void pickFileFromStorage(
            Activity activity,
            Function1<? super List<? extends File>, Unit> callback,
            int fileSizeByte,
            String[] mimeTypes) {

        Intrinsics.checkNotNullParameter(activity, "activity");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                openFileChooser(activity, fileSizeByte, mimeTypes, callback);
            } else {
                // A listener is handed over only when the activity implements
                // ActivityResultRequester; the settings screen is opened either way.
                ActivityResultRequester requester = activity instanceof ActivityResultRequester
                        ? (ActivityResultRequester) activity
                        : null;

                if (requester != null) {
                    requester.startForResult(1001, createActivityResultListener(fileSizeByte, mimeTypes, callback));
                }

                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                // The package: Uri scopes the settings screen to this app.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 1001);
            }
        } else {
            PermissionUtils.requestPermissions(activity, permissionResult ->
                            onStoragePermissionResult(activity, fileSizeByte, mimeTypes, callback, permissionResult),
                    activity.getString(R.string.storage_permission_dialog_title_text),
                    activity.getString(R.string.storage_permission_dialog_content_text),
                    PermissionType.EXTERNAL_STORAGE);
        }
    }

    /**
     * The result listener is handed to the requester before the chooser starts, under the same
     * code 1000 that the chooser uses.
     */
    private void openFileChooser(
            Activity activity,
            int fileSizeByte,
            String[] mimeTypes,
            Function1<? super List<? extends File>, Unit> callback) {

        ActivityResultRequester requester = activity instanceof ActivityResultRequester
                ? (ActivityResultRequester) activity
                : null;

        if (requester != null) {
            requester.startForResult(1000, createActivityResultListener(fileSizeByte, mimeTypes, callback));
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");

        // Without explicit types, the accepted MIME types come from the upload server settings for
        // this size value; if there is no server data, null is passed to toMimeTypeArray.
        if (mimeTypes == null) {
            UploadServerData serverData = FileUploadHelper.instance.getServerData(fileSizeByte);
            mimeTypes = MimeTypes.INSTANCE.toMimeTypeArray(
                    serverData != null
                            ? serverData.getUploadSupportTypes()
                            : null);
        }

        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        // CATEGORY_OPENABLE limits the results to content that can be opened as a stream.
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        activity.startActivityForResult(
                Intent.createChooser(intent, ResourceUtils.getString2(R.string.str_choose_file)),
                1000);
    }

    /**
     * The same flow as takePhoto, but it records a video; pickFiles never calls it.
     */
    public void takeVideo(Activity activity, Function1<? super List<? extends File>, Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");

        if (ScreenUtils.isActivityUnavailable(activity)) {
            if (callback != null) {
                callback.invoke(null);
            }
            return;
        }

        requestCameraPermissions(activity, callback, new CameraVideoLauncher(activity, callback));
    }
}
