/*
 * Gson fills this envelope, and T is the caller's type for data. statusCode starts at -1, so an
 * answer without status_code reads as a failure, and isSuccess is true only for 0.
 */
package com.evtanix.android.monitor.uploads.client.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every monitor server answer; status code 0 is success.
 */
@Keep
public class BaseResponseBean<T> {
    @SerializedName("status_code")
    private int statusCode = -1;
    @SerializedName("status_msg")
    private String statusMessage;
    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return statusCode == 0;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public T getData() {
        return data;
    }
}
