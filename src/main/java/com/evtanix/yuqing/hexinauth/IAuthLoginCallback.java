package com.evtanix.yuqing.hexinauth;

/**
 * Called from startAuth or handleResultIntent, on whichever thread calls those methods.
 */
public interface IAuthLoginCallback {

    /**
     * 登录成功回调
     */
    void onSuccess(int code, String msg, AuthLoginResult data);

    /**
     * 登录失败回调
     * @param code 失败原因，如-2代表取消登录、-3未获取到jwt
     * @param msg 错误提示
     */
    void onFail(int code, String msg);
}
