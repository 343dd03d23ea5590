/*
 * Receives the save outcome from CaptureUtils.saveBitmap and shows a toast with the message
 * CaptureUtils gives for that state.
 */
package com.evtanix.yuqing.view.activity.enterprise;

import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.CaptureUtils;
import com.evtanix.yuqing.widget.web.JsCallback;

public final class ShareCallback implements JsCallback {
    ShareCallback() {
    }

    @Override
    public void callBack(int saveState) {
        ToastUtils.showToast(CaptureUtils.getSaveResultMessage(saveState));
    }
}
