/*
 * Lets the user pick a photo, uploads it, and hands the resulting URL to a callback.
 * showImagePicker shows SelectPhotoDialog over the current FragmentActivity, and the dialog's
 * result reaches onImagePicked. That method resolves the picked file, tries to shrink it into an
 * external cache copy, and posts it as a multipart form to the picture upload endpoint. The
 * callback runs only after a successful upload. A cancelled pick, a missing file or an absent
 * HttpService ends silently, and a failed upload only shows a toast.
 */
package com.evtanix.yuqing.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.api.handler.CallbackForwarder;
import com.evtanix.yuqing.bean.UrlData;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.http.HttpService;
import com.evtanix.yuqing.http.request.FormFilePart;
import com.evtanix.yuqing.http.request.RequestConfig;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.view.dialog.SelectPhotoDialog;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public final class ImageUploadUtil {
    public static final ImageUploadUtil INSTANCE = new ImageUploadUtil();

    private ImageUploadUtil() {
    }

    private static final void onImagePicked(Function1<? super String, Unit> imagePathCallback, Activity activity, int requestCode, int resultCode, Intent intent){
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imagePathCallback, "$imagePathCallback");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(activity, "activity");
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = null;
        // Request code 110 reads the fixed cache file selected_photo.img, and 111 takes the URI
        // from the returned intent. Any other code leaves uri null and stops here.
        switch (requestCode) {
            case 110:
                uri = Uri.fromFile(FileUtils.getCacheFile(activity, "selected_photo.img"));
                break;
            case 111:
                if (intent != null) {
                    uri = intent.getData();
                }
        }
        if (uri == null) {
            return;
        }
        File file = ImageUtils.instance.getFileFromUri(activity, uri);
        if (file == null || !file.exists()) {
            return;
        }
        try {
            // The target is images/img.jpg in the first external cache directory, overwritten on
            // each pick. file is switched to it only after the write succeeds, so any failure
            // here, including a directory that cannot be made, uploads the original file.
            File f = ContextCompat.getExternalCacheDirs(activity)[0];
            File dir = new File(f.getPath(), "images");
            if (dir.exists() || dir.mkdirs()) {
                File temp = new File(dir, "img.jpg");
                // The limit passed is 200 * 1024 = 204800 bytes.
                byte[] bytes = ImageUtils.compressFileToSize(file.getAbsolutePath(), 200 * 1024);
                try (FileOutputStream stream = new FileOutputStream(temp.getPath())) {
                    stream.write(bytes);
                }
                file = temp;
            }
        } catch (Exception e) {
            Log.e("ChooseImageUploadUtil", "压缩图片失败，上传原图");
        }
        HttpService httpService = Logger.getInstance().getService(HttpService.class);
        if (httpService != null) {
            // The server receives a name made of a millisecond count plus .jpg under form field
            // upfile, not the local file name.
            String fileName = System.currentTimeMillis() + ".jpg";
            List<FormFilePart> arg = new ArrayList<>();
            FormFilePart formFilePart = new FormFilePart("upfile")
                    .setFile(fileName, "image/*", file);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(formFilePart, "arg");
            arg.add(formFilePart);
            HashMap<String, Object> map = new HashMap<>();
            // The base URL is the API host joined with the API path; /picture/upload is the
            // endpoint, and no extra form fields are sent.
            httpService.uploadAsync(ServerEnv.getApiHost() + ServerEnv.getApiPath(),
                    "/picture/upload", map, arg, RequestConfig.getDefaultConfig()
                    , new CallbackForwarder(new SingleDataCallback<UrlData>() {
                @Override
                public void onFailure(int errCode, String errmsg, String sessionId) {
                    super.onFailure(errCode, errmsg, sessionId);
                    ToastUtils.showToast("上传失败");
                }

                @Override
                protected void onDataParsed(JSONObject result, UrlData data) {
                    // A missing data object or URL reaches the callback as an empty string, so the
                    // callback is never handed null.
                    String url = data != null ? data.getUrl() : null;
                    imagePathCallback.invoke(url != null ? url : "");
                }
            }));
        }
    }
    public final void showImagePicker(Function1<? super String, Unit> imagePathCallback) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(imagePathCallback, "imagePathCallback");
        Activity resumedActivity = SystemHelper.getCurrentActivity();
        // Without a current activity, or when it is not a FragmentActivity, no dialog appears and
        // the callback never runs.
        if (resumedActivity == null) return;
        if (resumedActivity instanceof FragmentActivity) {
            FragmentManager fragmentManager = ((FragmentActivity) resumedActivity).getSupportFragmentManager();

            // 调用照片选择对话框，并处理结果
            SelectPhotoDialog dialog = new SelectPhotoDialog(
                    (activity, requestCode, resultCode, intent) ->{
                        onImagePicked(imagePathCallback, activity, requestCode, resultCode, intent);
                    });
            dialog.show(fragmentManager, "uploadImage");
        }
    }
}
