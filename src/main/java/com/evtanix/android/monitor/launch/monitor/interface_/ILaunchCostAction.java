/*
 * Adds a call that posts launch costs to the stage cost contract.
 */
package com.evtanix.android.monitor.launch.monitor.interface_;

public interface ILaunchCostAction extends ICostAction {
    void postLaunchCost();
}
