/*
 * Holds one nullable email string, and @Keep stops code shrinking from renaming it.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class PushSettingEmailExtra(val email: String?)
