/*
 * Describes a mini program by id, path and type; need_auth defaults to true.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep

@Keep
data class MiniProgramData(val mini_program_id: String?, val mini_program_path: String?, val mini_program_type: Int?, val need_auth: Boolean? = true)
