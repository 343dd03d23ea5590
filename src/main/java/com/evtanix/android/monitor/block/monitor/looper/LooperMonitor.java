/*
 * A Printer for a looper's message logging that times each message from a line starting with '>'
 * to the next line. In between, it can start and stop the shared main-thread stack recorder. When
 * a message ran longer than the threshold, and the last reported block ended more than the detect
 * interval earlier, the listener gets the message's wall-clock start and end.
 */
package com.evtanix.android.monitor.block.monitor.looper;

import android.util.Printer;

import com.evtanix.android.monitor.block.api.ICustomBlockThresholdProvider;
import com.evtanix.android.monitor.block.monitor.dump.MainThreadStackRecorderInst;
import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.text.StringsKt;

/**
 *
 * Looper消息处理监控
 */
public final class LooperMonitor implements Printer
{
    private ICustomBlockThresholdProvider mCustomBlockThresholdProvider;

    /**
     * Validity is judged once, from the first line received, and then kept for every later line.
     */
    private boolean mIsHasChecked;

    private boolean mIsValid;

    /**
     * End time of the last reported block; it starts at 0, so the first block is never held back
     * by the detect interval.
     */
    private long mLastBlockTimestamp;

    private long mStartTimestamp;

    private final long mDefaultBlockThresholdMillis;

    /**
     * Effective threshold in milliseconds; a cost must be strictly greater to count as a block.
     */
    private long mBlockThresholdMillis;

    private final long mDetectInterval;

    private boolean mIsRecordStack;

    private final ILooperBlockListener mBlockListener;


    public LooperMonitor(ILooperBlockListener blockListener, long defaultThreshold, boolean isRecordStack, long detectInterval)
    {
        mBlockListener = blockListener;
        mDefaultBlockThresholdMillis = defaultThreshold;
        mIsRecordStack = isRecordStack;
        mDetectInterval = detectInterval;
        mBlockThresholdMillis = mDefaultBlockThresholdMillis;
        // The provider field is still null here, so this leaves the threshold at the default.
        setCustomBlockThresholdProvider(mCustomBlockThresholdProvider);
    }



    private boolean isBlock(long cost)
    {
        // Costs over 10000 ms are logged and never reported as blocks.
        if (cost > 10_000)
        {
            HXMonitorLogger.e("Monitor.Block" ,"isBlock-> cost > 10000");
            return false;
        }
        return cost > mBlockThresholdMillis;
    }

    private void onMessageEnd()
    {
        long endTimestamp = System.currentTimeMillis();
        // Recording stops on every end line, including ones that end up not reported.
        stopRecordStack();
        long lastBlock = mLastBlockTimestamp;
        // Spacing check: with a 2000 ms interval and a block reported at t=5000, an end at t=6500
        // is skipped whatever its cost.
        if (endTimestamp - lastBlock <= mDetectInterval)
        {
            return;
        }
        // Example: with a 1000 ms threshold, a start at 0 and an end at 1500 give a cost of 1500,
        // which is reported.
        if (isBlock(endTimestamp - mStartTimestamp))
        {
            mLastBlockTimestamp = endTimestamp;
            mBlockListener.onBlock(mStartTimestamp, endTimestamp);
        }
    }

    private void onMessageStart()
    {
        mStartTimestamp = System.currentTimeMillis();
        startRecordStack();
    }

    private void startRecordStack()
    {
        if (!mIsRecordStack)
        {
            return;
        }
        MainThreadStackRecorderInst.INSTANCE.start();
    }

    private void stopRecordStack()
    {
        if (!mIsRecordStack)
        {
            return;
        }
        MainThreadStackRecorderInst.INSTANCE.stop();
    }

    @Override
    public void println(String message)
    {
        if (!mIsHasChecked)
        {
            // Only a first line starting with '>' or '<' enables monitoring; otherwise every line
            // is ignored from then on.
            mIsValid = message != null && (StringsKt.first(message) == '>' || StringsKt.first(message) == '<');
            mIsHasChecked = true;
            if (!mIsValid)
            {
                HXMonitorLogger.e("Monitor.Block" ,"mIsValid: x:" + message);
            }
        }
        if (!mIsValid)
        {
            return;
        }
        // Any valid line not starting with '>' counts as a message end.
        if (message != null && StringsKt.first(message) == '>')
        {
            onMessageStart();
        }
        else
        {
            onMessageEnd();
        }
    }

    public final void setIsRecordStack(boolean isRecordStack)
    {
        mIsRecordStack = isRecordStack;
    }

    public final void setCustomBlockThresholdProvider(ICustomBlockThresholdProvider customBlockThresholdProvider)
    {
        mCustomBlockThresholdProvider = customBlockThresholdProvider;
        // The threshold is read once, here; a null provider or a null result falls back to the
        // default.
        Long threshold = customBlockThresholdProvider != null
                ? customBlockThresholdProvider.provideBlockThreshold()
                : null;
        mBlockThresholdMillis = threshold != null
                ? threshold.longValue()
                : mDefaultBlockThresholdMillis;
    }
}
