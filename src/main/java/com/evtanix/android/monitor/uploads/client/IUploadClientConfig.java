package com.evtanix.android.monitor.uploads.client;

/**
 * 上传客户端使用的一些配置信息
 */
public interface IUploadClientConfig {
    /**
     * @return 获取上传的基础地址
     */
    String getUrl();

    /**
     * @return 获取加密的公钥
     */
    String getPublicKey();

    /**
     * @return 获取加密密钥的id
     */
    String getKeyId();

    /**
     * @return 设备唯一标识
     */
    String getUuid();

    /**
     * @return 用户身份md5
     */
    String getBaseMd5();

    /**
     * @return appId对应各产品
     */
    String getAppId();
}
