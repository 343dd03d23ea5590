// Stand-in for the Tencent X5/TBS SDK's TbsReaderView (the X5 document reader). Without an X5 core it supports no file type.
package com.tencent.smtt.sdk;

import android.content.Context;

public class TbsReaderView {
    public static boolean isSupportExt(Context context, String fileExt) {
        return false;
    }
}
