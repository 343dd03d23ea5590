/*
 * Holds the fields returned by a successful authorization; the constructor maps jwtToken and
 * nickName onto jwt and nick, and toString prints all four values, including the token.
 */
package com.evtanix.yuqing.hexinauth;

public class AuthLoginResult {

    public String userId;

    public String jwt;

    public String nick;

    public String avatarUrl;

    public AuthLoginResult(String userId, String jwtToken, String nickName, String avatarUrl) {
        this.userId = userId;
        this.jwt = jwtToken;
        this.nick = nickName;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String toString() {
        return "AuthLoginResult{" +
            "userId='" + userId + '\'' +
            ", jwt='" + jwt + '\'' +
            ", nick='" + nick + '\'' +
            ", avatarUrl='" + avatarUrl + '\'' +
            '}';
    }
}
