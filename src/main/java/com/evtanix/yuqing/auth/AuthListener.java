package com.evtanix.yuqing.auth;

public interface AuthListener {

    /**
     * 授权失败
     *
     * @param code error code:<br/>
     *             - -1 : appKey invalid<br/>
     *             - -2 : user cancel<br/>
     *             - -3 : return data invalid<br/>
     *             - -5 : app not installed<br/>
     * @param msg  error message
     */
    void onAuthFailed(int code, String msg);

    /**
     * 授权成功
     *
     * @param result 登录结果
     */
    void onAuthSuccess(int code, String msg, AuthLoginResult result);
}
