/*
 * Plain holder for the outcome of an HTTP POST: a success flag and the response body text, both
 * publicly writable.
 */
package com.evtanix.yuqing.stat.result;

public class PostResult {
    public boolean success;
    public String body;

    public String getBody() {
        return this.body;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
