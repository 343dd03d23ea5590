/*
 * Upload request sent from JS. type selects one of the four sources below, and fileCount defaults
 * to 1 when the constructor omits it.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class JsUploadImageData (
    /**
     * 上传类型
     */
    val type: Int,
    /**
     * 文件数量，默认是1
     */
    val fileCount: Int? = 1
){
    companion object {
        /**
         * 相册
         */
        const val TYPE_ALBUM = 0
        /**
         * 拍照
         */
        const val TYPE_TAKE_PHOTO = 1
        /**
         * 微信
         */
        const val TYPE_UPLOAD_WX = 2
        /**
         * 系统分享
         */
        const val TYPE_UPLOAD_SYSTEM = 3
    }
}
