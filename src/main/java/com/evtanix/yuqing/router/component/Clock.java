/*
 * Component contract with one call that forces the app to revalidate.
 */
package com.evtanix.yuqing.router.component;

import com.evtanix.yuqing.router.IComponent;

public interface Clock extends IComponent {

    /**
     * 强制拉起app去校验
     */
    void forceInvalid();
}
