package com.evtanix.yuqing.bean

import androidx.annotation.Keep

/**
 * The AI bot's settings from the app config: the page that opens it.
 */
@Keep
data class BotParam(val url: String?)
