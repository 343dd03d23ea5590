package com.evtanix.yuqing.auth;

/**
 * Outcome of a WeChat sign-in handed back by WXEntryActivity: state 104 granted, 102 cancelled
 * by the user, 103 failed; errCode carries the response type.
 */
public class WxAuthResult {
    public int state;
    public int errCode;
}
