/*
 * Decides whether a WebView shows a blank page by drawing its visible area into a half-width
 * RGB_565 bitmap, passing it through WhiteScreenJudgeUtils.compressBitmap, and cutting the result
 * into one horizontal band per threshold. Each band's share of its most frequent color must exceed
 * that band's threshold, and the first band that fails ends the check with false. Each measured
 * share is added to rateSum for getWhiteScreenRate. Errors go to the optional PerformDataPacker,
 * code 1 for OutOfMemoryError and 3 otherwise, and the check then returns false.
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
internal class SegmentWhiteScreenJudge(
    private val whiteScreenThreshold: DoubleArray,
    private val screenHeight: Int = 0,
    private val dataManager: PerformDataPacker? = null
) : IWhiteScreenJudge {

    /**
     * Only ever increased, once per measured band across all calls, and never reset; with an empty
     * threshold array getWhiteScreenRate divides 0F by 0 and gives NaN.
     */
    private var rateSum = 0F
    override fun getWhiteScreenRate() = rateSum / whiteScreenThreshold.size

    /**
     * Returns null after reporting the error if creating, drawing or compressing fails, and the
     * caller then treats the page as not blank.
     */
    private fun getShotBitmap(view: WebView, width: Int, height: Int): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = Bitmap.createBitmap(
                width, height,
                Bitmap.Config.RGB_565
            )
            val canvas = Canvas(bitmap)
            // 按滚动偏移平移画布（注意负号），截取当前可见区域；横向偏移随截图宽度减半
            canvas.translate(-view.scrollX.toFloat() / 2, -view.scrollY.toFloat())
            view.draw(canvas)
            val resultBitmap = WhiteScreenJudgeUtils.INSTANCE.compressBitmap(bitmap, width, height, 0.1f)
            bitmap.recycle()
            bitmap = null
            return resultBitmap
        } catch (e: OutOfMemoryError) {
            dataManager?.onError(1, "OutOfMemoryError")
        } catch (e: Exception) {
            dataManager?.onError(3, "other Exception: $e")
        } finally {
            // Non-null here only on the failure path, because the success path clears the
            // reference after recycling.
            bitmap?.recycle()
        }
        return null
    }

    override fun isWhiteScreen(view: WebView): Boolean {
        if (whiteScreenThreshold.isEmpty()) {
            return false
        }
        HXMonitorLogger.d(
            TAG,
            "===============SegmentWhiteScreenJudge White screen check start==============="
        )
        // 按阈值个数将截图纵向分段，每段都判定为白屏才算白屏
        val segmentCount = whiteScreenThreshold.size
        val now = SystemClock.elapsedRealtime()
        val baseWidth = view.width / 2
        // With the default screenHeight of 0, or a view narrower than two pixels, a dimension is
        // 0, so createBitmap throws and the check ends false with error code 3.
        val baseHeight = min(view.height, screenHeight)
        val shotBitmap =
            getShotBitmap(view, baseWidth, baseHeight)
                ?: return false
        val width = shotBitmap.width
        val height = shotBitmap.height
        HXMonitorLogger.d(TAG, "viewShot cost time: " + (SystemClock.elapsedRealtime() - now))
        try {
            for (index in 0 until segmentCount) {
                // Integer division sets the band bounds: height 100 with 3 thresholds gives 0, 33,
                // 66 and 100.
                val top = min(height * index / segmentCount, height)
                val bottom = min(height * (index + 1) / segmentCount, height)
                val whiteScreen = isWhiteScreen(
                    shotBitmap,
                    width, top, bottom, whiteScreenThreshold[index]
                )
                if (!whiteScreen) {
                    return false
                }
            }
            return true
        } catch (e: OutOfMemoryError) {
            dataManager?.onError(1, "OutOfMemoryError")
        } catch (e: Exception) {
            dataManager?.onError(3, "other Exception: $e")
        } finally {
            // Runs on every exit, including the early return false and the return true.
            shotBitmap.recycle()
            HXMonitorLogger.d(TAG, "finally: " + (SystemClock.elapsedRealtime() - now))
            try {

                view.post { view.requestFocus() }
            } catch (e: Exception) {
                dataManager?.onError(3, "other Exception: $e")
            }
        }

        // Reached only after a caught error.
        return false
    }

    private fun isWhiteScreen(
        shotBitmap: Bitmap,
        width: Int,
        pixelFrom: Int,
        pixelTo: Int,
        threshold: Double
    ): Boolean {
        // 统计各颜色的像素个数
        val colorMap = LinkedHashMap<Int, Int>()
        for (widthIndex in 0 until width) {
            for (heightIndex in pixelFrom until pixelTo) {
                val pixel = shotBitmap.getPixel(widthIndex, heightIndex)
                val colorNum = colorMap[pixel]
                colorMap[pixel] = if (colorNum != null) colorNum + 1 else 1
            }
        }

        // Takes the count of the most frequent color in the segment.
        var maxNum = 0

        for ((_, value) in colorMap) {
            maxNum = maxOf(maxNum, value)
        }
        val whitePixelRate =
            maxNum.toFloat() / (width * (pixelTo - pixelFrom))
        HXMonitorLogger.d(TAG, "colorMap.size: ${colorMap.size}")
        HXMonitorLogger.d(
            TAG,
            "invoke result = ${whitePixelRate > threshold}; referenceRate = $threshold; white pixel rate: $whitePixelRate"
        )
        rateSum += whitePixelRate
        // Strictly greater, so a share equal to the threshold counts as not blank.
        return whitePixelRate > threshold
    }


    companion object {
        private const val TAG = "Monitor.Web"

    }
}
