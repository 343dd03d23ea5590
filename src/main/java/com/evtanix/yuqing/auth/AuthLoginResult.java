/*
 * Holds the four values of a successful login reported back by the auth app, kept in public
 * mutable fields.
 */
package com.evtanix.yuqing.auth;

public class AuthLoginResult {

    public String userId;
    public String jwt;
    public String nick;
    public String avatarUrl;

    /**
     * Values are stored as given, so any of them may be null, since AuthManager copies them from
     * Intent extras without checks.
     */
    public AuthLoginResult(String userId, String jwt, String nick, String avatarUrl) {
        this.userId = userId;
        this.jwt = jwt;
        this.nick = nick;
        this.avatarUrl = avatarUrl;
    }

    @Override
    public String toString() {
        return "AuthLoginResult{"
                + "userId='" + userId + '\''
                + ", jwt='" + jwt + '\''
                + ", nick='" + nick + '\''
                + ", avatarUrl='" + avatarUrl + '\''
                + '}';
    }
}
