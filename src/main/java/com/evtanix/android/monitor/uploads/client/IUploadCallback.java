package com.evtanix.android.monitor.uploads.client;

/**
 * Receives the result of one IUploadClient post call.
 */
public interface IUploadCallback {
    /**
     * 上传成功的回调
     */
    void onSuccess();

    /**
     * 上传失败
     *
     * @param throwable 失败异常原因
     */
    void onFailure(Exception throwable);
}
