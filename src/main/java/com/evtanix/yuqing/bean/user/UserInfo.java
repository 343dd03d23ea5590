package com.evtanix.yuqing.bean.user;

import androidx.annotation.Keep;

/**
 * The signed-in user's profile as the app shows it.
 */
@Keep
public class UserInfo {
    private String nickname;
    private String account;
    private String avatarUrl;
    private int status_code;

    public int getStatus_code() {
        return status_code;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
