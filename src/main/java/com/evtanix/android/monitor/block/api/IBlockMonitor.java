/*
 * Contract for a main-looper block monitor that can be started, stopped and torn down, exposes its
 * message Printer, and takes pluggable threshold, logging, callback and stack-recording hooks.
 */
package com.evtanix.android.monitor.block.api;

import android.util.Printer;

public interface IBlockMonitor {

    void start();

    void stop();

    void destroyPlugin();

    Printer getLooperPrinter();

    void setCustomBlockThresholdProvider(ICustomBlockThresholdProvider provider);

    void setLoggerProvider(ILoggerProvider provider);

    void setOnBlockCallback(IBlockCallback callback);
    
    void setStackRecordController(IStackRecordController controller);
}
