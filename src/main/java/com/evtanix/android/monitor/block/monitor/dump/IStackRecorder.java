/*
 * Contract for a thread stack sampler that can be started, stopped, queried by time range and
 * polled for status.
 */
package com.evtanix.android.monitor.block.monitor.dump;

import java.util.ArrayList;

public interface IStackRecorder
{

    void start();

    void stop();

    ArrayList<String> getStackTrace(long start, long end);

    boolean getStatus();
}
