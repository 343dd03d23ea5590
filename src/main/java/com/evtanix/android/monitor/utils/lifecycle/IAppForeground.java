package com.evtanix.android.monitor.utils.lifecycle;

/**
 * Told when the app comes to the foreground (true) or goes to the background (false).
 */
public interface IAppForeground {

    void onForeground(boolean isForeground);
}
