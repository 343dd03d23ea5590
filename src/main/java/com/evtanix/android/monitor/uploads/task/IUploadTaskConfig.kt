package com.evtanix.android.monitor.uploads.task

import android.os.Handler

/**
 * Where an upload task runs and how often, and after how long, a failed upload is tried again.
 */
interface IUploadTaskConfig {

    fun handler(): Handler

    fun retryCount(): Int = 3

    fun retryDelayTime(): Long = 5000L
}
