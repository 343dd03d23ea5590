/*
 * Holds a signed-in account's ids, name and ticket as immutable fields read through getters.
 */
package com.evtanix.yuqing.bean.user;

import androidx.annotation.Keep;

/**
 * The signed-in account, kept in preferences as JSON.
 */
@Keep
public class LoginUser {
    private String user;
    private String userId;
    private String userName;
    private String ticket;

    /**
     * The user string comes last among the arguments, not first as in the field order.
     */
    public LoginUser(String userId, String userName, String ticket, String user) {
        this.userId = userId;
        this.userName = userName;
        this.ticket = ticket;
        this.user = user;
    }

    public String getTicket() {
        return ticket;
    }

    public String getUser() {
        return user;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
