// Stand-in for the Tencent X5/TBS SDK's TbsListener (core download and install progress). The stand-in downloads no
// core, so it is never called.
package com.tencent.smtt.sdk;

public interface TbsListener {
    void onDownloadFinish(int code);

    void onInstallFinish(int code);

    void onDownloadProgress(int progress);
}
