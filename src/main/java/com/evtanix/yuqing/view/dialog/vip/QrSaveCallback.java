/*
 * Receives the status of a capture save, shows the matching message from CaptureUtils as a toast,
 * then dismisses the dialog it was built with.
 */
package com.evtanix.yuqing.view.dialog.vip;

import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.CaptureUtils;
import com.evtanix.yuqing.widget.web.JsCallback;

public final class QrSaveCallback implements JsCallback {
    final WxServiceDialog dialog;

    QrSaveCallback( WxServiceDialog dialog ) {
        this.dialog = dialog;
    }

    @Override
    public void callBack( int status) {
        ToastUtils.showToast(CaptureUtils.getSaveResultMessage(status));
        this.dialog.dismiss();
    }

}
