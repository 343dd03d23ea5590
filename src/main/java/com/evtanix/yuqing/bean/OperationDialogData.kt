/*
 * Serializable holder of a dialog's icon, title, content and cancel and confirm labels, each
 * nullable.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class OperationDialogData(
    val icon: String?,
    val title: String?,
    val content: String?,
    val cancel_btn: String?,
    val sure_btn: String?,
) : Serializable
