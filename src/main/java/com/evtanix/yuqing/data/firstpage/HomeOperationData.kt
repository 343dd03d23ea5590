/*
 * Holds nullable light and dark image strings, a scheme URL, a module string and dialog data.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep
import com.evtanix.yuqing.bean.OperationDialogData

@Keep
data class HomeOperationData(
    val image: String?,
    val dark_image: String?,
    val scheme_url: String?,
    val module: String?,
    val dialog: OperationDialogData?
)
