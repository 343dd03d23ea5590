/*
 * Read-only code and message strings; with no setters or constructor arguments, values can only be
 * set through reflection or Java deserialization.
 */
package com.evtanix.yuqing.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public final class PcLoginResult implements Serializable {
    private String code;
    private String msg;

    public final String getCode() {
        return this.code;
    }

    public final String getMsg() {
        return this.msg;
    }
}
