/*
 * Samples another thread's call stack on StackRecordHandler and keeps a short, time-keyed history
 * of the samples. start posts the first sample after 50 ms, and run reposts itself every
 * mStackRecordInterval ms while the status flag is true, so stop only has to clear the flag and
 * remove the pending post. Sampling and getStackTrace may run on different threads, so both lock
 * mStackMap.
 */
package com.evtanix.android.monitor.block.monitor.dump

import com.evtanix.android.monitor.utils.HXMonitorLogger
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean

internal class ThreadStackRecorder(
    private val mCurrentThread: Thread,
    private val mStackRecordInterval: Long = DEFAULT_STACK_RECORD_INTERVAL
) : Runnable, IStackRecorder {

    private var mRecordStatus = AtomicBoolean(false)
    /**
     * Maps sample time in ms to stack text in insertion order, oldest first; eviction in
     * doRecordStack caps it at 50 entries.
     */
    private val mStackMap = LinkedHashMap<Long, String>()

    companion object {
        private const val DEFAULT_STACK_RECORD_DELAY = 50L
        private const val DEFAULT_STACK_RECORD_INTERVAL = 100L
        private const val DEFAULT_MAX_ENTRY_COUNT = 50
    }

    override fun start() {
        if (mRecordStatus.getAndSet(true)) {
            return
        }
        StackRecordHandler.INSTANCE.removeCallbacks(this)
        StackRecordHandler.INSTANCE.postDelayed(this, DEFAULT_STACK_RECORD_DELAY)
    }

    override fun run() {
        try {
            doRecordStack()
        } catch (e: Throwable) {
            HXMonitorLogger.printErrStackTrace("Monitor.Block", e, e.message)
        }
        // Errors are only logged, so sampling goes on until stop clears the flag; a run already
        // executing when stop is called sees false here and does not repost.
        if (getStatus()) {
            StackRecordHandler.INSTANCE.postDelayed(this, mStackRecordInterval)
        }
    }

    private fun doRecordStack() {
        val currentTime = System.currentTimeMillis()
        val stringBuilder = StringBuilder()
        for (item in mCurrentThread.stackTrace) {
            stringBuilder.append("\n\t").append("at ").append(item.toString())
        }

        synchronized(this.mStackMap) {
            val lastStack = mStackMap.values.lastOrNull()
            val currentStack = stringBuilder.toString()
            // 与上一条堆栈的栈顶相同时，用最新的一条替换上一条
            if (!lastStack.isNullOrEmpty()) {
                val topStack = getTopStack(lastStack)
                // The previous sample is dropped when its first frame appears anywhere in the new
                // stack, so a thread stuck in one call keeps a single entry with the newest time.
                if (topStack != null && currentStack.contains(topStack)) {
                    mStackMap.remove(mStackMap.keys.lastOrNull())
                }
            }
            if (mStackMap.size >= DEFAULT_MAX_ENTRY_COUNT) {
                mStackMap.remove(mStackMap.keys.iterator().next())
            }
            mStackMap[currentTime] = stringBuilder.toString()
        }
    }

    private fun getTopStack(stack: String): String? {
        // The stack text begins with "\n\t", so "\n\tat A.f()\n\tat B.g()" splits to ["", "at
        // A.f()", "at B.g()"] and gives "at A.f()".
        val lines = stack.split("\n\t")
        if (lines.size > 1) {
            return lines[1]
        }
        return null
    }

    override fun stop() {
        if (!mRecordStatus.getAndSet(false)) {
            return
        }
        StackRecordHandler.INSTANCE.removeCallbacks(this)
    }

    override fun getStackTrace(startTime: Long, endTime: Long): ArrayList<String> {
        val ret = ArrayList<String>()
        synchronized(this.mStackMap) {
            val iterator: Iterator<Long> = mStackMap.keys.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                // Only keys strictly between the bounds count: with keys 100, 200 and 300, a
                // window of 100 to 300 returns only the 200 sample.
                if (next >= startTime + 1 && next < endTime) {
                    val trace = mStackMap[next]
                    if (trace != null) {
                        ret.add(trace)
                    }
                }
            }
            if (ret.isEmpty() && mStackMap.size > 0) {
                // 兜底，如果没有任何耗时阻塞，则添加最新的一条堆栈
                val stringList: Collection<String> = mStackMap.values
                stringList.lastOrNull()?.let {
                    ret.add(it)
                }
            }
        }
        return ret
    }

    override fun getStatus(): Boolean {
        return mRecordStatus.get()
    }
}
