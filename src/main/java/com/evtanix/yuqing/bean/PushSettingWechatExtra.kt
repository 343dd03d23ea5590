/*
 * Holds two nullable bind and focus flags, plus nullable MiniProgramData parameters.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class PushSettingWechatExtra(val bind_wechat: Boolean?,
                                  val focus_wechat: Boolean?,
                                  val mini_program_param: MiniProgramData?)
