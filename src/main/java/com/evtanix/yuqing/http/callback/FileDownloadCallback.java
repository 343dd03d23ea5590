package com.evtanix.yuqing.http.callback;

import com.evtanix.yuqing.core.callback.ResponseCallback;

import java.io.File;

public interface FileDownloadCallback extends ResponseCallback<File> {
    void onProgress(int progress);
    void onCancel();
}
