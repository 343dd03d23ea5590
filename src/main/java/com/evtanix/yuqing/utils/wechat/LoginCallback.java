/*
 * Single-method callback that WechatHelper stores via setCallback and returns from getCallback.
 */
package com.evtanix.yuqing.utils.wechat;

import androidx.annotation.NonNull;

public interface LoginCallback {
    public void onResult(@NonNull String result);
}
