/*
 * Component contract that handles an HTTP error code and reports success.
 */
package com.evtanix.yuqing.router.component;

import com.evtanix.yuqing.router.IComponent;

public interface AppSpecify extends IComponent {

    /**
     * 对后台无token(扫码登陆)登出处理
     * @return 是否处理成功得
     */
    boolean processHttpError(int code);

}
