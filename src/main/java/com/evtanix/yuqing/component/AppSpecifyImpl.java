/*
 * Intercepts HTTP error codes for the router component: processHttpError checks the code against a
 * fixed set and, on a match, hands it to httpError and reports it as handled. Code 1001 triggers
 * the logout notification and 418 posts a MessageEvent of type 105 on the event bus.
 */
package com.evtanix.yuqing.component;

import android.app.Application;

import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.router.component.AppSpecify;
import com.evtanix.yuqing.utils.YqCommonUtils;
import com.evtanix.yuqing.common.util.event.EventBus;

import java.util.HashSet;

public class AppSpecifyImpl implements AppSpecify {

    /**
     * Filled once in the static block; membership here decides whether processHttpError returns
     * true.
     */
    private static final HashSet<Integer> SPECIAL_HTTP_CODE = new HashSet<>();
    static {
        SPECIAL_HTTP_CODE.add(1001);//未登录
        SPECIAL_HTTP_CODE.add(418);
    }

    public void init(Application context) {

    }

    @Override
    public boolean processHttpError(int errno) {
        if (SPECIAL_HTTP_CODE.contains(errno)) {
            httpError(errno);
            return true;
        }
        // Any code outside the set, including every other HTTP error, is left for the caller to
        // handle.
        return false;
    }

    private void httpError(int errno) {

        switch (errno) {
            case 1001:{
                //未登录
                YqCommonUtils.notifyLogout();

            } break;
            case 418:{
                EventBus.post(new MessageEvent(105));

            }
            break;
            default:
                break;
        }
    }

}
