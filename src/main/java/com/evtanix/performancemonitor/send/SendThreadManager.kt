/*
 * Queues file paths and, when the network is up, uploads each on its own thread through
 * SendRunnable, passing itself as the callback. Success and finish reports for paths under
 * exception/ or native/ bump counters in SubmitHistoryFileController, while failures are only
 * logged. If the network is down, post returns early and the queued paths stay for the next call.
 */
package com.evtanix.performancemonitor.send

import com.evtanix.performancemonitor.PMLog
import com.evtanix.performancemonitor.PerformanceMonitor
import com.evtanix.performancemonitor.utils.NetWorkManager

class SendThreadManager : ISendCallback {

    companion object {
        private const val TAG = "Sender"
    }

    private val fileList = arrayListOf<String>()

    fun addSendFile(path: String) {
        fileList.add(path)
    }

    private fun isSendException(filePath: String): Boolean {
        // A substring test, so "x/native/y.log" also matches.
        return filePath.contains("exception/") || filePath.contains("native/")
    }

    override fun onSendSuccess(filePath: String) {
        if (isSendException(filePath)) {
            SubmitHistoryFileController.sendCountIncrement()
        }
    }

    override fun onSendFinished(filePath: String) {
        if (isSendException(filePath)) {
            SubmitHistoryFileController.finishedThreadCountIncrement()
        }
    }

    override fun onSendFail(message: String) {
        PMLog.e(TAG, "onSendFail message = $message")
    }

    /**
     * 将已添加的文件各开一个线程发送出去，发送后清空列表
     * @param type: 发送类型
     */
    fun post(type: String? = null) {
        if (!NetWorkManager.isAvaliable(PerformanceMonitor.getPMContext().provideContext())) {
            PMLog.e(TAG, "netWorkManager is unable")
            return
        }

        fileList.forEach {
            Thread(
                    SendRunnable(it, this)
                            .type(type)
            ).start()
        }

        fileList.clear()
    }
}
