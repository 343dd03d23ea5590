package com.evtanix.android.monitor.http.monitor.detectionutils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Description: 监听okhttp接口返回情况
 *
 */
public interface HxOkHttpRespListener {

    /**
     * 接口回包读取结束
     *
     * @param call
     * @param byteCount 接口回包大小
     */
    void responseBodyEnd(Call call, long byteCount);

    /**
     * 接口响应头读取结束
     *
     * @param call
     * @param response response
     */
    void responseHeadersEnd(Call call, Response response);
}
