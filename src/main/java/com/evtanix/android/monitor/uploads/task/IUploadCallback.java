/*
 * Receives the final result of an upload task, with the log object the task carried.
 */
package com.evtanix.android.monitor.uploads.task;

import org.jetbrains.annotations.NotNull;

public interface IUploadCallback<T> {

    void onSuccess(@NotNull T log);

    void onFailure(@NotNull T log);

}
