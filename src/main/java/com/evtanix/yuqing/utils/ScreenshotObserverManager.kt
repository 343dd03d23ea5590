/*
 * Watches the external images MediaStore and, when a new screenshot appears while the app's top
 * activity is started, turns it into a shareable image. The screenshot is cropped by the
 * navigation bar height, and a QR code footer rendered from a layout is stacked beneath it. The
 * result is written as a PNG to the app's files directory, then shown in a share dialog. Callbacks
 * share three pieces of state: handling blocks overlapping work, lastUri blocks sharing the same
 * entry twice, and lastSaveTime gates a 10 second interval.
 */
package com.evtanix.yuqing.utils

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.FragmentActivity

import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.R
import com.evtanix.yuqing.api.RequestApi
import com.evtanix.yuqing.common2.ScreenUtils
import com.evtanix.yuqing.log.RouterLogger
import com.evtanix.yuqing.permission.PermissionUtils
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.max

object ScreenshotObserverManager {
    /**
     * Millisecond timestamp; until 10000 ms have passed since it, every change is ignored. It
     * starts at 0, so the first check passes.
     */
    @JvmStatic
    var lastSaveTime = 0L
    /**
     * Set just before dispatchScreenshot runs and cleared in its finally block, so it is false
     * again after each dispatch, whether it succeeds or fails.
     */
    private var handling = false
    /**
     * Only updated after a share dialog is shown, so a uri whose processing failed can still be
     * tried on a later change.
     */
    private var lastUri: Uri? = null
    /**
     * Kept so that unregisterObserver can pass the same instance that was registered.
     */
    private var observer: ContentObserver? = null
    /**
     * For example, with lastSaveTime 1000 and now 9000, 8000 < 10000 gives false.
     */
    private fun isSaveIntervalPassed(): Boolean {
        if (System.currentTimeMillis() - lastSaveTime < 10 * 1000) {
            RouterLogger.getInstance()
                .info("ScreenshotObserverManager", "checkLatestAlbumMediaSaveActionTimeInterval failed")
            return false
        }
        return true
    }

    private fun createQrFooter(shareBitmap: Bitmap?, shareQrBitmap: Bitmap?, activity: Activity): Bitmap? {
        // A null return makes combineBitmaps return the screenshot without a footer.
        if(ScreenUtils.isActivityFinishing(activity) || shareBitmap == null || shareQrBitmap == null){
            return null
        }
        // Inflated without a parent, so it must be measured and laid out by hand before it can be
        // drawn.
        val shareBottom: View = LayoutInflater.from(activity).inflate(R.layout.view_screen_shot_bottom, null,false)
        val qrImageView = shareBottom.findViewById<ImageView>(R.id.iv_qr_code)
        //设置二维码bitmap
        qrImageView?.setImageBitmap(shareQrBitmap)
        //计算shareBottom View的高度
        val shareBitmapWid = shareBitmap.width
        Log.d("share","shareBitmapWid=$shareBitmapWid")
        // Width is fixed to the screenshot width so the footer lines up with it; height is
        // unspecified so the layout chooses its own.
        shareBottom.measure(View.MeasureSpec.makeMeasureSpec(shareBitmapWid, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED))
        shareBottom.layout(0, 0, shareBottom.measuredWidth, shareBottom.measuredHeight)
        // Uses the size from the layout pass above; a zero size makes createBitmap throw, which
        // lands in dispatchScreenshot's catch.
        val shareFooterBitmap = Bitmap.createBitmap(shareBottom.width, shareBottom.height, Bitmap.Config.ARGB_8888)
        //把布局绘制到Bitmap上面
        val canvasFooter = Canvas(shareFooterBitmap)
        shareBottom.draw(canvasFooter)
        return shareFooterBitmap
    }

    private fun dispatchScreenshot(uri: Uri) {
        try {
            val resolver = getResolver()

            val bitmap = MediaStore.Images.Media.getBitmap(resolver, uri)
            // QR code of a download URL built by RequestApi; it is drawn into the footer.
            val shareQrBitmap = QrCodeUtils.encodeQrBitmap(RequestApi.getInstance().buildDownloadUrl("jietudibu"),60)
            // Cuts the navigation bar height off the bottom: a 1080x2400 image with a 120 px bar
            // becomes 1080x2280. A bar at least as tall as the image makes this throw, which the
            // catch handles.
            val screenshotBitmap = Bitmap.createBitmap(
                bitmap,
                0,
                0,
                bitmap.width,
                bitmap.height - SystemBarUtils.getNavigationBarHeight(ActivityHelper.getTopActivity())
            )
            val shareFooterBitmap = createQrFooter(bitmap, shareQrBitmap, ActivityHelper.getTopActivity())
            val mergeBitmap = combineBitmaps(screenshotBitmap, shareFooterBitmap)

            // Null when the PNG could not be written; no dialog is shown then.
            val filePath = saveBitmap(MainApplication.getApplication(), mergeBitmap)?.absolutePath
            val mActivity = ActivityHelper.getTopActivity()
            // The dialog needs a FragmentManager, so other activity types get no dialog and
            // lastUri stays unchanged.
            if (mActivity is FragmentActivity) {
                if (!filePath.isNullOrEmpty()) {
                    val supportFragmentManager = mActivity.supportFragmentManager
                    ShareHelper.showShareDialog(
                        supportFragmentManager,
                        ShareInfo(
                            1,
                            filePath = filePath

                        ), null, null
                    )
                    lastUri = uri
                }
            }

        } catch (e: Exception) {
            RouterLogger.getInstance().error("ScreenshotObserverManager", "Error handling screenshot", e)
        } finally {
            // Runs even after exceptions, so one failed screenshot never blocks later ones.
            handling = false
        }
    }

    private fun saveBitmap(context: Context, bitmap: Bitmap): File? {
        // Each file name carries the current milliseconds, so every call writes a new file in
        // internal storage.
        val dir = context.filesDir
        val fileName = "screenshot_${System.currentTimeMillis()}.png"
        val file = File(dir, fileName)
        var fos: FileOutputStream? = null
        try {
            fos = FileOutputStream(file)
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            return file
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            fos?.close()
        }
        return null
    }

    private fun getResolver(): ContentResolver {
        return MainApplication.getApplication().contentResolver
    }

    /**
     * Any queried column, display name or path, containing "screenshot" in any case counts as a
     * screenshot. For example, a path under a Screenshots folder matches. A null or empty cursor,
     * or a failing query, gives false.
     */
    private fun isScreenshotUri(uri: Uri): Boolean {
        return try {
            getResolver().query(
                uri,
                arrayOf(MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA),
                null, null, null
            )?.use { cursor ->
                cursor.moveToFirst() && (0 until cursor.columnCount).any {
                    cursor.getString(it)?.contains("screenshot", true) == true
                }
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 合并两张 Bitmap 在垂直方向上。
     *
     * @param topBitmap    上方的 Bitmap。
     * @param bottomBitmap 下方的 Bitmap。
     * @return 合并后的 Bitmap。
     */
    fun combineBitmaps(topBitmap: Bitmap, bottomBitmap: Bitmap?): Bitmap {
        // Returns the same top bitmap object rather than a copy.
        if (bottomBitmap == null) {
            return topBitmap
        }

        // 创建一个新的 Bitmap，其宽度是两张图中较大的那个，高度是两张图高度之和
        val combinedBitmap =
            Bitmap.createBitmap(
                max(topBitmap.width.toDouble(), bottomBitmap.width.toDouble()).toInt(),
                topBitmap.height + bottomBitmap.height,
                Bitmap.Config.ARGB_8888
            )
        val canvas = Canvas(combinedBitmap)

        // 在画布上绘制第一个 Bitmap（从顶部开始）
        canvas.drawBitmap(topBitmap, 0f, 0f, null)

        // 在画布上绘制第二个 Bitmap（紧接着第一个Bitmap的下方）
        val topOffset = topBitmap.height.toFloat()

        canvas.drawBitmap(bottomBitmap, 0f, topOffset, null)


        return combinedBitmap
    }

    fun registerObserver() {
        val handler = Handler(Looper.getMainLooper())
        // Callbacks arrive on the main thread through this handler, so the work and the shared
        // state stay on that thread.
        observer = object : ContentObserver(handler) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)

                // The feature stays off unless the stored screen_shot_switch flag is true; it
                // defaults to false.
                if (!SpUtils.getBoolean(
                        "yq_sp_info",
                        "screen_shot_switch",
                        false
                    )
                ) {
                    return
                }

                // Ignores changes unless the top activity is started and not finishing.
                if (!ScreenUtils.isActivityFinishing(ActivityHelper.getTopActivity())&&ActivityHelper.isTopActivityStarted()) {
                    // Skips the change while another screenshot is being processed, within the 10
                    // s interval, when the change has no uri, or when the uri was already shared
                    // or is not a screenshot.
                    if (isSaveIntervalPassed() && !handling && uri != null && uri != lastUri) {
                        // Permission is checked first, so no query is made without it.
                        if (PermissionUtils.hasStoragePermission(MainApplication.getApplication()) && isScreenshotUri(uri)) {
                            handling = true
                            dispatchScreenshot(uri)
                        }
                    }
                }
            }
        }

        val resolver = getResolver()
        // Passing true also reports changes to descendant uris, so individual image entries
        // trigger onChange.
        resolver.registerContentObserver(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            true,
            observer!!
        )
    }

    fun unregisterObserver() {
        // Does nothing if registerObserver never ran.
        observer?.let {
            getResolver().unregisterContentObserver(it)
        }
    }
}
