/*
 * Wraps one nullable question string in a data class.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class QuestionData(
    val question: String?
)
