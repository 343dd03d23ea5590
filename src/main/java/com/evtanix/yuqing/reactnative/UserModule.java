/*
 * Bridges a React Native screen to native Android features: restarting the app, picking, cropping
 * and encoding images, reading and writing WebView cookies, an overlay window, launching other
 * apps, map point search and one-shot location. The avatar and business-card flows need the
 * current activity to be a MainActivity. They register a ChooseImageResultHandler for the album,
 * camera and crop request codes, then start the camera or the album; each result feeds the next
 * step until the cropped file is compressed and reported. cropImage first gets a source file by
 * download, local path or decoded base64, then startCropImage registers its own crop handler and
 * compressImages reports the outcome. The imageFile field is shared state: the camera writes into
 * it, the chooser flow crops into it, and the chooser handler reads and overwrites it.
 */
package com.evtanix.yuqing.reactnative;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.dylanvann.fastimage.GlideLoader;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.permission.PermessionUtils;
import com.evtanix.yuqing.permission.Permission;
import com.evtanix.yuqing.push.YQPushManager;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.AppExecutor;
import com.evtanix.yuqing.utils.CommonUtils;
import com.evtanix.yuqing.utils.Download;
import com.evtanix.yuqing.utils.LaunchUtils;
import com.evtanix.yuqing.utils.MapUtils;
import com.evtanix.yuqing.utils.ImageUtils;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.common.FileUriUtils;
import com.evtanix.yuqing.utils.YQUtils;
import com.evtanix.yuqing.view.activity.MainActivity;
import com.evtanix.yuqing.view.activity.NativeMainActivity;
import com.evtanix.yuqing.zues.widget.burywindow.BuryPointMgr;
import com.lcw.library.imagepicker.ImagePicker;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.tools.net.http.HttpResponseListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import teach.lib.ImageCropActivity;

public class UserModule extends ReactContextBaseJavaModule {
    private static final String TAG = "UserModule";

    /**
     * Values accepted by startChooseActivity; any other chooseWay starts nothing.
     */
    public static final int CHOOSE_WAY_BY_TAKE_PHOTO = 0;
    public static final int CHOOSE_WAY_BY_ALBUM = 1;

    /**
     * Album (111), camera (110) and crop (112) are registered together, so the same handler sees
     * every step of a choose-then-crop chain.
     */
    private static final int[] CHOOSE_IMAGE_REQUEST_CODES = {111, 110, 112};

    private static final String CHOOSE_IMAGE_FILE_NAME = "image.jpg";

    /**
     * Shared image file: the camera writes to it through EXTRA_OUTPUT, the chooser flow crops into
     * it, and the chooser handler compresses it in place. It is resolved once, when the module is
     * constructed.
     */
    private File imageFile = CommonUtils.getShareFile(MainApplication.getApplication(), CHOOSE_IMAGE_FILE_NAME);

    /**
     * Limit handed to CommonUtils.cropBitmap; compressionImageIfNeed also compares the file length
     * in bytes against the same 5 * 1024 = 5120.
     */
    private static final int MAX_IMAGE_SIZE = 5 * 1024;

    /**
     * Stored in a ChooseImageResultHandler to choose the step after cropping, and passed to the
     * crop screen as its bottom content.
     */
    private static final String ChooseImageTypeAvatar = "Avatar";
    private static final String ChooseImageTypeBusinessCard = "BusinessCard";

    //百度地图 com.baidu.BaiduMap
    //高德地图 com.autonavi.minimap
    //腾讯地图 com.tencent.map
    private static final Map<String, String> pkgMap = new HashMap<>();

    static {
        // Keys sent from JS to isInstallApp, openMapApp and openThirdApp are translated to package
        // names here; a key not in the map yields null.
        pkgMap.put("bdmap", "com.baidu.BaiduMap");
        pkgMap.put("gdmap", "com.autonavi.minimap");
        pkgMap.put("tcmap", "com.tencent.map");

        pkgMap.put("wx", "com.tencent.mm");
        pkgMap.put("qq", "com.tencent.mobileqq");
    }

    private MainApplication mainApplication;

    /**
     * The cast requires the application context to be a MainApplication; any other type throws
     * ClassCastException.
     */
    UserModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mainApplication = (MainApplication) reactContext.getApplicationContext();
    }

    @Override
    public String getName() {
        // JS looks the module up by this string, so changing it breaks every JS caller.
        return TAG;
    }

    @ReactMethod
    public void killApp() {
        // Finishes the current activity only when it is a MainActivity; the restart happens in
        // either case.
        Activity activity = YQUtils.getCurrentActivity();
        if (activity instanceof MainActivity) {
            activity.finish();
        }

        restartApp();
    }

    /**
     * Kills each listed process of the app except its own, starts the launch intent, then exits
     * the current process. The running process stays alive long enough to issue the start, and the
     * new activity comes up in a fresh process.
     */
    private void restartApp() {
        Context activity = ActivityHelper.getTopActivity();
        if (null == activity) {
            // Falls back to the application context when no activity is on top, which is why
            // FLAG_ACTIVITY_NEW_TASK is added before starting the intent.
            activity = MainApplication.getApplication();
        }
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : runningAppProcessInfoList) {
            // Skipping our own pid keeps this process alive until the launch intent has been sent.
            if (process.pid == android.os.Process.myPid()) {
                continue;
            }

            android.os.Process.killProcess(process.pid);
        }

        Intent intent = LaunchUtils.getLaunchIntent(activity);

        if (null != intent) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
        }

        // Ends the JVM with status 0 once the launch has been requested; nothing after this line
        // runs.
        Runtime.getRuntime().exit(0);
    }

    /**
     * Callback codes: 10 when there is no activity, the activity is not a MainActivity, or a step
     * ends with a non-OK, non-cancel result; 11 on cancel; (14, path) on success. If the
     * permission check does not report all granted, the callback is never invoked.
     */
    @ReactMethod
    public void chooseAvatar(int chooseWay, Callback callback) {
        if (callback == null) return;

        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(10);
            return;
        }

        if (!(activity instanceof MainActivity)) {
            callback.invoke(10);
            return;
        }

        // Both camera and storage are required even for the album path; anything short of all
        // granted silently ends the flow.
        Permission[] permissions = new Permission[]{Permission.EXTERNAL_STORAGE, Permission.CAMERA};
        PermessionUtils.checkoutPermission(activity, grantedPermissions -> {
            if (grantedPermissions.isAllGranted(activity)) {
                MainActivity mainActivity = (MainActivity) activity;
                // The handler is registered before the chooser starts, so results for 110/111 and
                // the later crop request 112 all reach this handler.
                mainActivity.registerActivityResultHandler(CHOOSE_IMAGE_REQUEST_CODES, new ChooseImageResultHandler(callback, ChooseImageTypeAvatar));
                startChooseActivity(chooseWay, activity);
            }
        }, permissions);
    }

    /**
     * Same flow as chooseAvatar, except that after cropping the callback receives (14, base64 of
     * the compressed image without a data-URL header) instead of a path.
     */
    @ReactMethod
    public void chooseBusinessCard(int chooseWay, Callback callback) {
        if (callback == null) return;

        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(10);
            return;
        }

        if (!(activity instanceof MainActivity)) {
            callback.invoke(10);
            return;
        }

        Permission[] permissions = new Permission[]{Permission.EXTERNAL_STORAGE, Permission.CAMERA};
        PermessionUtils.checkoutPermission(activity, grantedPermissions -> {
            if (grantedPermissions.isAllGranted(activity)) {
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.registerActivityResultHandler(CHOOSE_IMAGE_REQUEST_CODES, new ChooseImageResultHandler(callback, ChooseImageTypeBusinessCard));
                startChooseActivity(chooseWay, activity);
            }
        }, permissions);
    }

    /**
     * chooseWay 0 shows the album without a camera button, 1 allows only taking a photo, and other
     * values show the album with a camera button. The callback gets an array of local paths, or no
     * arguments on cancel or when no MainActivity can receive the result.
     */
    @ReactMethod
    public void chooseImage(int count, int imageSource, int chooseWay, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke();
            return;
        }

        boolean showCamera = chooseWay != 0;

        // Starts the picker with request code 103; its result handler is registered later in this
        // same call.
        ImagePicker.getInstance()
                .setTitle("选择图片")//设置标题
                .setOnlyTakePhoto(chooseWay == 1)//设置是否只拍照
                .showCamera(showCamera)//设置是否显示拍照按钮
                .showImage(true)//设置是否展示图片
                .showVideo(false)//设置是否展示视频
                .setSingleType(true)//设置图片视频不能同时选择
                .setMaxCount(count)//设置最大选择图片数目
                .setImageLoader(new GlideLoader())//设置自定义图片加载器
                .start(activity, 103);

        // For a non-MainActivity the picker still opens, but the callback is answered at once with
        // no arguments and the pick result has no handler.
        MainActivity mainActivity = null;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }

        if (null != mainActivity) {
            mainActivity.registerActivityResultHandler(103, (mainActivity1, requestCode, resultCode, data) -> {
                if (103 == requestCode) {
                    if (resultCode == Activity.RESULT_OK) {
                        // The picker returns the chosen local paths under the extra "selectItems";
                        // each is passed to JS unchanged.
                        List<String> imgs = data.getStringArrayListExtra("selectItems");
                        WritableArray imgsArray = new WritableNativeArray();
                        for (String localPath : imgs) {
                            imgsArray.pushString(localPath);
                        }

                        callback.invoke(imgsArray);
                    } else {
                        callback.invoke();
                    }
                }
            });
        } else {
            callback.invoke();
        }
    }

    /**
     * Decodes the file, applies its EXIF rotation, re-encodes it at quality 80 and returns base64.
     * The encoding follows the extension: .png uses PNG with type "png", .webp uses WEBP with
     * "webp", and .jpg, .gif and .bmp use JPEG with "jpeg". Any other extension, such as .jpeg or
     * an upper-case .PNG, uses JPEG with an empty type, because endsWith is case-sensitive. A
     * missing file gives a callback with no arguments.
     */
    @ReactMethod
    public void getLocalImgData(String path, Boolean prefix, Callback callback) {
        File file = new File(path);
        String imgType = "";

        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

            if (path.endsWith(".png")) {
                format = Bitmap.CompressFormat.PNG;
                imgType = "png";
            } else if (path.endsWith(".jpg")) {
                format = Bitmap.CompressFormat.JPEG;
                imgType = "jpeg";
            } else if (path.endsWith(".gif")) {
                imgType = "jpeg";
            } else if (path.endsWith(".bmp")) {
                imgType = "jpeg";
            } else if (path.endsWith(".webp")) {
                format = Bitmap.CompressFormat.WEBP;
                imgType = "webp";
            }

            // Rotation is applied before compressing, so the output is upright even where the
            // source only carried an EXIF orientation tag.
            int degree = ImageUtils.getExifRotation(path);
            if (degree != 0) {
                bitmap = ImageUtils.rotateBitmap(degree, bitmap);
            }
            bitmap.compress(format, 80, baos);
            String base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
            // 不带前缀时以图片类型开头
            if (prefix) {
                base64 = String.format("data:image/%s;base64,", imgType) + base64;
            } else {
                base64 = imgType + base64;
            }
            callback.invoke(base64);
        } else {
            Log.d(TAG, "getLocalImgData " + file.exists());
            callback.invoke();
        }
    }

    /**
     * Sources are tried in order: url, then localPath, then base64Data, and the first non-empty
     * one wins. The callback receives a map from createMap; width and height set the aspect ratio
     * of the crop frame, and keepPrivate selects the crop screen's bottom content.
     */
    @ReactMethod
    public void cropImage(String url, String localPath, String base64Data, int width, int height, boolean keepPrivate, final Callback callback) {
        if (callback == null) return;

        if (!TextUtils.isEmpty(url)) {
            // The download target is always cropimg.jpg in the documents directory. An old copy is
            // deleted here and setIfExistDelete also replaces it, so a previous crop's source is
            // never reused.
            File sharedFile = CommonUtils.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS, "cropimg.jpg");
            if (sharedFile.exists()) {
                sharedFile.delete();
            }
            String savePath = sharedFile.getAbsolutePath();
            Download download = new Download(mainApplication, url, savePath);
            download.setIfExistDelete(true);
            download.setDownloadListener(new Download.SimpleDownloadListener() {
                @Override
                public void onSuccess(String filePath) {
                    Log.d(TAG, "onSuccess " + filePath);
                    // Cropping starts from the downloaded file's path as reported by the download
                    // listener.
                    startCropImage(filePath, width, height, keepPrivate, callback);
                }

                @Override
                public void onFailed(int code, String msg) {
                    Log.d(TAG, "onFailed " + code + " " + msg);
                    // Download failure ends the flow with statusCode 1; the code and message are
                    // only logged.
                    callback.invoke(createMap(false, "图片下载失败", null, null));
                }
            });
            download.start();
        } else if (!TextUtils.isEmpty(localPath)) {
            startCropImage(localPath, width, height, keepPrivate, callback);
        } else if (!TextUtils.isEmpty(base64Data)) {
            // Strips a data-URL header: for "data:image/png;base64,AAAA", indexOf finds ";base64,"
            // and adding its length of 8 leaves "AAAA". A string without the header is decoded
            // whole.
            int startIdx = base64Data.indexOf(";base64,");
            if (startIdx != -1) {
                base64Data = base64Data.substring(startIdx + 8);
            }
            // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
            // catches it.
            byte[] data = Base64.decode(base64Data, Base64.NO_WRAP);
            // Reuses the same cropimg.jpg as the download branch and overwrites whatever is there.
            File sharedFile = CommonUtils.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS, "cropimg.jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(sharedFile);
                out.write(data);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Cropping is started even when the write above threw; those exceptions are only
            // printed.
            startCropImage(sharedFile.getPath(), width, height, keepPrivate, callback);
        } else {
            // Reached only when url, localPath and base64Data are all empty.
            callback.invoke(createMap(false, "图片数据不存在", null, null));
        }
    }

    /**
     * statusCode is 0 on success and 1 on failure; imageData and imagePath are present only on
     * success, so JS must check statusCode before reading them.
     */
    private WritableMap createMap(boolean isSuccess, String msg, String imageData, String imagePath) {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putInt("statusCode", isSuccess ? 0 : 1);
        writableMap.putString("statusMsg", msg);
        if (isSuccess) {
            writableMap.putString("imageData", imageData);
            writableMap.putString("imagePath", imagePath);
        }

        return writableMap;
    }

    /**
     * The crop output always goes to image.jpg in the documents directory, not to imageFile. The
     * crop result handler is registered before the crop activity starts. After handling one 112
     * result it removes that registration, so a later crop result cannot invoke this callback
     * again.
     */
    private void startCropImage(String sourcePath, int outputX, int outputY, boolean prvite, final Callback callback) {
        File source = new File(sourcePath);
        File targetFile = CommonUtils.getExternalFilesDirs(Environment.DIRECTORY_DOCUMENTS, CHOOSE_IMAGE_FILE_NAME);
        Activity currentActivity = getCurrentActivity();
        if (!(currentActivity instanceof MainActivity)) {
            callback.invoke(createMap(false, "当前页面不支持裁剪", null, null));
            return;
        }
        MainActivity mainActivty = (MainActivity) currentActivity;
        mainActivty.registerActivityResultHandler(112, (activity, requestCode, resultCode, data) -> {
            if (112 == requestCode) {
                if (resultCode == Activity.RESULT_OK) {
                    compressImages(targetFile, callback);
                } else {
                    // The crop screen may put an "errorMsg" extra on failure; without one the
                    // failure is reported as a user cancel.
                    String errorMsg = "";
                    if (null != data) {
                        errorMsg = data.getStringExtra("errorMsg");
                    }

                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = "用户取消";
                    }
                    callback.invoke(createMap(false, errorMsg, null, null));
                }
                mainActivty.removeActivityResultHandler(112);
            }
        });

        Uri uri = Uri.fromFile(source);
        // keepPrivate true passes "image" as the crop screen's bottom content, otherwise "aaa".
        String bottomContent = prvite ? "image" : "aaa";
        jumpToCropActivity(getCurrentActivity(), uri, outputX, outputY, targetFile.getPath(), bottomContent);
    }

    /**
     * Runs on the IO executor: decodes the cropped file, shrinks it with cropBitmap, overwrites
     * the file with the smaller bytes and reports base64 plus path. The callback is invoked from
     * that background thread, and any exception is reported as a failure with the cancel message.
     */
    private void compressImages(File imageFile, final Callback callback) {
        final String path = imageFile.getAbsolutePath();
        AppExecutor.postIOThread(() -> {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            ByteArrayOutputStream baos = CommonUtils.cropBitmap(bitmap, MAX_IMAGE_SIZE);

            String base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);

            try {
                FileOutputStream fos = new FileOutputStream(imageFile);
                fos.write(baos.toByteArray());
                baos.close();
                fos.close();
                callback.invoke(createMap(true, "成功", base64, path));
            } catch (Exception e) {
                e.printStackTrace();
                callback.invoke(createMap(false, "用户取消", null, null));
            }
        });
    }

    /**
     * Non-static so it can reach the shared imageFile. One instance follows the whole chain: a 110
     * or 111 result launches the crop with request 112, whose result comes back to this same
     * handler.
     */
    class ChooseImageResultHandler implements MainActivity.ActivityResultHandler {

        private Callback mCallback;
        private String mChooseFor;

        ChooseImageResultHandler(Callback callback, String chooseFor) {
            mCallback = callback;
            mChooseFor = chooseFor;
        }

        @Override
        public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Any non-OK result at any stage ends the chain: RESULT_CANCELED reports 11 and every
            // other code reports 10.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 111://相册
                        Uri inputUri = data.getData();
                        // Album pick: the content URI is resolved to a file path, then cropped 1:1
                        // into imageFile.
                        jumpToCropActivity(activity, inputUri, 1, 1, imageFile.getPath(), mChooseFor);
                        break;
                    case 110://拍照
                        // The camera has already written into imageFile, so the file is cropped in
                        // place, with imageFile as both input and output.
                        Uri uri = Uri.fromFile(imageFile);
                        jumpToCropActivity(activity, uri, 1, 1, imageFile.getPath(), mChooseFor);
                        break;
                    case 112://裁剪
                        // After cropping, avatars are reported as a file path and business cards
                        // as base64; any other tag reports nothing.
                        if (ChooseImageTypeAvatar.equals(mChooseFor)) {
                            compressionImageIfNeed();
                        } else if (ChooseImageTypeBusinessCard.equals(mChooseFor)) {
                            compressImage(imageFile, false);
                        }
                        break;
                }
            } else {
                int code = 10;
                if (resultCode == Activity.RESULT_CANCELED) {
                    code = 11;
                }
                mCallback.invoke(code);
            }
        }

        /**
         * Invokes the callback with (14, base64) from the IO thread; the only caller passes false,
         * so no data-URL header is added.
         */
        private void compressImage(File imageFile, Boolean prefix) {
            AppExecutor.postIOThread(() -> {
                Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                ByteArrayOutputStream baos = CommonUtils.cropBitmap(bitmap, MAX_IMAGE_SIZE);
                String base64 = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
                if (prefix) {
                    base64 = "data:image/jpeg;base64," + base64;
                }
                mCallback.invoke(14, base64);
            });
        }

        /**
         * Files of at most 5120 bytes are reported as they are. Larger ones are shrunk on the IO
         * thread and written back to the same path, and an I/O failure reports 10.
         */
        private void compressionImageIfNeed() {
            String path = imageFile.getAbsolutePath();
            if (imageFile.
                    length() <= 5 * 1024) {
                mCallback.invoke(14, path);
                return;
            }

            AppExecutor.postIOThread(() -> {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                ByteArrayOutputStream baos = CommonUtils.cropBitmap(bitmap, MAX_IMAGE_SIZE);
                try {
                    FileOutputStream fos = new FileOutputStream(imageFile);
                    fos.write(baos.toByteArray());
                    baos.close();
                    fos.close();

                    mCallback.invoke(14, path);
                } catch (Exception e) {
                    e.printStackTrace();
                    mCallback.invoke(10);
                }
            });
        }
    }

    /**
     * Photo starts the capture intent with request 110 and output into imageFile; album opens a
     * chooser over the image picker with request 111. For any other chooseWay nothing starts, and
     * the registered handler never receives a result.
     */
    private void startChooseActivity(int chooseWay, Activity activity) {
        switch (chooseWay) {
            case CHOOSE_WAY_BY_TAKE_PHOTO:
                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // FileUriUtils supplies the URI the camera app writes through, so the photo lands
                // in imageFile, where the 110 branch expects it.
                intent1.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.getFileUri(activity, imageFile));
                intent1.putExtra("orientation", 0);
                activity.startActivityForResult(intent1, 110);
                break;
            case CHOOSE_WAY_BY_ALBUM:
                Intent getIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Intent chooseIntent = Intent.createChooser(getIntent, activity.getResources().getString(R.string.please_select_pic));
                activity.startActivityForResult(chooseIntent, 111);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when the activity or the URI is null. Otherwise it resolves the URI to a file
     * path and starts ImageCropActivity with request 112, using a crop frame computed by
     * getCropAreaStr for the requested aspect ratio.
     */
    private void jumpToCropActivity(Activity activity, Uri inputUri, int outputX, int outputY, String targetPath, String bottomContent) {
        if (activity != null) {
            if (inputUri != null) {
                String inputFilePath = getFilePathByUri(activity, inputUri);
                activity.startActivityForResult(ImageCropActivity.createIntent(activity
                        , inputFilePath
                        , targetPath//outputFilePath
                        , getCropAreaStr(outputX, outputY)
                        , false
                        , bottomContent)
                        , 112);
            }
        }
    }

    /**
     * A content URI is resolved through its "_data" column, which needs the context to be an
     * Activity because of managedQuery; a file URI yields its path. Any other scheme, or a null
     * cursor, returns null.
     */
    private static String getFilePathByUri(Context context, Uri uri) {
        String scheme = uri.getScheme();
        Log.d(TAG, "scheme " + scheme);
        String path = null;
        if ("content".equals(scheme)) {
            String[] projection = new String[]{"_data"};
            Cursor cursor = ((Activity) context).managedQuery(uri, projection, (String) null, (String[]) null, (String) null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                path = cursor.getString(columnIndex);
            }
        } else if ("file".equals(scheme)) {
            path = uri.getPath();
        }

        Log.d(TAG, "path " + path);

        return path;
    }

    @ReactMethod
    public void getPushData() {
        // Without a current activity nothing is wired up, and a pending push stays stored for a
        // later call.
        if (getCurrentActivity() == null) {
            return;
        }

        // Only a NativeMainActivity gets the click listener and the pending-push replay.
        if (getCurrentActivity() instanceof NativeMainActivity) {
            ((NativeMainActivity) getCurrentActivity()).setClickPushListener(clickPushListener);

            if (YQUtils.PUSH_MODEL != null) {
                YQPushManager.getInstance().jumpToRnPage(YQUtils.PUSH_MODEL);
                // Cleared after forwarding so that repeated calls do not open the same push page
                // twice.
                YQUtils.PUSH_MODEL = null;
            }
        }
    }

    /**
     * Reports true when the cookie string for the url is non-empty and contains the substring
     * "user" anywhere, whether in a name or a value.
     */
    @ReactMethod
    public void cookiesValid(String url, Callback callback) {
        boolean valid = false;
        String cookie = CookieManager.getInstance().getCookie(url);
        if (!TextUtils.isEmpty(cookie) && cookie.contains("user")) {
            valid = true;
        }
        callback.invoke(valid);
    }

    @ReactMethod
    public void syncCookies() {
        // Asks CookieSyncManager to write the current cookies to storage.
        CookieSyncManager.getInstance().sync();
    }

    /**
     * Parses "a=1; b=2" into {a: "1", b: "2"}. An item that does not split into exactly two parts
     * is skipped: "t=x=y" gives three parts, and "k=" gives one because split drops the trailing
     * empty part. A repeated name keeps its last value.
     */
    @ReactMethod
    public void getCookies(String url, Callback callback) {
        String cookie = CookieManager.getInstance().getCookie(url);

        WritableMap writableMap = new WritableNativeMap();
        if (!TextUtils.isEmpty(cookie)) {
            String[] items = cookie.split(";");
            for (String item : items) {
                if (TextUtils.isEmpty(item)) continue;
                String[] keyValues = item.split("=");
                if (keyValues.length != 2) continue;
                if (TextUtils.isEmpty(keyValues[0]) || TextUtils.isEmpty(keyValues[1])) continue;
                writableMap.putString(keyValues[0].trim(), keyValues[1].trim());
            }
        }
        callback.invoke(writableMap);
    }

    /**
     * Each array element's toString() is set as one cookie string for the url; the callback, if
     * given, is invoked with no arguments once all are set.
     */
    @ReactMethod
    public void setCookies(String url, ReadableArray cookies, Callback callback) {
        if (null != cookies) {
            CookieManager cookieManager = CookieManager.getInstance();
            for (Object object : cookies.toArrayList()) {
                cookieManager.setCookie(url, object.toString());
            }
        }
        if (null != callback) {
            callback.invoke();
        }
    }

    /**
     * Below Android M the window is shown directly. From M on, it is posted to the main thread
     * when overlay permission exists. Without the permission, a MainActivity sends the user to the
     * overlay settings and shows the window or a denial toast on return. Any other activity gets
     * nothing.
     */
    @ReactMethod
    public void showMaidianWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(getReactApplicationContext())) {
                GlobalHandler.post(() -> BuryPointMgr.getInstance().showBuryPointWindow(getReactApplicationContext()));
            } else {
                Activity currentActivity = getCurrentActivity();
                if (currentActivity instanceof MainActivity) {
                    final int code = 100;
                    ((MainActivity) currentActivity).registerActivityResultHandler(new int[]{code}, (activity, requestCode, resultCode, data) -> {
                        if (code == requestCode) {
                            ((MainActivity) activity).removeActivityResultHandler(code);
                            if (Settings.canDrawOverlays(getReactApplicationContext())) {
                                BuryPointMgr.getInstance().showBuryPointWindow(getReactApplicationContext());
                            } else {
                                Toast.makeText(activity, "权限被拒绝", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // 跳转到悬浮窗权限设置页
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + currentActivity.getPackageName()));
                    try {
                        // If the settings screen cannot be started the exception is only printed,
                        // and the handler registered above stays in place.
                        currentActivity.startActivityForResult(intent, code);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        } else {
            BuryPointMgr.getInstance().showBuryPointWindow(getReactApplicationContext());
        }
    }

    /**
     * Fits a frame with the clip aspect into 3/4 of the screen, centred, as "left, top, right,
     * bottom". Example on a 1080x1920 screen with a 1:1 clip: width 810 and height 810, so the
     * result is "135, 555, 945, 1365". With 3:4 the height 1440 gives width 1080, which exceeds
     * 810, so width 810 and height 1080 give "135, 420, 945, 1500".
     */
    private String getCropAreaStr(int clipAreaWidth, int clipAreaHeight) {
        DisplayMetrics dm = getReactApplicationContext().getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHieght = dm.heightPixels;
        //裁剪框最多占屏幕宽高的3/4，居中显示
        int outWidth;//根据图片宽高比动态变化
        int outHeight;//根据图片宽高比动态变化
        // Only portrait clips check the width cap; equal sides take the landscape branch, and both
        // sides 0 there divide by zero.
        if (clipAreaWidth < clipAreaHeight) {//竖图
            outHeight = (screenHieght * 3) / 4;
            outWidth = clipAreaWidth * outHeight / clipAreaHeight;
            if (outWidth > (screenWidth * 3) / 4) {
                outWidth = (screenWidth * 3) / 4;
                outHeight = outWidth * clipAreaHeight / clipAreaWidth;
            }
        } else {//横图
            outWidth = (screenWidth * 3) / 4;
            outHeight = outWidth * clipAreaHeight / clipAreaWidth;
        }
        int left = (screenWidth - outWidth) / 2;
        int top = (screenHieght - outHeight) / 2;
        return left + ", " + top + ", " + (outWidth + left) + ", " + (outHeight + top);
    }

    @ReactMethod
    public void isInstallApp(String appKey, Callback callback) {
        PackageManager packageManager = getReactApplicationContext().getPackageManager();
        // A launch intent exists only for an installed app with a launcher entry, so an installed
        // app without one also reports false.
        Intent openIntent = packageManager.getLaunchIntentForPackage(pkgMap.get(appKey));
        if (openIntent != null) {
            callback.invoke(true);
        } else {
            callback.invoke(false);
        }
    }

    @ReactMethod
    public void openMapApp(String mapTye, double fromLat, double fromLng, String fromName, double endLat, double endLng, String endName, Callback callback) {
        // The JS map key is translated to a package name before delegating; MapUtils answers the
        // callback.
        MapUtils.openMapApp(pkgMap.get(mapTye), this.getReactApplicationContext(), fromLat, fromLng, fromName, endLat, endLng, endName, callback);
    }

    @ReactMethod
    public void searchPoi(String keyword, int pageIndex, String region, Callback call) {
        Log.d(TAG, "searchPoi: " + keyword + " " + region + " " + pageIndex);
        // An empty keyword returns without invoking the callback.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        SearchParam param = new SearchParam();
        // Requests page pageIndex of 20 results inside the named region, with the boundary allowed
        // to widen automatically.
        param.keyword(keyword)
                .pageIndex(pageIndex)
                .pageSize(20)
                .boundary(new SearchParam.Region(region).autoExtend(true));
        TencentSearch tencentSearch = new TencentSearch(getReactApplicationContext());
        tencentSearch.search(param, new HttpResponseListener<SearchResultObject>() {
            @Override
            public void onSuccess(int statusCode, SearchResultObject searchResultObject) {
                // Success reports (true, array of {address, title, latitude, longitude}); a null
                // result object reports nothing.
                if (searchResultObject != null) {
                    WritableArray result = new WritableNativeArray();
                    for (SearchResultObject.SearchResultData item : searchResultObject.data) {
                        WritableMap map = new WritableNativeMap();
                        map.putString("address", item.address);
                        map.putString("title", item.title);
                        map.putDouble("latitude", item.latLng.getLatitude());
                        map.putDouble("longitude", item.latLng.getLongitude());
                        result.pushMap(map);
                    }
                    call.invoke(true, result);
                }
            }

            @Override
            public void onFailure(int statusCode, String responseString, Throwable throwable) {
                Log.d(TAG, "onFailure: " + responseString);
                // Failure reports (false, response text).
                call.invoke(false, responseString);
            }
        });
    }

    @ReactMethod
    public void location() {
        // Storage, phone state and both location permissions must all be granted before a fix is
        // requested; otherwise nothing is reported.
        Permission[] permissions = new Permission[]{Permission.EXTERNAL_STORAGE, Permission.PHONE_STATE, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION};
        PermessionUtils.checkoutPermission(getCurrentActivity(), grantedPermissions -> {
            if (grantedPermissions.isAllGranted(getCurrentActivity())) {
                TencentLocationManager locationManager = TencentLocationManager.getInstance(this.getReactApplicationContext());
                // Asks for a single fresh fix, delivered on the main looper, and sends it to JS as
                // device event "1000", so JS must subscribe to that event instead of passing a
                // callback.
                locationManager.requestSingleFreshLocation(null, new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
                        Log.d(TAG, "onLocationChanged: " + tencentLocation.toString());
                        WritableMap jsResult = Arguments.createMap();
                        jsResult.putString("location", tencentLocation.getCity());
                        jsResult.putString("name", tencentLocation.getName());
                        jsResult.putDouble("latitude", tencentLocation.getLatitude());
                        jsResult.putDouble("longitude", tencentLocation.getLongitude());
                        getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit("1000", jsResult);
                    }

                    @Override
                    public void onStatusUpdate(String s, int i, String s1) {
                    }
                }, Looper.getMainLooper());
            }
        }, permissions);
    }

    @ReactMethod
    public void requestLocationPermission(Callback callback) {
        Permission[] permissions = new Permission[]{Permission.EXTERNAL_STORAGE, Permission.PHONE_STATE, Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION};
        // Answers true whenever the checkout listener fires, without looking at which permissions
        // were granted.
        PermessionUtils.checkoutPermission(getCurrentActivity(), grantedPermissions -> callback.invoke(true), permissions);
    }

    @ReactMethod
    public void openThirdApp(String pkgName) {
        PackageManager packageManager = getReactApplicationContext().getPackageManager();
        // The key goes through pkgMap, so JS passes a short key such as "wx" rather than a package
        // name.
        Intent openIntent = packageManager.getLaunchIntentForPackage(pkgMap.get(pkgName));
        if (openIntent != null) {
            try {
                // Start failures are only printed; JS gets no result either way.
                getCurrentActivity().startActivity(openIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Shown when no launch intent is found for the mapped package.
            Toast.makeText(getReactApplicationContext(), "启动的应用未安装", Toast.LENGTH_SHORT).show();
        }
    }

    @ReactMethod
    public void showVIPDialog(String source,int viewId, int type, Callback callback) {
        // Uses the resumed activity. If it is not a FragmentActivity no dialog is shown and the
        // callback is never invoked. On the main thread, the member popups for source are asked
        // of the server and shown in the VIP dialog, whose payment result goes to the callback.
        Activity activity = YQUtils.getResumedActivity();
        if (activity instanceof FragmentActivity) {
            GlobalHandler.post(() -> VipRestrictionUtils.checkVipWithCallback(activity, source, new OnPayFinishedListenerImpl(callback)));
        }
    }

    /**
     * Set on NativeMainActivity by getPushData; a tapped push is forwarded to YQPushManager to
     * open its React Native page.
     */
    NativeMainActivity.OnClickPushListener clickPushListener = (view) -> YQPushManager.getInstance().jumpToRnPage(view);
}
