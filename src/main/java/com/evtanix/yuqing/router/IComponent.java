package com.evtanix.yuqing.router;

import android.app.Application;

/**
 * A component the app sets up with its Application.
 */
public interface IComponent {
    void init(Application context);
}
