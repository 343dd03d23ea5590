/*
 * Extends stage collection with fixed start and finish callbacks for three launch stages: the
 * application, the logo page and the home page.
 */
package com.evtanix.android.monitor.launch.monitor.interface_;

public interface ILaunchCollectAction extends IStageCollectAction {
    // 采集开始
    void onApplicationStart();
    // 采集结束
    void onApplicationFinished();
    // 采集开始
    void onLogoPageStart();
    // 采集结束
    void onLogoPageFinished();
    // 采集开始
    void onHomePageStart();
    // 采集结束
    void onHomePageFinished();
}
