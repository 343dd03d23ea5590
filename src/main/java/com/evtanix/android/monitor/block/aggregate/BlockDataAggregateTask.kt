/*
 * Builds one BlockInfo record for a stall between mStartTime and mEndTime and hands it to
 * mListener when run. run fills in the cost and the threshold, then the page and info from the
 * logger provider, the capture time, stack text from mStackRecorder and heap figures, and finally
 * reports the record and bumps the block count in BlockHistory. A null logger provider leaves page
 * and info null, and a null recorder gives an empty stack.
 */
package com.evtanix.android.monitor.block.aggregate

import com.evtanix.android.monitor.block.api.BlockInfo
import com.evtanix.android.monitor.block.api.ICustomBlockThresholdProvider
import com.evtanix.android.monitor.block.api.ILoggerProvider
import com.evtanix.android.monitor.block.history.BlockHistory
import com.evtanix.android.monitor.block.monitor.dump.IStackRecorder
import com.evtanix.android.monitor.block.strategy.IBlockMonitorStrategy
import com.evtanix.android.monitor.utils.HXMonitorLogger

class BlockDataAggregateTask(
    private val mStartTime: Long,
    private val mEndTime: Long,
    private val mCustomThresholdProvider: ICustomBlockThresholdProvider?,
    private val mStrategy: IBlockMonitorStrategy,
    private val mLoggerProvider: ILoggerProvider?,
    private val mStackRecorder: IStackRecorder?,
    private val mListener: IAggregateListener
): Runnable {

    private val BLOCK_INFO_MAX_LENGTH = 20000

    /**
     * Returns empty text when there is no recorder, no trace for the window, or an empty trace;
     * otherwise it writes a cost header and then each frame followed by a newline and tab, capped
     * by sunStringByLimit.
     */
    private fun getBlockStack(): String {
        mStackRecorder?.let { recorder ->
            recorder.getStackTrace(mStartTime, mEndTime)?.let {
                if(it.isEmpty()) return ""
                val result = StringBuilder()
                result.append("Catch a block cost " + (mEndTime - mStartTime))
                val step = "\n\t"
                val count = it.size
                for (i in 0 until count) {
                    result.append(it[i])
                    result.append(step)
                }
                return sunStringByLimit(result)
            }
        }
        return ""
    }

    /**
     * A non-null custom value wins over the strategy's threshold.
     */
    private fun getBlockThreshold(): Long {
        mCustomThresholdProvider?.provideBlockThreshold()?.let {
            return it
        }
        return mStrategy.getBlockThreshold()
    }

    /**
     * Text over 20000 bytes in the default encoding is cut to at most its first 20000 chars.
     */
    private fun sunStringByLimit(builder: StringBuilder): String {
        var stackStr = builder.toString()
        if (stackStr.toByteArray().size > BLOCK_INFO_MAX_LENGTH) {
            // multi-byte text may exceed the byte limit while having fewer chars than it
            stackStr = builder.substring(0, minOf(BLOCK_INFO_MAX_LENGTH, builder.length))
        }
        return stackStr
    }


    /**
     * For a window from 1000 to 1350, blockCost is 350, while exceptionTime is the clock at
     * aggregation, not mEndTime.
     */
    override fun run() {
        val blockInfo = BlockInfo()
        blockInfo.blockCost = mEndTime - mStartTime
        blockInfo.blockThreshold = getBlockThreshold()
        blockInfo.cbasInfo = mLoggerProvider?.provideCbasInfo()
        blockInfo.page = mLoggerProvider?.providePageName()
        blockInfo.exceptionTime = System.currentTimeMillis()
        blockInfo.blockStack = getBlockStack()
        // A failure here is only logged, so the record is still delivered.
        try {
            blockInfo.totalMemory = Runtime.getRuntime().totalMemory() //获取totalMemory
            blockInfo.freeMemory = Runtime.getRuntime().freeMemory() //获取freeMemory
        }catch (e: Throwable) {
            HXMonitorLogger.printErrStackTrace("Monitor.Block", e, e.message)
        }
        // The listener gets the record before the history count is incremented.
        mListener.onAggregateCallback(blockInfo)
        BlockHistory.INSTANCE.addBlockCount()
    }
}
