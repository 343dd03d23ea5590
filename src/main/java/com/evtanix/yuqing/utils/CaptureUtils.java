/*
 * Saves images to the gallery and reports the outcome through a JsCallback: 0 means saved and 1
 * means failed, and getSaveResultMessage turns these codes into user text. An image can arrive in
 * three ways. It can be a URL fetched into a timestamped DCIM file, or a comma-separated Base64
 * string, both handled only after the storage permission is granted. It can also be a ready
 * Bitmap. Each of these paths ends in saveBitmapToGallery, which can stamp the watermark from
 * addWatermark before handing the image to ImageSaveUtils.saveBitmap. writeBase64ToFile works
 * apart from the others: it writes a JPEG into an app file and returns its path instead of calling
 * back.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.http.callback.FileDownloadCallback;
import com.evtanix.yuqing.permission.PermissionType;
import com.evtanix.yuqing.permission.PermissionUtils;
import com.evtanix.yuqing.widget.web.JsCallback;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片保存，通过JsCallback回调结果
 */
public class CaptureUtils {

    /**
     * 添加水印
     */
    public static Bitmap addWatermark(Bitmap sourceBitmap, boolean isExtendBelow) {
        // The watermark is scaled to the source's width, with its height kept in proportion. For
        // example, a 540x100 mark on a 1080-wide image becomes 1080x200, and integer division
        // drops any fraction.
        Resources resources = MainApplication.getApplication().getResources();
        // 待处理的图片
        Bitmap bitmapTarget = sourceBitmap;
        // 水印的icon
        Bitmap originWatermark = BitmapFactory.decodeResource(resources, R.mipmap.shuiyin);
        // 待处理水印图片，宽度与原图一致
        Bitmap watermark = scaleBitmap(originWatermark,
                bitmapTarget.getWidth(), (bitmapTarget.getWidth() * originWatermark.getHeight()) / originWatermark.getWidth());
        // When isExtendBelow is true, the canvas grows by the watermark height and the source is
        // drawn below it, so the mark fills a new top band: a 1080x1920 source with a 200-high
        // mark gives 1080x2120, with the source starting at y=200. When it is false, the canvas
        // keeps the source size and the mark is painted over the top of the image.
        Bitmap bitmap = Bitmap.createBitmap(
                bitmapTarget.getWidth(),
                bitmapTarget.getHeight()
                        + (isExtendBelow ? watermark.getHeight() : 0),
                Bitmap.Config.ARGB_8888);
        // 新建画布
        Canvas canvas = new Canvas(bitmap);
        // 画布白色背景
        canvas.drawColor(Color.WHITE);
        // 在画布上画上一张图片,请注意这里的坐标位置，以画布左上角为(0,0)点
        canvas.drawBitmap(bitmapTarget, 0,
                isExtendBelow ? watermark.getHeight() : 0, null);
        // 水印画在画布顶部
        canvas.drawBitmap(watermark, 0, 0, null);
        // 保存画布
        canvas.save();
        canvas.restore();
        // The result is a new bitmap; neither the source nor the decoded watermark is recycled
        // here.
        return bitmap;
    }


    /**
     * 下载图片并保存到相册
     *
     * @param context
     * @param imageUrl
     * @param isAddWatermark
     */
    private static void downloadImage(final Context context, String imageUrl, boolean isAddWatermark, JsCallback callback) {
        // A null context fails at once with code 1, before any file is created.
        if (context == null) {
            if (callback != null) {
                callback.callBack(1);
            }
            return;
        }
        // The file is created first and passed to RequestApi.uploadFile together with a
        // FileDownloadCallback; onSuccess later receives a File, which is decoded and saved.
        File file = createCaptureFile();
        String url = imageUrl;
        RequestApi.getInstance().uploadFile(url, file, new FileDownloadCallback() {

            // Start, cancel and progress events are ignored, so a cancelled request never reaches
            // the JsCallback.
            @Override
            public void onStart() {

            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailure(int code, @Nullable String msg, @Nullable Throwable exception) {
                // Any request failure becomes code 1; the server code and message are dropped.
                if (callback != null) {
                    callback.callBack(1);
                }
            }

            @Override
            public void onSuccess(File file) {
                // Decoding returns null for content that is not an image, and that case also
                // reports code 1 instead of saving.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Passing true as isWebViewLongImg makes addWatermark extend the canvas, so
                    // downloaded images get the mark in an added top band rather than over their
                    // content.
                    saveBitmapToGallery(bitmap, isAddWatermark, context, callback, true);
                } else {
                    if (callback != null) {
                        callback.callBack(1);
                    }
                }
            }
        });
    }

    /**
     * 创建长截屏的保存File
     */
    public static File createCaptureFile() {
        // The name is the current time in milliseconds, so two captures in the same millisecond
        // resolve to the same file name.
        String fileName = System.currentTimeMillis() + ".jpg";
        return FileUtils.createExternalFile(Environment.DIRECTORY_DCIM, fileName);
    }

    /**
     * 将Base64字符串保存为图片文件
     *
     * @param base64String
     * @return 生成的图片的filePath，失败时为空字符串
     */
    public static String writeBase64ToFile(Activity context, String base64String, boolean isAddWatermark) {
        Log.d("CaptureUtils", "getImageUrlWithBase64String: " + base64String);
        // Input is expected as "prefix,payload", and only the segment after the first comma is
        // Base64-decoded. A string without a comma throws ArrayIndexOutOfBoundsException.
        String[] s = base64String.split(",");
        byte[] bitmapArray;
        bitmapArray = Base64.decode(s[1], Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0,
                bitmapArray.length);
        if (isAddWatermark) {
            // The mark is overlaid (false), so the image keeps its original height.
            bitmap = addWatermark(bitmap, false);
        }
        // 判断外部存储是否可用
        String state = Environment.getExternalStorageState();
        // If external storage is not mounted, a toast is shown when an activity is given, and the
        // empty string is returned. The directory path built in the mounted branch is only logged.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            File dir = MainApplication.getApplication().getExternalFilesDir(null);
            if (dir != null) {
                String fileName = dir.getPath() + "/pic/";
                Log.d("CaptureUtils", "getImageUrlWithBase64String: " + fileName);
            }
        } else {
            if (context != null) {
                Toast.makeText(context, "权限被拒绝", Toast.LENGTH_SHORT).show();
            }
            return "";
        }
        File file;
        try {
            // The output goes to FileUtils.createAppFile, not to the logged directory. Missing
            // parent directories and the file itself are created before writing.
            file = FileUtils.createAppFile(MainApplication.getApplication(),
                    System.currentTimeMillis() + ".jpg");
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                file.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // The image is written as JPEG at quality 100. Any exception while creating or
                // writing the file returns the documented empty string.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * 保存图片
     *
     * @param sourceBitmap
     * @param callback
     */
    public static void saveBitmap(Context activity, Bitmap sourceBitmap,
                                  JsCallback callback) {
        // This is a plain save with no watermark.
        saveBitmapToGallery(sourceBitmap, false, activity, callback, false);
    }

    /**
     * 保存到相册
     *
     * @param sourceBitmap
     * @param isAddWatermark
     * @param activity
     */
    public static void saveBitmapToGallery(Bitmap sourceBitmap,
                                           boolean isAddWatermark, Context activity, JsCallback callback, boolean isWebViewLongImg) {
        // Without a watermark the caller's bitmap is saved as it is, and the boolean from
        // ImageSaveUtils.saveBitmap alone chooses code 0 or 1.
        Bitmap bitmap = sourceBitmap;
        // 添加水印
        if (isAddWatermark) {
            bitmap = addWatermark(sourceBitmap, isWebViewLongImg);
        }
        // 保存图片
        if (ImageSaveUtils.saveBitmap(activity, bitmap)) {
            if (callback != null) {
                callback.callBack(0);
            }
        } else {
            if (callback != null) {
                callback.callBack(1);
            }
        }
    }


    public static void requestDownloadImage(String imageUrl, boolean isAddWatermark, JsCallback callback) {
        // This uses the activity currently in front. If there is none, or the URL is empty, it
        // fails with code 1 before asking for permission.
        final Activity context = SystemHelper.getCurrentActivity();
        if (context == null) {
            callback.callBack(1);
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            callback.callBack(1);
            return;
        }
        PermissionType[] permission = new PermissionType[]{PermissionUtils.getStoragePermission()};
        // The download starts only when every requested permission is granted; a denial reports
        // code 1.
        PermissionUtils.requestPermissions(context, permissionResult -> {
            if (permissionResult.isAllGranted()) {
                downloadImage(context, imageUrl, isAddWatermark, callback);
            } else {
                if (callback != null) {
                    callback.callBack(1);
                }
            }
        }, context.getResources().getString(R.string.storage_permission_dialog_title_text),
                context.getResources().getString(R.string.storage_permission_dialog_content_text)
                , permission);
    }

    /**
     * 保存Base64图片
     *
     * @param base64
     * @param isWebViewLongImg
     */
    public static void saveBase64Image(String base64, boolean isWebViewLongImg, JsCallback callback) {
        final Activity context = SystemHelper.getCurrentActivity();
        // With no current activity this returns without calling the callback at all.
        if (context == null) return;
        Log.d("CaptureUtils", "savePickWithBase64String: " + base64);
        PermissionType[] permission = new PermissionType[]{PermissionUtils.getStoragePermission()};
        PermissionUtils.requestPermissions(context, permissionResult -> {
            if (permissionResult.isAllGranted()) {
                // Parsing happens only after the grant and uses the same "prefix,payload" split as
                // writeBase64ToFile.
                String[] s = base64.split(",");
                byte[] bitmapArray;
                bitmapArray = Base64.decode(s[1], Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
                // isWebViewLongImg is passed as the watermark switch while the extend flag is
                // fixed at false, so a mark, when added, overlays the top of the image.
                saveBitmapToGallery(bitmap, isWebViewLongImg, context, callback, false);
            } else {
                if (callback != null) {
                    callback.callBack(1);
                }
            }
        }, context.getResources().getString(R.string.storage_permission_dialog_title_text),
                context.getResources().getString(R.string.storage_permission_dialog_content_text)
                , permission);
    }


    /**
     * 返回状态信息
     *
     * @param result 0为保存成功，其它为失败
     */
    public static String getSaveResultMessage(int result) {
        String message = "";
        // Only 0 counts as success; every other code, negatives included, gets the retry message.
        if (result == 0) {
            message = "保存图片成功";
        } else {
            message = "保存失败，请重试";
        }
        return message;
    }

    /**
     * 缩放
     *
     * @param bm
     * @param newWidth
     * @param newHeight
     */
    public static Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / width;
        // Each axis gets its own factor, so the aspect ratio changes when the target does not
        // match it. Scaling 540x100 to 1080x200 gives 2.0 on both axes.
        float scaleHeight = ((float) newHeight) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newBitMap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix,
                true);
        // The scaled copy is built with filtering enabled, and the input bitmap is not recycled.
        return newBitMap;
    }

}
