// Stand-in for the Tencent X5/TBS SDK's TbsDownloader (downloads the X5 core). There is no core to download here:
// it never downloads.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsDownloader {
    public static boolean isDownloading() {
        return false;
    }

    public static void startDownload(Context context) {
    }
}
