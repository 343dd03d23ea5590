/*
 * Runs the same dominant-color test as the segmented judge, but over the whole capture with one
 * threshold. It draws the visible WebView area into a half-width RGB_565 bitmap, compresses it,
 * and counts pixels per color. It then stores the largest color's share in rate for
 * getWhiteScreenRate and returns whether that share exceeds the threshold. Errors are reported as
 * code 1 or 3, and the check returns false.
 */
package com.evtanix.android.monitor.web.algorithm

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.webkit.WebView

import com.evtanix.android.monitor.utils.HXMonitorLogger
import com.evtanix.android.monitor.web.monitor.PerformDataPacker
import kotlin.math.min

/**
 * WhiteScreenJudge
 * <p>白屏检测核心类
 * <p>可以对h5页面进行白屏检测
 */

internal class WholeWhiteScreenJudge(
    private val whiteScreenThreshold: Double,
    private val maxHeight: Int = 0,
    private val dataManager: PerformDataPacker? = null
) : IWhiteScreenJudge {
    /**
     * Stays -1 until a check reaches the share calculation; a failed check leaves the previous
     * value in place.
     */
    private var rate = -1F
    override fun getWhiteScreenRate() = rate
    override fun isWhiteScreen(view: WebView): Boolean {
        HXMonitorLogger.d(
            TAG,
            "===============WholeWhiteScreenJudge White screen check start==============="
        )
        var shotBitmap: Bitmap? = null
        var compressed: Bitmap? = null
        val now = SystemClock.elapsedRealtime()
        val shotWidth = view.width / 2
        // maxHeight defaults to 0, which makes createBitmap throw and the check return false with
        // error code 3.
        val shotHeight = min(view.height, maxHeight)
        try {
            shotBitmap = Bitmap.createBitmap(
                shotWidth, shotHeight,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(shotBitmap)
            // 按滚动偏移平移画布（注意负号），截取当前可见区域；横向偏移随截图宽度减半
            canvas.translate(-view.scrollX.toFloat() / 2, -view.scrollY.toFloat())
            view.draw(canvas)

            compressed =
                WhiteScreenJudgeUtils.INSTANCE.compressBitmap(shotBitmap, shotWidth, shotHeight, 0.1f)
            val width = compressed.width
            val height = compressed.height

            // The full-size capture is released once compressBitmap has returned, before pixel
            // counting. The reference is then nulled so the finally block does not recycle it a
            // second time.
            shotBitmap.recycle()
            shotBitmap = null

            HXMonitorLogger.d(TAG, "viewShot cost time: " + (SystemClock.elapsedRealtime() - now))

            // 统计各颜色的像素个数
            val colorMap = LinkedHashMap<Int, Int>()
            for (widthIndex in 0 until width) {
                for (heightIndex in 0 until height) {
                    val pixel = compressed.getPixel(widthIndex, heightIndex)
                    val colorNum = colorMap[pixel]
                    colorMap[pixel] = if (colorNum != null) colorNum + 1 else 1
                }
            }

            // Takes the count of the most frequent color, as the segmented check does.
            var maxNum = 0

            for ((_, value) in colorMap) {
                maxNum = maxOf(maxNum, value)
            }
            // For a 54 by 100 result (5400 pixels) whose dominant color covers 5000, rate is about
            // 0.926.
            rate = maxNum.toFloat() / (width * height)
            HXMonitorLogger.d(TAG, "colorMap.size: " + colorMap.size)
            HXMonitorLogger.d(
                TAG,
                "invoke result = " + (rate > whiteScreenThreshold) + "; referenceRate = " + whiteScreenThreshold + "; white pixel rate: " + rate
            )
            // Strictly greater, so a share equal to the threshold counts as not blank.
            return rate > whiteScreenThreshold
        } catch (e: OutOfMemoryError) {
            dataManager?.onError(1, "OutOfMemoryError")
            HXMonitorLogger.e(TAG, "OutOfMemoryError")
        } catch (e: Exception) {
            dataManager?.onError(3, "other Exception: $e")
        } finally {
            shotBitmap?.recycle()
            // Runs on every exit, including success, so neither bitmap outlives the call.
            compressed?.recycle()
            HXMonitorLogger.d(TAG, "finally: " + (SystemClock.elapsedRealtime() - now))
            HXMonitorLogger.d(
                TAG,
                "===============WholeWhiteScreenJudge White screen check end==============="
            )
        }
        // Reached only after a caught error.
        return false
    }

    companion object {
        private const val TAG = "Monitor.Web"

    }
}
