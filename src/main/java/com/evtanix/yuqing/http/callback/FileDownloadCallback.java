/*
 * Download listener that receives the saved File on success, plus progress updates and
 * cancellation.
 */
package com.evtanix.yuqing.http.callback;

import com.evtanix.yuqing.router.listener.Callback;

import java.io.File;

public interface FileDownloadCallback extends Callback<File> {
    void onProgress(int progress);
    void onCancel();
}
