/*
 * Serves two HeaderProvider roles: a map of extra headers edited through putHeader and
 * removeHeader, and a reaction to three server status codes. tryHandleError looks the code up in
 * HANDLED_CODES and, on a hit, runs handleError's side effect and returns true; other codes return
 * false with nothing done. getHeaders returns the map itself, not a copy, so later putHeader calls
 * show through it.
 */
package com.evtanix.yuqing.requesthandler;

import android.app.Application;

import com.evtanix.yuqing.service.header.HeaderProvider;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.utils.ActivityHelper;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SystemHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class HeaderErrorHandler implements HeaderProvider {

    /**
     * Public and mutable; a code added here without a case in handleError makes tryHandleError
     * return true while doing nothing.
     */
    public static final HashSet<Integer> HANDLED_CODES;

    static {
        HANDLED_CODES = new HashSet<Integer>();
        HANDLED_CODES.add(1001);
        HANDLED_CODES.add(418);
        HANDLED_CODES.add(4001);
    }

    private void handleError(int code, String message) {
        switch (code) {
            case 1001:
                // Does nothing unless ActivityHelper.isNativeMainOpen() is true, though true is
                // still returned; a logged-in user is logged out, anyone else is sent to login.
                if (ActivityHelper.isNativeMainOpen()) {
                    if (LoginHelper.isLoggedIn()) {
                        LoginHelper.logout(true);
                    } else {
                        AppNavigator.openLogin(SystemHelper.getCurrentActivity());
                    }
                }
                break;

            case 418:
                EventBus.post(new MessageEvent(5));
                break;

            case 4001: {
                // Falls back to a fixed message when the server's text is empty.
                if (!CommonUtils2.isEmpty(message)) {
                    ToastUtils.showToast(message);
                } else {
                    ToastUtils.showToast("请求过于频繁，请稍后再试");
                }
                break;
            }
        }
    }

    @Override
    public void init(Application context) {

    }

    /**
     * 处理错误
     *
     * @return true：表示该错误已经被处理了；false：错误无法处理，依然由调用者决定往后做什么
     */
    @Override
    public boolean tryHandleError(int code, String statusMsg) {
        if (HANDLED_CODES.contains(code)) {
            handleError(code, statusMsg);
            return true;
        } else {
            return false;
        }
    }

    private final Map<String, String> headers = new HashMap<>();

    @Override
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Override
    public void putHeader(String key, String value) {
        // Keys rejected by CommonUtils2.isEmpty and null values are dropped silently; a repeated
        // key replaces its earlier value.
        if (CommonUtils2.isEmpty(key) || value == null) {
            return;
        }
        headers.put(key, value);
    }

    @Override
    public void removeHeader(String key) {
        if (CommonUtils2.isEmpty(key)) {
            return;
        }
        headers.remove(key);
    }
}
