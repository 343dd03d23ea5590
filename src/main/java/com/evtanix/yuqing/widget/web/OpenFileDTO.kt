/*
 * Describes a file to open by url, title and fileType, with nullable flags; needShare defaults to
 * true, showType to null.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class OpenFileDTO(
    val url: String?,
    val title: String?,
    val useSysBrowser: Boolean?,
    val needDownload: Boolean?,
    val needFeedback: Boolean?,
    val needShare: Boolean? = true,
    //参考h5原始传值，不判定类型
    val showType: String? = null,
    val fileType: String?
)
