/*
 * Lets the user pick or take a photo from the currently resumed activity. The image is compressed
 * toward 200 KB, uploaded as a multipart form, and the returned URL is handed back through a
 * callback. The dialog result is first turned into a Uri: request code 110 reads a fixed cache
 * file, and 111 takes the gallery Uri. The Uri is then resolved to a file and compressed into
 * external cache images/img.jpg. That file, or the original if compression fails, is posted to the
 * picture upload action through the Http service.
 */
package com.evtanix.yuqing.utils

import android.app.Activity
import android.net.Uri
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.evtanix.yuqing.bean.UrlData
import com.evtanix.yuqing.http.Http
import com.evtanix.yuqing.http.request.FormFilePart
import com.evtanix.yuqing.http.moudle.RequestTag
import com.evtanix.yuqing.myhttp.HttpHandlerImpl
import com.evtanix.yuqing.myhttp.Server
import com.evtanix.yuqing.myhttp.callback.JsonCallback
import com.evtanix.yuqing.service.Logger
import com.evtanix.yuqing.view.dialog.SelectPhotoDialog
import com.evtanix.yuqing.common2.ToastUtils
import java.io.File
import java.io.FileOutputStream
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONObject

object ChooseImageUploadUtil {
    fun showSelectPhotoDialog(imagePathCallback: ((String) -> Unit)) {
        // With no resumed activity the call returns silently, and the callback is never invoked.
        val resumedActivity = YQUtils.getResumedActivity() ?: return
        // Activities that are not FragmentActivity get no dialog, because the dialog needs a
        // support FragmentManager.
        if (resumedActivity is FragmentActivity) {
            val fragmentManager: FragmentManager = resumedActivity.supportFragmentManager
            val selectPhotoDialog = SelectPhotoDialog { context, reqCode, resultCode, data ->
                if (resultCode != Activity.RESULT_OK) {
                    return@SelectPhotoDialog
                }
                var uri: Uri? = null
                when (reqCode) {
                    // 拍照
                    110 -> {
                        // A camera result is read from the cache file named selected_photo.img
                        // rather than from the result intent.
                        val tempFile: File = FileUtils.getCacheFile(context, "selected_photo.img")
                        uri = Uri.fromFile(tempFile)
                    }
                    // 相册
                    111 -> {
                        uri = data?.data
                    }
                }
                // Any other request code leaves uri null, so nothing is uploaded.
                uri?.let { chooseUri ->
                    var originImg: File? =
                        ImageCompressUtils.getFileFromMediaUri(context, chooseUri)
                    if (originImg != null && originImg.exists()) {
                        try {
                            val dir = File(ContextCompat.getExternalCacheDirs(context)[0].path,"images")
                            if (dir.exists() || dir.mkdirs()) {
                                // Each upload overwrites the same img.jpg, so two uploads running
                                // at once would share one file.
                                val compressImg = File(dir, "img.jpg")
                                val compressByte = ImageCompressUtils.getCompressByteArray(originImg.absolutePath,
                                    limitSize = 200 * 1024)
                                FileOutputStream(compressImg.path).use { fos ->
                                    fos.write(compressByte)
                                }
                                // originImg is replaced only after the compressed bytes are fully
                                // written. On any exception it still points at the original, which
                                // is then uploaded.
                                originImg = compressImg
                            }
                        } catch (e: Exception) {
                            Log.e("ChooseImageUploadUtil", "压缩图片失败，上传原图")
                        }
                        // If the Http service is not available, the image is never uploaded and
                        // the callback is not called.
                        val http = Logger.getInstance().getService(Http::class.java)
                        if (http != null) {
                            // The file name is the current time in milliseconds, for example
                            // 1700000000000.jpg.
                            val fileName = "${System.currentTimeMillis()}.jpg"
                            val partList = ArrayList<FormFilePart>()
                            val arg = FormFilePart("upfile")
                            arg.setFile(fileName, "image/*", originImg)
                            partList.add(arg)
                            http.multipartAsync(Server.getBaseUrl() + Server.getV1Action(),
                                "/picture/upload", HashMap<String, Any>(), partList, RequestTag.normal(),
                                JsonCallback(object :
                                    HttpHandlerImpl<UrlData>() {
                                    override fun onSuccess(
                                        json: JSONObject?,
                                        data: UrlData?
                                    ) {
                                        // A response without a URL reaches the callback as an
                                        // empty string.
                                        imagePathCallback.invoke(data?.url ?: "")
                                    }

                                    override fun onFailure(responseCode: Int, errorMsg: String?) {
                                        super.onFailure(responseCode, errorMsg)
                                        // On failure only a toast is shown; imagePathCallback is
                                        // not invoked.
                                        ToastUtils.showShort("上传失败")
                                    }
                                }))
                        }
                    }
                }
            }
            selectPhotoDialog.show(fragmentManager, "uploadImage")
        }
    }
}
