/*
 * Result-state constants for HxOkHttpStepBean.resultStatus: 1 is the initial default, 2 success, 3
 * failure.
 */
package com.evtanix.android.monitor.http.monitor;

/**
 * 返回结果
 */
public final class HttpStateInfo {

    public static final int RESULT_NORMAL = 1; // 默认值
    public static final int RESULT_SUCCESS = 2; // 成功
    public static final int RESULT_ERROR = 3; // 失败

    public static final HttpStateInfo INSTANCE = new HttpStateInfo();

    private HttpStateInfo() {

    }

}
