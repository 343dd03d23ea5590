/*
 * Lets the user pick images through one of several sources, uploads them as multipart form posts
 * and returns the results as HxFile lists with a success flag. pickImages chooses the source by a
 * type code. Codes 0 and 1 go through selectImages and FilePicker, code 2 parses a file list from
 * an extended message, and code 3 uses FileUploadHelper with the top activity. For several images,
 * each file is uploaded in its own coroutine on the IO dispatcher, and UploadFileBackListener
 * turns the callback-based doUpload into a suspension. Both listeners count an upload as
 * successful only when the parsed file has a non-blank file_url.
 */
package com.evtanix.yuqing.utils

import androidx.appcompat.app.AppCompatActivity
import com.evtanix.yuqing.api.ResponseCallback
import com.evtanix.yuqing.api.SingleDataCallback
import com.evtanix.yuqing.api.handler.CodeResultHandler
import com.evtanix.yuqing.service.Logger
import com.evtanix.yuqing.bean.HxFile
import com.evtanix.yuqing.bean.UploadFileBack
import com.evtanix.yuqing.common2.ToastUtils
import com.evtanix.yuqing.http.HttpService
import com.evtanix.yuqing.http.request.FormFilePart
import com.evtanix.yuqing.http.request.RequestConfig
import com.evtanix.yuqing.utils.wechat.WechatHelper
import java.io.File
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject

object UploadPictureTools {

    /**
     * 从activity中上传图片: 只能上传一张图片
     */
    private fun pickImageFromActivity(imagePathCallback: (list: List<HxFile>?, mobileSave: Boolean) -> Unit) {
        val activity = ActivityHelper.getTopActivity()
        // When the top activity is not an AppCompatActivity, no picker opens and the callback
        // receives null and false.
        if (activity !is AppCompatActivity) {
            imagePathCallback(null, false)
        } else {
            // One file is requested; the result is wrapped in a one-element list, and
            // pickAndUpload's success flag is passed on as mobileSave.
            FileUploadHelper.instance.pickAndUpload(activity, 1) { file, success ->
                imagePathCallback(mutableListOf(file), success)
            }
        }
    }

    /**
     * 通过扩展消息选择文件
     * @param extMsgCode 获取扩展消息的请求码
     */
    private fun pickImageWithExtMsg(
        extMsgCode: Int?,
        imagePathCallback: (list: List<HxFile>?, mobileSave: Boolean) -> Unit
    ) {
        WechatHelper.INSTANCE.launchChooseFileWithCount(extMsgCode) {
            handleExtMsg(imagePathCallback, it)
        }
    }

    private fun handleExtMsg(
        imagePathCallback: (list: List<HxFile>?, mobileSave: Boolean) -> Unit,
        extMsg: String
    ) {
        // When extMsg fails isValidText, the callback is never invoked, so the caller gets no
        // result.
        if (CommonUtils2.isValidText(extMsg)) {
            val filelist = WechatHelper.INSTANCE.parseFileList(extMsg)
            // A null or empty parsed list is reported as null, but the flag is still true on both
            // branches.
            if (filelist.isNullOrEmpty()) {
                imagePathCallback(null, true)
            } else {
                imagePathCallback(filelist, true)
            }
        }
    }

    /**
     * 上传一张图片文件，结果交给 listener 处理
     */
    private fun doUpload(file: File, listener: ResponseCallback) {
        // When the service or the server data is missing, the method returns early and the
        // listener is never called. uploadFileSuspend checks both conditions beforehand so that
        // its continuation is not left suspended.
        val httpService =
            Logger.getInstance().getService(HttpService::class.java) ?: return
        val data = FileUploadHelper.instance.getServerData(1)
        if (data == null) {
            return
        }
        val params: MutableMap<String, Any?> = hashMapOf()

        // The part's file name is the current epoch milliseconds plus ".jpg", whatever the real
        // file type is.
        val fn = System.currentTimeMillis().toString() + ".jpg"
        val files: MutableList<FormFilePart> = ArrayList()
        val content = FormFilePart("file")
            .setFile(fn, "image/*", file)

        files.add(content)

        // No form fields are sent, only the single "file" part. CodeResultHandler passes the
        // response on to the listener.
        httpService.uploadAsync(
            data.baseAddress,
            data.pathAddress,
            params,
            files,
            RequestConfig.getDefaultConfig(),
            CodeResultHandler(listener)
        )
    }

    private fun uploadImages(
        files: List<File>?,
        imagePathCallback: (list: List<HxFile>?, mobileSave: Boolean) -> Unit
    ): Job {
        // Each call builds a fresh scope, so the returned Job is the caller's only handle for
        // cancelling this batch.
        return CoroutineScope(Dispatchers.IO).launch {
            // One async per file lets the uploads run concurrently. When files is null, the list
            // stays null and the callback receives an empty list.
            val deferredList = files?.map { file ->
                async {
                    uploadFileSuspend(file)
                }
            }
            // Only successful results are kept. For example, with three files where one fails, two
            // results remain.
            val fileBackResults = deferredList?.awaitAll()?.filter { it.isSuccess }
            withContext(Dispatchers.Main) {
                val hxFileResults = mutableListOf<HxFile>()
                // When every upload failed, a toast is shown, but the callback still runs with an
                // empty list and false.
                if (fileBackResults.isNullOrEmpty()) {
                    ToastUtils.showToast("上传图片失败")
                } else {
                    fileBackResults.forEach { result ->
                        result.data?.let {
                            hxFileResults.add(it)
                        }
                    }
                }
                // With two of three uploads succeeding, the callback receives two HxFiles and
                // true.
                imagePathCallback(hxFileResults, hxFileResults.isNotEmpty())
            }
        }
    }

    private fun uploadSingle(
        file: File,
        callback: (hxFile: HxFile?, mobileSave: Boolean) -> Unit
    ) {
        doUpload(file, SingleUploadCallback(callback))
    }

    /**
     * 使用协程同步上传文件
     */
    private suspend fun uploadFileSuspend(
        file: File,
    ): UploadFileBack {
        return suspendCancellableCoroutine { cancellableContinuation ->
            if (Logger.getInstance().getService(HttpService::class.java) == null ||
                FileUploadHelper.instance.getServerData(1) == null
            ) {
                // An immediate failed result here matches doUpload's silent early returns, which
                // would otherwise leave the coroutine suspended forever.
                cancellableContinuation.resume(UploadFileBack(null, false), null)
            } else {
                doUpload(file, UploadFileBackListener(cancellableContinuation))
            }
        }
    }

    /**
     * 选择图片
     * @param pickType 上传文件类型 0 表示多图片选择，1 表示单独一张图片
     * @param pickStatus 传给文件选择器的选择状态
     */
    fun selectImages(
        pickType: Int,
        pickStatus: Int = 1,
        imagePathCallback: (list: List<HxFile>?, mobileSave: Boolean) -> Unit,
        beforePick: (() -> Unit)?
    ) {
        // A null or empty selection does nothing, and beforePick is not run.
        FilePicker.pickFiles(pickType, pickStatus, { it: List<File>? ->
            if (!it.isNullOrEmpty()) {
                beforePick?.invoke()
                // Any pickType other than 0 or 1 is ignored, but only after beforePick has run.
                when (pickType) {
                    0 -> {
                        uploadImages(it, imagePathCallback)
                    }
                    1 -> {
                        // Only the first selected file is uploaded. When the result is a null
                        // HxFile, imagePathCallback is not called, so failures never reach the
                        // caller.
                        uploadSingle(it[0]) { hxFile, mobileSave ->
                            hxFile?.let {
                                imagePathCallback(mutableListOf(it), mobileSave)
                            }
                        }
                    }
                }
            }
        }, null, null)
    }

    /**
     * 选择图片的通用方法
     * @param type 选择图片的类型 0、1:选择并上传图片，2:通过扩展消息获取图片，3:从当前activity上传图片
     * @param extMsgCode 类型 0、1 时作为选择状态，类型 2 时作为扩展消息的请求码
     * @param imagePathCallback 返回数据的回调
     */
    fun pickImages(
        type: Int,
        extMsgCode: Int,
        imagePathCallback: (list: List<HxFile>?, mobileSave: Boolean) -> Unit,
        beforePick: (() -> Unit)?
    ) {
        // extMsgCode acts as the picker status for types 0 and 1. Unknown types do nothing.
        when (type) {
            0 -> {
                selectImages(type, extMsgCode, { list, mobileSave ->
                    imagePathCallback(list, mobileSave)
                }, beforePick)
            }
            1 -> {
                selectImages(type, extMsgCode, { list, mobileSave ->
                    imagePathCallback(list, mobileSave)
                }, beforePick)
            }
            2 -> {
                pickImageWithExtMsg(extMsgCode, imagePathCallback)
            }
            3 -> {
                pickImageFromActivity(imagePathCallback)
            }
        }
    }

    class SingleUploadCallback(private val callback: (hxFile: HxFile?, mobileSave: Boolean) -> Unit) :
        SingleDataCallback<HxFile>() {
        override fun onFailure(code: Int, message: String?, detail: String?) {
            // The caller is notified before the toast is shown. A 413 code overrides the server
            // message, and a blank message falls back to generic failure text.
            super.onFailure(code, message, detail)
            callback(null, false)
            var msg = message ?: ""
            if (code == 413) {
                msg = "超出上传图片大小限制"
            } else if (msg.isBlank()) {
                msg = "上传图片失败"
            }
            ToastUtils.showToast(msg)
        }

        override fun onDataParsed(json: JSONObject?, file: HxFile?) {
            // A file with a blank URL is still passed on, but flagged false.
            if (file != null && !file.file_url.isNullOrBlank()) {
                callback(file, true)
            } else {
                callback(file, false)
            }
        }

    }

    class UploadFileBackListener(val continuation: CancellableContinuation<UploadFileBack>) :
        SingleDataCallback<HxFile>() {
        override fun onFailure(code: Int, message: String?, detail: String?) {
            super.onFailure(code, message, detail)
            // Only the 413 case shows a toast here. When every upload fails, uploadImages shows
            // its own toast.
            if (code == 413) {
                ToastUtils.showToast("超出上传图片大小限制")
            }
            // The isActive check prevents resuming a continuation that was cancelled or already
            // resumed.
            if (continuation.isActive) {
                continuation.resume(UploadFileBack(null, false), null)
            }
        }

        override fun onDataParsed(json: JSONObject?, file: HxFile?) {
            var uploadSuccess = false
            // A parsed file without a URL resumes with success false, so uploadImages filters it
            // out.
            if (file != null && !file.file_url.isNullOrBlank()) {
                uploadSuccess = true
                if (continuation.isActive) {
                    continuation.resume(UploadFileBack(file, uploadSuccess), null)
                }
            } else {
                if (continuation.isActive) {
                    continuation.resume(UploadFileBack(file, uploadSuccess), null)
                }
            }
        }
    }

}
