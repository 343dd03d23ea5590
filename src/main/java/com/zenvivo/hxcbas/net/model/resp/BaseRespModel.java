/*
 * Common response header: a numeric code, where 0 means success, and a message.
 */
package com.zenvivo.hxcbas.net.model.resp;

public class BaseRespModel {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public boolean isSuccess() {
        return code == 0;
    }
}
