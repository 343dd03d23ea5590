/*
 * Exposes image saving and deleting to JavaScript. Each save first needs the current Activity and
 * asks PermessionUtils for external storage access. The image comes from an existing file, a
 * data-URI base64 string or a download. It can get the watermark drawn by compound and is written
 * as a timestamp-named JPEG. Results go back through the caller's Callback as numeric codes. Files
 * saved to public folders are passed to sendBroadcast so the media scanner indexes them, while
 * getImageUrlWithBase64String writes to a share file and returns its path.
 */
package com.evtanix.yuqing.reactnative;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.permission.PermessionUtils;
import com.evtanix.yuqing.permission.Permission;
import com.evtanix.yuqing.utils.AppExecutor;
import com.evtanix.yuqing.utils.CommonUtils;
import com.evtanix.yuqing.utils.Download;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CaptureModule extends ReactContextBaseJavaModule {

    private static final String TAG = "CaptureModule";


    /**
     * Folder name under the external storage root that buildDestFile uses for copies made by
     * savePic.
     */
    private static final String SAVE_PATH = "HXYuqing";
    private static final String[] PERMISSION = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};

    CaptureModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this name, so changing TAG changes the public module
        // name.
        return TAG;
    }


    @ReactMethod
    public void deletePic(String picPath) {
        // A null or empty path is ignored, and the result of delete is never reported back.
        if (TextUtils.isEmpty(picPath)) {
            return;
        }
        File file = new File(picPath);
        if (file.exists()) {
            file.delete();
        }
    }

    @ReactMethod
    public void savePic(String picPath, Callback callback) {
        Activity activity = this.getCurrentActivity();
        // Without a foreground Activity no permission request can be shown, so fail at once with
        // code 7.
        if (activity == null) {
            callback.invoke(7);
            return;
        }

        // The lambda runs after the permission check finishes; every failure branch inside reports
        // 7 and only a successful copy reports 8.
        PermessionUtils.checkoutPermission(activity, list -> {
            if (list.isAllGranted(activity)) {
                File srcFile = buildSrcFile(picPath);
                File destFile = buildDestFile();
                // buildSrcFile returns null for an empty or missing path, and buildDestFile
                // returns null when the folder or new file can't be created.
                if (srcFile == null || destFile == null) {
                    callback.invoke(7);
                    return;
                }
                if (CommonUtils.copyFile(srcFile, destFile)) {
                    //刷新媒体
                    sendBroadcast(destFile);
                    callback.invoke(8);
                } else {
                    callback.invoke(7);
                }
            } else {
                callback.invoke(7);
            }
        }, Permission.EXTERNAL_STORAGE);
    }

    /**
     * 获取图片（可选水印）
     *
     * @param base64Str data URI 形式的图片 base64 字符串
     * @param watermark 是否加水印
     * @param callback  回调
     */
    @ReactMethod
    public void getImageUrlWithBase64String(String base64Str, boolean watermark, Callback callback) {
        Log.d(TAG, "getImageUrlWithBase64String: " + base64Str);
        // Expects a data URI with a comma before the payload, such as "data:image/png;base64,...":
        // element 1 after the split is the part decoded, and input without a comma throws before
        // any callback runs.
        String[] base64Strs = base64Str.split(",");
        byte[] bytes = Base64.decode(base64Strs[1], Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // compound is called with false here, so the watermark is drawn over the top strip and the
        // image keeps its height.
        if (watermark) {
            bitmap = compound(bitmap, false);
        }
        String state = Environment.getExternalStorageState();
        // Only the mounted state goes on; any other storage state shows a toast and returns code
        // 9.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            if (getCurrentActivity() != null)
                Toast.makeText(getCurrentActivity(), "权限被拒绝", Toast.LENGTH_SHORT).show();
            callback.invoke(9);
        } else {
            Context context = getReactApplicationContext();
            String saveDir = context.getExternalFilesDir(null).getPath() + "/pic/";
            Log.d(TAG, "getImageUrlWithBase64String: " + saveDir);
            File saveFile = null;
            try {
                // The name is the current epoch milliseconds plus ".jpg", and
                // CommonUtils.getShareFile picks the folder.
                saveFile = CommonUtils.getShareFile(getReactApplicationContext(), System.currentTimeMillis() + ".jpg");
                if (!saveFile.exists()) {
                    saveFile.getParentFile().mkdirs();
                    saveFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(saveFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while creating or writing the file reports code 5 and returns before
                // the success path.
                callback.invoke(5);
                return;
            }

            if (saveFile != null) {
                // Success passes code 6 plus the absolute path as a second argument.
                callback.invoke(6, saveFile.getAbsolutePath());
            }
        }
    }

    public Bitmap compound(Bitmap bitmap, boolean addDCIM) {
        // The watermark comes from the shuiyin mipmap resource and is scaled to the full width of
        // the target image.
        Bitmap qr = BitmapFactory.decodeResource(getReactApplicationContext().getResources(), R.mipmap.shuiyin);
        int qrHeight = qr.getHeight();
        int qrWidth = qr.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        // Keeps the watermark's aspect ratio at the new width, multiplying before dividing. For
        // example, a 200x50 watermark on a 1080-wide image gives 1080*50/200 = 270 pixels, and
        // integer division drops any fraction.
        int h = bitmapWidth * qrHeight / qrWidth;
        Bitmap qrCodeBitmap = ScaleBitmap(qr, bitmapWidth, h);

        int outputHeight = bitmapHeight;
        // With addDCIM true, the output is taller by the watermark height and the original is
        // shifted below it. With false, the output keeps the original size and the watermark
        // covers its top.
        if (addDCIM) {
            outputHeight = bitmap.getHeight() + qrCodeBitmap.getHeight();
        }
        Bitmap watermarkBitmap = Bitmap.createBitmap(bitmap.getWidth(), outputHeight, Bitmap.Config.ARGB_8888);// 建立一个空的BITMAP
        Canvas canvas = new Canvas(watermarkBitmap);// 初始化画布
        // Fills white first so any transparent areas of either bitmap get an opaque background.
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, addDCIM ? qrCodeBitmap.getHeight() : 0, null);// 原图画在水印下方（不加高时从顶部开始）
        canvas.drawBitmap(qrCodeBitmap, 0, 0, null);//在左上角画入水印
        canvas.save();
        canvas.restore();
        return watermarkBitmap;
    }

    //缩放图片
    public Bitmap ScaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        // Width and height use separate factors, so the result is exactly newWidth by newHeight
        // even if the ratio changes. For example, 200x50 to 1080x270 scales both axes by 5.4.
        float scaleWidth = ((float) newWidth / width);
        float scaleHeight = ((float) newHeight / height);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // The final true turns on filtering for smoother scaling.
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        return newBM;
    }

    @ReactMethod
    public void savePickWithBase64String(String base64Str, boolean addDCIM, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(7);
            return;
        }
        Log.d(TAG, "savePickWithBase64String: " + base64Str);
        PermessionUtils.checkoutPermission(activity, list -> {
            // Denied permission reports 9 here, whereas savePic reports 7 for the same case.
            if (list.isAllGranted(activity)) {
                String[] base64Strs = base64Str.split(",");
                byte[] bytes = Base64.decode(base64Strs[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // The flag named addDCIM only chooses whether to overlay the watermark; compound
                // gets false, so the height stays unchanged.
                if (addDCIM) {
                    bitmap = compound(bitmap, false);
                }
                // The target is a timestamp-named JPEG in the public DCIM folder chosen by
                // generateDCIMFile.
                File file = generateDCIMFile();
                Log.d(TAG, "savePickWithBase64String: file -> " + file.getAbsolutePath());
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.invoke(7);
                    return;
                }
                // The scan runs only after the stream is closed, so the scanner sees the complete
                // file.
                sendBroadcast(file);
                callback.invoke(8);
            } else {
                if (callback != null) {
                    callback.invoke(9);
                }
            }
        }, Permission.EXTERNAL_STORAGE);
    }

    /**
     * 扫描图片，以在相册中显示
     */
    final void sendBroadcast(File file) {
        // Needs an Activity as context; with none in the foreground the scan is skipped silently
        // and callers still report success.
        Context context = getCurrentActivity();
        if (context == null) {
            return;
        }
        Uri uri = Uri.fromFile(file);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
        context.sendBroadcast(mediaScanIntent);
    }

    private File buildSrcFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                return file;
            }
        }
        return null;
    }

    private File buildDestFile() {
        // Creates the SAVE_PATH folder directly under the external storage root if needed; mkdir
        // makes only that one level.
        File destDir = new File(Environment.getExternalStorageDirectory(), SAVE_PATH);
        if (destDir.exists() || destDir.mkdir()) {
            File destFile = new File(destDir, System.currentTimeMillis() + ".jpg");
            // If a file with the same millisecond name already exists, the method returns null
            // rather than reusing it.
            if (!destFile.exists()) {
                try {
                    if (destFile.createNewFile()) {
                        return destFile;
                    }
                } catch (IOException e) {
                    // An IOException from createNewFile is only logged, and the method falls
                    // through to return null.
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private String bitmapToBase64String(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }


    @ReactMethod
    public void savePicWithUrl(String picUrl, boolean addDCIM, Callback callback) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            callback.invoke(7);
            return;
        }
        // An empty URL is rejected before any permission request.
        if (TextUtils.isEmpty(picUrl)) {
            callback.invoke(7);
            return;
        }
        PermessionUtils.checkoutPermission(activity, list -> {
            if (list.isAllGranted(activity)) {
                downloadPic(activity, picUrl, addDCIM, callback);
            } else {
                if (callback != null) {
                    callback.invoke(9);
                }
            }
        }, Permission.EXTERNAL_STORAGE);
    }

    private void downloadPic(Context context, String picUrl, boolean addDCIM, Callback callback) {
        if (context == null) {
            if (callback != null) {
                callback.invoke(7);
            }
            return;
        }
        // Creating the target file and starting the download run on the AppExecutor IO thread, not
        // the bridge thread.
        AppExecutor.postIOThread(() -> {
            File file = generateDCIMFile();
            // Download writes straight into the new DCIM file path, so without a watermark that
            // file is the saved picture.
            Download download = new Download(context, picUrl, file.getPath());
            download.setDownloadListener(new Download.SimpleDownloadListener() {
                @Override
                public void onSuccess(String path) {
                    // With addDCIM, the downloaded file is re-encoded with the watermark stacked
                    // above it into a second DCIM file. Otherwise the download is scanned as is.
                    if (addDCIM) {
                        addQRCodeAndDCIM(path, callback);
                    } else {
                        sendBroadcast(new File(path));
                        callback.invoke(8);
                    }
                }

                @Override
                public void onCancel() {
                    // Cancel and failure both report 7; the error code and cause are not passed
                    // on.
                    if (callback != null) {
                        callback.invoke(7);
                    }
                }

                @Override
                public void onFailed(int errorCode, String cause) {
                    if (callback != null) {
                        callback.invoke(7);
                    }
                }
            });
            download.start();
        });
    }

    final void addQRCodeAndDCIM(String picPath, Callback callback) {
        Bitmap bitmap = BitmapFactory.decodeFile(picPath);
        // A file that doesn't decode reports 7 and leaves the download in place.
        if (bitmap == null || bitmap.isRecycled()) {
            callback.invoke(7);
            return;
        }
        // true here, so the output is taller and the watermark sits above the picture instead of
        // covering it.
        bitmap = compound(bitmap, true);
        File file = generateDCIMFile();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            callback.invoke(7);
            return;
        }
        // The raw download is deleted only after the watermarked copy is written, so a write
        // failure keeps the original.
        File picFile = new File(picPath);
        if (picFile.exists()) {
            try {
                picFile.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sendBroadcast(file);
        callback.invoke(8);
    }

    private File generateDCIMFile() {
        String dcimPath = "";
        //小米和华为手机存储路径
        if ("xiaomi".equals(Build.BRAND) || "Huawei".equals(Build.BRAND)) {
            dcimPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        } else {
            dcimPath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
        }
        File dcimDir = new File(dcimPath);
        // mkdir creates only the last level and its result is ignored. The file itself is not
        // created here; the caller's FileOutputStream or Download creates it.
        if (!dcimDir.exists()) {
            dcimDir.mkdir();
        }
        File dcimFile = new File(dcimDir, System.currentTimeMillis() + ".jpg");
        return dcimFile;
    }
}
