/*
 * Contract for saving one record string; BaseFileWriter implements it by writing a file.
 */
package com.evtanix.android.monitor.exceptionfile.writer;

import org.jetbrains.annotations.NotNull;

/**
 * 异常文件写入
 */
public interface IFileWriter {

    void save(@NotNull String info);
}
