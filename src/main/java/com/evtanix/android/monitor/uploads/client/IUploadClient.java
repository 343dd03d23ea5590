package com.evtanix.android.monitor.uploads.client;

/**
 * 上传接口，作为上传客户端
 */
public interface IUploadClient {
    /**
     * 提交上传数据
     *
     * @param content 上传数据
     */
    void post(String content, IUploadCallback uploadCallback);

    /**
     * 提交上传数据
     *
     * @param urlSuffix 上传地址的后缀
     * @param content   上传数据
     */
    void post(String urlSuffix, String content, IUploadCallback uploadCallback);
}
