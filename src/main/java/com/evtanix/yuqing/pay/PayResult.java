/*
 * Carries an outcome code (203, 204 or 205 here) and channel kind.
 */
package com.evtanix.yuqing.pay;

public class PayResult {
    public int code;
    public int kind; // 0: wechat, 1: alipay

    public PayResult() {
    }

    public PayResult(int code) {
        this.code = code;
    }
}
