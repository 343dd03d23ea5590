/*
 * Turns gallery or camera URIs into files, decodes images from a local path or an http URL, and
 * shrinks them into JPEG bytes under a byte limit. The string-based getCompressByteArray overloads
 * decode through getBitmap and hand the Bitmap to the Bitmap overload. That overload can
 * center-crop through centerCrop, encodes to JPEG at the given quality, then downscales and
 * re-encodes until the output fits. Bitmaps that are replaced along the way are recycled, so the
 * caller's Bitmap may already be recycled when the bytes come back.
 */
package com.evtanix.yuqing.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.net.Uri
import android.provider.MediaStore
import android.util.Log

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URL

import kotlin.math.sqrt

object ImageCompressUtils {

    /**
     * 图库、相机获取的路径边转换为绝对路径
     */
    fun getFileFromMediaUri(activity: Activity, uri: Uri): File? {
        // Content URIs are resolved through the MediaStore DATA column, and file URIs use their
        // path directly; any other scheme returns null.
        val scheme = uri.scheme
        var fp: File? = null
        if (scheme == ContentResolver.SCHEME_CONTENT) {
            val cursor: Cursor? = activity.contentResolver.query(uri, null, null, null, null)
            // A null cursor, an empty result or a null DATA value all leave fp null.
            cursor?.let {
                var path: String? = null
                if (cursor.moveToFirst()) {
                    // getColumnIndex returns -1 when the provider has no DATA column, which leaves
                    // path null.
                    val columnIndex: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    if (columnIndex >= 0) path = cursor.getString(columnIndex)
                }
                // The cursor is closed before the File is built, whether or not a path was found.
                cursor.close()
                if (path != null) {
                    fp = File(path)
                }
            }
        } else if (scheme == ContentResolver.SCHEME_FILE) {
            // The decoded URI path is a plain filesystem path.
            fp = uri.path?.let { File(it) }
        }
        return fp
    }

    /**
     * 传入路径获取没有压缩的Bitmap
     * @param urlOrFilePath 路径或URL，以http开头时从网络加载
     * @param config bitmap 色彩模式
     */
    @JvmStatic
    fun getBitmap(urlOrFilePath: String, config: Bitmap.Config?): Bitmap? {
        // Decodes with no sampling, so the Bitmap is full size. Any exception is swallowed, and
        // the result is null unless decoding finished first.
        var inputStream: InputStream? = null
        var bitmap: Bitmap? = null
        try {
            val options = BitmapFactory.Options().apply {
                inPreferredConfig = config
            }
            // Only strings that start with "http" (https included) are fetched over the network;
            // everything else is decoded as a file path.
            if (urlOrFilePath.isNotEmpty() && urlOrFilePath.startsWith("http")) {
                val url = URL(urlOrFilePath)
                inputStream = url.openStream()
                bitmap = BitmapFactory.decodeStream(inputStream, null, options)
                inputStream.close()
            } else {
                bitmap = BitmapFactory.decodeFile(urlOrFilePath, options)
            }
        } catch (e: Exception) {
            // 加载失败时返回已得到的结果
        } finally {
            // Closing again here covers the case where decodeStream threw before the explicit
            // close above.
            inputStream?.close()
        }
        return bitmap
    }

    /**
     * 获取压缩以后的byte数组
     * @param urlOrFilePath 路径或URL
     * @param ratio 宽高比
     * @param limitSize 限制大小 单位 byte
     * @param quality 质量（0~100）
     * @param config 初次加载Bitmap的色彩模式
     */
    @JvmStatic
    @SuppressLint("NewApi")
    fun getCompressByteArray(
        urlOrFilePath: String,
        ratio: Float? = null,
        limitSize: Int,
        quality: Int? = 100,
        config: Bitmap.Config? = Bitmap.Config.RGB_565
    ):ByteArray? {
        // Decodes with the given config (RGB_565 by default) and delegates. A failed decode
        // arrives at the next overload as null and returns null.
        return getCompressByteArray(getBitmap(urlOrFilePath, config), limitSize, ratio, quality)
    }

    /**
     * 压缩图片
     * @param bitmap  bitmap对象
     * @param limitSize 限制大小 单位 byte
     * @param ratio 剪切的宽高比
     * @param quality 压缩质量（0~100）
     * @return 压缩后的字节数组，或者null
     */
    @JvmStatic
    @SuppressLint("NewApi")
    fun getCompressByteArray(
        bitmap: Bitmap?,
        limitSize: Int,
        ratio: Float?,
        quality: Int?
    ): ByteArray? {
        // Ownership: the passed bitmap may be recycled here after a crop, or in the scaling loop,
        // so callers must not use it afterwards.
        var tempBitmap = bitmap
        if (tempBitmap == null) return null
        if (ratio != null) {
            // centerCrop returns the same instance when the aspect ratio already matches within
            // 0.02; in that case nothing is recycled here.
            tempBitmap = centerCrop(tempBitmap, ratio)
        }

        if (tempBitmap == null) return null
        if (tempBitmap != bitmap) {
            bitmap?.recycle()
        }
        // 压缩小图
        val baos = ByteArrayOutputStream()
        // The same quality is reused for every re-encode below, so only the resolution shrinks in
        // the loop.
        tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality!!, baos)
        // max becomes the smaller of limitSize and the first encoded size. An image already under
        // the limit skips the loop and is returned as first encoded.
        var max = limitSize
        if (baos.size() < max) {//如果现在已经小于最大值, 取当前大小
            max = baos.size()
        }
        Log.d("compress", "第一次质量压缩后图片大小(size=${baos.size()/1024.0} Kb, quality=$quality,maxSize $max    tempBitmap.bytes ${tempBitmap.byteCount}    baos.size() ${baos.size()})")
        //按比例压缩
        while (baos.size() > max) {
            if (tempBitmap == null) return null
            Log.d("compress", "第一次压缩后仍旧大于maxSize ${max/1024.0} KB  quality = $quality" +
                    " baos.size() ${baos.size()}  maxSize $max")

            // 如果baos的大小大于最大值，对图片按照比例进行压缩
            val matrix = Matrix()
            // 求出当前图片压缩比例
            var fitScale = sqrt((1F/(tempBitmap.width.toFloat() * tempBitmap.height / max)))// 当前像素点总数和最大值的比
            // fitScale is sqrt(max / pixel count): for 2000x1500 pixels and max 300000 it is
            // sqrt(0.1) ≈ 0.316. Values above 0.9 are clamped so each pass shrinks both sides by
            // at least 10% and the loop keeps making progress.
            if (fitScale > 0.9F) { // 每次至少缩小 10%
                fitScale = 0.9F
            }
            matrix.setScale(fitScale,fitScale)
            // 根据缩放比例构建Bitmap
            val bhh = Bitmap.createBitmap(tempBitmap,0,0,tempBitmap.width, tempBitmap.height, matrix,true)
            // createBitmap can return the same instance, so the old bitmap is recycled only when a
            // new one was made.
            if (bhh != tempBitmap) {
                tempBitmap.recycle()
            }


            // 将当前缩放的图片赋值给tempBitmap
            tempBitmap = bhh
            // 也将当前baos进行重置
            baos.reset()
            // 根据质量进行压缩
            tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
            Log.d("compress", "矩阵压缩后分辨率及大小(width="+tempBitmap.width+", height="+tempBitmap.height+", size "+(baos.size()/1024.0 )+" Kb  maxSize ${max/1024.0}) Kb")
        }

        // The bytes are copied out before the stream is closed; closing a ByteArrayOutputStream
        // does not affect them.
        val byteArray = baos.toByteArray()

        try {
            baos.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return byteArray
    }


    /**
     * 传入宽高比例，进行中心裁剪
     * @param source 原bitmap
     * @param widthHeightRatio 宽高比 w/h
     * @param config bitmap 色彩模式，为 null 时使用 RGB_565
     * @return 裁剪后的图片
     */
    fun centerCrop(source: Bitmap?, widthHeightRatio: Float, config: Bitmap.Config? = Bitmap.Config.RGB_565): Bitmap? {
        // When the aspect ratio is within ±0.02 of the target, source itself is returned.
        // Otherwise a new clipWidth x clipHeight Bitmap is drawn, and source is left for the
        // caller to recycle.
        if (source == null) return null
        val sourceWidth = source.width
        val sourceHeight = source.height


        // 计算原bitmap的宽高比
        if ((sourceWidth*1.0f/sourceHeight.toFloat()) <= widthHeightRatio + 0.02 &&
                (sourceWidth*1.0f/sourceHeight.toFloat()) >= widthHeightRatio - 0.02) {
            return source// 如果原图片比例和期望比例在误差之间，则不需要裁剪
        }
        // 期望宽高，剪切后图片的宽高，根据情况进行调整
        val clipHeight: Int
        val clipWidth: Int

        // A wider source keeps its full height and trims width; a taller one keeps its full width
        // and trims height. For 400x200 at ratio 1 the clip is 200x200.
        if ((sourceWidth*1.0f/sourceHeight.toFloat()) > widthHeightRatio) {
            clipWidth = (sourceHeight * widthHeightRatio).toInt()
            clipHeight = sourceHeight
        } else {
            clipWidth = sourceWidth
            clipHeight = (sourceWidth / widthHeightRatio).toInt()
        }
        val src = Rect().apply {
            // The destination rect keeps the source's size and is shifted by half the size
            // difference, so it overhangs the output equally on each side. For 400x200 into
            // 200x200, left is -100 and right is 300, and the canvas clips 100 pixels from each
            // side.
            left = 0f.plus(((clipWidth-sourceWidth) / 2.0f)).toInt()
            top = 0f.plus(((clipHeight-sourceHeight) / 2.0f)).toInt()
            right = left+sourceWidth
            bottom = top+sourceHeight
        }
        // The output uses RGB_565 unless another config is given, so any alpha channel is dropped
        // by default.
        val output = Bitmap.createBitmap(clipWidth, clipHeight, config?: Bitmap.Config.RGB_565)
        val canvas = Canvas(output)
        //内容颜色图案
        val paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
        }
        // A null source rect draws the whole source, unscaled, into the equal-sized destination
        // rect.
        canvas.drawBitmap(source, null, src, paint)
        return output
    }

    /**
     * 获取压缩以后的byte数组
     * @param urlOrFilePath 路径或URL
     * @param limitSize 限制大小 单位 byte
     */
    @JvmStatic
    @SuppressLint("NewApi")
    fun getCompressByteArray(urlOrFilePath: String, limitSize: Int):ByteArray? {
        // Uses the five-argument overload's defaults: no crop, quality 100 and RGB_565.
        return getCompressByteArray(urlOrFilePath, null, limitSize)
    }
}
