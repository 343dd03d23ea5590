/*
 * Carries one nullable success flag, so callers must handle null too.
 */
package com.evtanix.yuqing.bean.user

import androidx.annotation.Keep

@Keep
data class UserAccomplishData(val is_success:Boolean?)
