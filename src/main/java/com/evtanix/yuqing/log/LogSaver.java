/*
 * Sink that writes log text, can auto-flush, and reports the path of its file.
 */
package com.evtanix.yuqing.log;

public interface LogSaver {

    void write(String content);

    void setAutoFlush(boolean b);

    String getFilePath();

    boolean hasPendingLogs();

    void writeDirect(String line);

    void flush();
}
