package com.evtanix.yuqing.bean.user;

import androidx.annotation.Keep;

/**
 * The carrier one-tap login's answer; its token is exchanged with the server for the user.
 */
@Keep
public class OperatorLoginResultDTO {
    private String token;

    public String getToken() {
        return token;
    }
}
