/*
 * Plain mutable holder of a signed-in user's identifiers, display data and ticket, all public
 * String fields. toString prints every field, ticket included, in single quotes, and shows an
 * unset field as null.
 */
package com.evtanix.yuqing.user;

public class MyUserInfo {

    public String userId;
    public String username;
    public String avatarUrl;
    public String account;
    public String ticket;
    public String user;

    @Override
    public String toString() {
        return "MyUserInfo{" +
                "userId='" + userId + '\'' +
                ", username='" + username + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", account='" + account + '\'' +
                ", ticket='" + ticket + '\'' +
                ", user='" + user + '\'' +
                '}';
    }
}
