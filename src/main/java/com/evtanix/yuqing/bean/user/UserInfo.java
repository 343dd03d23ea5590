package com.evtanix.yuqing.bean.user;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user's profile as the app shows it.
 */
@Keep
public class UserInfo {
    private String nickname;
    private String account;
    /** The avatar URL as the user-info server names it ("url"). */
    @SerializedName("url")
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
