// Stand-in for the Tencent X5/TBS SDK's TbsReaderView (the X5 document reader). Without an X5 core it supports no file type:
// preOpen answers false, so the callers report the document as unsupported; it is an empty view otherwise.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class TbsReaderView extends FrameLayout {
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
    }

    public static boolean isSupportExt(Context context, String fileExt) {
        return false;
    }

    public boolean preOpen(String fileExt, boolean isDownload) {
        return false;
    }

    public void openFile(Bundle params) {
    }

    public void onStop() {
    }
}
